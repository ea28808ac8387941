/*
 * Stand-in for Huawei's HMS agent (sign-in and billing services, not served by a registry).
 */
package com.huawei.android.hms.agent.pay.handler;

import com.huawei.hms.support.api.pay.OrderResult;

public interface GetOrderHandler {
    void onResult(int resultCode, OrderResult orderResult);
}
