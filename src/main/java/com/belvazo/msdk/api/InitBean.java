/*
 * Holds appid and paykey from the init response's data object; optString turns a missing key into
 * an empty string instead of an error.
 */
package com.belvazo.msdk.api;

import org.json.JSONObject;

/**
 * 初始化接口返回的data
 */
public class InitBean {
    private String appid;
    private String paykey;

    public InitBean(JSONObject data) {
        appid = data.optString("appid");
        paykey = data.optString("paykey");
    }

    public String getAppid() {
        return appid;
    }

    public String getPaykey() {
        return paykey;
    }
}
