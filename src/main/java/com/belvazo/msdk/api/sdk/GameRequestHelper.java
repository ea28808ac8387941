/*
 * Sends the reportAuthDuration request with the base parameters and the session token, and leaves
 * response handling to the caller's callback.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.api.MRequestManager;

/**
 * 游客的实名/时长上报
 */
public class GameRequestHelper {
    private Context context;

    public GameRequestHelper(Context context) {
        this.context = context;
    }

    public void reportAuthDuration(AjaxCallBack callBack) {
        AjaxParams params = MRequestManager.baseParams(context);
        // Platform.token is set only by a successful login, so before that it is null.
        params.put("token", Platform.token);
        new FinalHttp().get(MRequestManager.API_URL + "reportAuthDuration", params, callBack);
    }
}
