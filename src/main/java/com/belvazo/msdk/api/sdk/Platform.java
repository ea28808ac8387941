/*
 * Base for channel platforms; the constructor stores the init data and listener, then calls
 * initPlatform. Login goes to loginPlatform. A verified login body is turned into a Bundle for the
 * game, and its token is kept in the static token field, which RequestHelper and GameRequestHelper
 * also read. pay first places an order on the server with that token and pdata, and only a
 * successful order reaches payPlatform with the server's order id. The remaining interface methods
 * do nothing unless overridden.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.os.Bundle;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.BaseBelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONObject;

/**
 * 渠道的基类：登录结果转成给游戏的Bundle，支付先在服务器下单再交给渠道支付
 */
public abstract class Platform implements SQSdkInterface {
    //当前会话的token，登录成功后由服务器返回
    static String token;

    protected Context context;
    protected InitBean init;
    protected SQResultListener listener;
    protected SQResultListener initListener;
    protected String pdata;
    protected HashMap<String, String> userMap;
    protected boolean upingData25g;

    public Platform(Context context, InitBean init, SQResultListener initListener) {
        this.context = context;
        this.init = init;
        this.initListener = initListener;
        // Runs from the base constructor, so when initPlatform executes, a subclass's own field
        // initializers and constructor body have not run yet.
        initPlatform();
    }

    protected abstract void initPlatform();

    protected abstract void loginPlatform(SQResultListener loginListener);

    /**
     * Receives the game's pay arguments plus the server order id (moid) and the order's whole data
     * object as a JSON string.
     */
    protected abstract void payPlatform(Context context, String callbackInfo, String productName, String productDes, String productID, String userId,
                                        String userName, String userServer, String userLevel, int payType, float priceForAgent, int num, String moid, String data, SQResultListener payListener);

    @Override
    public void login(Context context, SQResultListener loginListener) {
        loginPlatform(loginListener);
    }

    /**
     * verifyToken的返回：data里的每个字段放进Bundle给游戏，并保存token
     */
    public void loginSuccessCallBack(String body, SQResultListener loginListener) {
        // Every key of the data object is copied as a string: {"data":{"uid":12,"token":"t"}}
        // gives uid "12" and token "t". Invalid JSON or a missing data object gives failure code
        // 203. The token is saved before onSuccess, so requests made from the success callback
        // already carry it.
        try {
            JSONObject data = new JSONObject(body).getJSONObject("data");
            Bundle bundle = new Bundle();
            Iterator<String> keys = data.keys();
            while (keys.hasNext()) {
                String key = keys.next();
                bundle.putString(key, data.optString(key));
            }
            token = data.optString("token");
            loginListener.onSuccess(bundle);
        } catch (Exception e) {
            e.printStackTrace();
            loginListener.onFailture(203, "登录失败");
        }
    }

    @Override
    public void pay(final Context context, final String callbackInfo, final String productName, final String productDes, final String productID, final String userId, final String userName, final String userServer, final String userLevel, final int payType, final float priceForAgent, final int num, final SQResultListener payListener) {
        AjaxParams params = MRequestManager.baseParams(context);
        params.put("token", token);
        params.put("pdata", pdata);
        params.put("productId", productID);
        params.put("productName", productName);
        params.put("productDes", productDes);
        // The float's String form, so 6f is sent as "6.0".
        params.put("money", String.valueOf(priceForAgent));
        params.put("num", String.valueOf(num));
        params.put("serverId", userServer);
        params.put("roleId", userId);
        params.put("cpext", callbackInfo);
        new FinalHttp().get(MRequestManager.API_URL + "order", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                BaseBelvaZoCore.sendLog("下单返回: " + o);
                try {
                    JSONObject result = new JSONObject((String) o);
                    // Any state other than 1, including a missing one, fails with 203 and the
                    // server's msg, or 下单失败 when msg is absent.
                    if (result.optInt("state") != 1) {
                        payListener.onFailture(203, result.optString("msg", "下单失败"));
                        return;
                    }
                    JSONObject data = result.getJSONObject("data");
                    // getString throws when moid is absent, which lands in the catch below as a
                    // 203 failure.
                    payPlatform(context, callbackInfo, productName, productDes, productID, userId, userName, userServer, userLevel,
                            payType, priceForAgent, num, data.getString("moid"), data.toString(), payListener);
                } catch (Exception e) {
                    e.printStackTrace();
                    payListener.onFailture(203, "下单失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                // Network failures also report 203, and the HTTP error number is dropped.
                payListener.onFailture(203, "下单失败");
            }
        });
    }

    /**
     * Serializes a string map into a JSON object string.
     */
    public static String mapToJson(Map<String, String> map) {
        return new JSONObject(map).toString();
    }

    /**
     * This and the following overrides are empty, so the calls BaseBelvaZoCore forwards to them do
     * nothing unless a subclass overrides them.
     */
    @Override
    public void submitRoleInfo(HashMap<String, String> infos) {
    }

    @Override
    public void changeAccount(Context context, SQResultListener logoutListener) {
    }

    @Override
    public void setSwitchAccountListener(SQResultListener listener) {
    }

    @Override
    public void setBackToGameLoginListener(SQResultListener listener) {
    }

    @Override
    public void logout(Context context, SQResultListener logoutListener) {
    }

    @Override
    public void onResume() {
    }

    @Override
    public void onPause() {
    }

    @Override
    public void onDestroy() {
    }
}
