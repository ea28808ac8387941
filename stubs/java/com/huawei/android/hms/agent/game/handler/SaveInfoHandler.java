/*
 * Stand-in for Huawei's HMS agent (sign-in and billing services, not served by a registry).
 */
package com.huawei.android.hms.agent.game.handler;

public interface SaveInfoHandler {
    void onResult(int resultCode);
}
