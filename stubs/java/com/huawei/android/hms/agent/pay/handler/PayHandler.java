/*
 * Stand-in for Huawei's HMS agent (sign-in and billing services, not served by a registry).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.PayResultInfo;

public interface PayHandler {
    void onResult(int resultCode, PayResultInfo payResultInfo);
}
