/*
 * Stand-in for Huawei's HMS agent (sign-in and billing services, not served by a registry).
 */
package com.huawei.android.hms.agent.common.handler;

public interface CheckUpdateHandler {
    void onResult(int rst);
}
