/*
 * Stand-in for HMS billing: an order's state; it carries the request's own sign.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.OrderRequest;

public class OrderResult {
    private final int returnCode;
    private final String requestId;
    private final String sign;

    public OrderResult(int returnCode, OrderRequest req) {
        this.returnCode = returnCode;
        this.requestId = req.requestId;
        this.sign = req.sign;
    }
}
