/*
 * Stand-in for HMS billing: the answer to a pay request. It carries the request's own sign, so a
 * check against Huawei's public key fails.
 */
package com.huawei.hms.support.api.pay;

import com.huawei.hms.support.api.entity.pay.PayReq;

public class PayResultInfo {
    private final int returnCode;
    private final String requestId;
    private final String amount;
    private final String sign;

    public PayResultInfo(int returnCode, PayReq req) {
        this.returnCode = returnCode;
        this.requestId = req.requestId;
        this.amount = req.amount;
        this.sign = req.sign;
    }

    public String getRequestId() {
        return requestId;
    }

    public String getErrMsg() {
        return returnCode == 0 ? "success" : "error " + returnCode;
    }
}
