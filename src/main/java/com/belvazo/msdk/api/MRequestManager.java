/*
 * Builds the parameters that every server request starts with, and sends the login verification
 * request. baseParams is static and shared by all requests in the SDK. verifyTokenRequst uses the
 * context given to the constructor, both for its parameters and for its progress dialog.
 */
package com.belvazo.msdk.api;

import android.app.ProgressDialog;
import android.content.Context;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;

public class MRequestManager {
    public static final String API_URL = "https://vt.api.m.sdk.example/api/";

    private Context context;

    public MRequestManager(Context context) {
        this.context = context;
    }

    /**
     * 每个接口都带的参数：游戏id、母包id、refer、时间戳(秒)
     */
    public static AjaxParams baseParams(Context context) {
        AjaxParams params = new AjaxParams();
        params.put("gid", MultiSDKUtils.getGID(context));
        params.put("pid", MultiSDKUtils.getPID(context));
        params.put("refer", MultiSDKUtils.getRefer(context));
        // Seconds as a string, computed by integer division: 12345678 ms becomes "12345".
        params.put("time", System.currentTimeMillis() / 1000 + "");
        return params;
    }

    /**
     * 向服务器校验登录数据，成功时把完整返回交给回调
     */
    public void verifyTokenRequst(String pdata, String isAuto, final MRequestCallBack callBack, boolean showProgress) {
        AjaxParams params = baseParams(context);
        params.put("pdata", pdata);
        params.put("auto", isAuto);
        // Shown only when requested, and then the constructor's context must be able to host a
        // dialog. It is dismissed on both outcomes before the callback runs.
        final ProgressDialog progressDialog = showProgress ? ProgressDialog.show(context, null, "登录中") : null;
        new FinalHttp().get(API_URL + "verifyToken", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                // The body is passed on as is; checking its state field is left to the callback.
                callBack.onRequestSuccess((String) o);
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                if (progressDialog != null) {
                    progressDialog.dismiss();
                }
                callBack.onRequestError(strMsg);
            }
        });
    }
}
