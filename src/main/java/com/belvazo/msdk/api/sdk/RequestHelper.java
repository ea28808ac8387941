/*
 * Sends the checkBound and transferBound requests, which differ only in the endpoint name. Each
 * carries the base parameters, the given pdata and the session token from Platform, and the
 * caller's callback handles the response.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.api.MRequestManager;

/**
 * 绑定相关的接口：登录数据加上当前会话的token
 */
public class RequestHelper {
    private Context context;

    public RequestHelper(Context context) {
        this.context = context;
    }

    public void checkBound(String pdata, AjaxCallBack callBack) {
        request("checkBound", pdata, callBack);
    }

    public void transferBound(String pdata, AjaxCallBack callBack) {
        request("transferBound", pdata, callBack);
    }

    private void request(String name, String pdata, AjaxCallBack callBack) {
        AjaxParams params = MRequestManager.baseParams(context);
        params.put("pdata", pdata);
        params.put("token", Platform.token);
        // name is appended directly to API_URL as the endpoint path.
        new FinalHttp().get(MRequestManager.API_URL + name, params, callBack);
    }
}
