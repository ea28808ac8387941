/*
 * Stand-in for HMS billing: a request for an order's state.
 */
package com.huawei.hms.support.api.entity.pay;

public class OrderRequest {
    public String keyType;
    public String merchantId;
    public String requestId;
    public String time;
    public String sign;

    public void setKeyType(String keyType) {
        this.keyType = keyType;
    }

    public void setMerchantId(String merchantId) {
        this.merchantId = merchantId;
    }

    public void setRequestId(String requestId) {
        this.requestId = requestId;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public void setSign(String sign) {
        this.sign = sign;
    }
}
