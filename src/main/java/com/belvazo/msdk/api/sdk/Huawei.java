/*
 * Connects a game to the Huawei HMS SDK for init, login, payment, role reporting and the floating
 * window, behind the shared Platform hooks. initPlatform connects HMS once. If that connect fails,
 * login() connects again and logs in from the connect callback. pay() either hands the order to
 * the superclass or starts account binding. payPlatform builds and signs a PayReq and checks the
 * signed result, falling back to an order-detail query. Every payment outcome is posted to
 * mPayHandler, which reports it to huaweiPayListener.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;

import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.PaySignUtil;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;
import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.utils.ZipString;
import com.sy37sdk.utils.Util;

import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class Huawei extends Platform {
    protected static final String TAG = "HuaweiSDK";
    /**
     * Message codes posted to mPayHandler; PAY_CANCEL is -1, so these are compared as msg.what
     * values rather than HMS result codes.
     */
    private static final int PAY_SUCCESS = 0;
    private static final int PAY_FAILED = 1;
    private static final int PAY_CANCEL = -1;
    /**
     * Queried with GET by uploadChannelInfo to fetch the channel refer for an adid.
     */
    private static final String REQUEST_URL = "http://api.sdk.example/api/getReferByChannel";
    /**
     * Public key passed to PaySignUtil.checkSign for both the direct pay result and the
     * order-detail result; a result that fails this check is never reported as success.
     */
    private String PAY_RSA_PUBLIC = "MFwwDQYJKoZIhvcNAQEBBQADSwAwSAJBAJRqFD4RNkvmFyQKICG6o8HLJjtVeNJhM/Mbvup7Df6mNzscw1pQVsAv54l/u5sc25mivJFci8eLk/zVkDhETHECAwEAAQ==";

    /**
     * Overwritten by every payPlatform call, so mPayHandler always reports to the listener of the
     * most recent payment.
     */
    private SQResultListener huaweiPayListener;
    private SQResultListener switchListener;
    /**
     * True only after a LoginHelper success since the last loginPlatform call or login failure;
     * onResume and onPause use it to gate the floating window.
     */
    private boolean isLoginSuccess = false;
    /**
     * Gates login(): while false, login() reconnects HMS instead of calling LoginHelper.
     */
    private boolean isHmsInitSucc = false;

    /**
     * Notified by both onLoginChange and onLoginBackToGame, from login and from the bind flow in
     * pay.
     */
    private SQResultListener backListener;

    public Huawei(Context context, InitBean bean, SQResultListener listener)
    {
        super(context, bean, listener);
    }

    private static void sendLog(String msg) {
        BelvaZoCore.sendLog("华为--》" + msg);
    }

    /**
     * A Handler created with no Looper argument binds to the thread that builds this object, so
     * the HMS pay callbacks reach huaweiPayListener on that thread. Failure and cancel both use
     * code 203 and differ only in the message text; any other msg.what is ignored.
     */
    private Handler mPayHandler = new Handler() {
        @Override
        public void handleMessage(Message msg) {

            switch (msg.what) {
                case PAY_SUCCESS:
                    huaweiPayListener.onSuccess(new Bundle());
                    break;
                case PAY_FAILED:
                    huaweiPayListener.onFailture(203, "支付失败！");
                    break;
                case PAY_CANCEL:
                    huaweiPayListener.onFailture(203, "用户取消支付！");
                    break;
            }

        }
    };

    /**
     * LoginHelper must be initialised before any login. The HMS connect is posted to the UI
     * thread, and initHms casts context to Activity, so context must be an Activity.
     */
    @Override
    protected void initPlatform() {

        LoginHelper.init(context);

        ((Activity) context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                initHms(false);
            }

        });
    }

    /**
     * With isNeedLogin false, the connect result is not passed on: initListener gets success even
     * when rst is nonzero, and the failure only surfaces later as a reconnect in login(). With
     * true, login(listener) runs after every connect result. While rst stays nonzero, login()
     * calls initHms(true) again, so each failure leads to another connect attempt.
     */
    protected void initHms(final boolean isNeedLogin){
        HMSAgent.connect((Activity) context, new ConnectHandler() {
            @Override
            public void onConnect(int rst) {
                sendLog("HMSAgent connect resultCode=" + rst);
                if (rst != 0) {
                    isHmsInitSucc = false;
                } else {
                    isHmsInitSucc = true;
                }
                if (isNeedLogin){
                    login(listener);
                }else{
                    if (initListener != null) {
                        sendLog("华为初始化完成！");
                        initListener.onSuccess(new Bundle());
                    }else{
                        sendLog("initListener is null");
                    }
                }
            }
        });

        // Runs alongside the connect on every initHms call; its result is only logged and does not
        // affect the flags.
        HMSAgent.checkUpdate((Activity) context, new CheckUpdateHandler() {
            @Override
            public void onResult(int rst) {
                sendLog("华为sdk 检查更新 : result = " + rst);
            }
        });
    }

    /**
     * Each path ends in exactly one callback.run(): after the response is parsed, after a network
     * failure, or when building the request throws.
     */
    private void uploadChannelInfo(String adid, final Runnable callback) {

        try {

            AjaxParams params = new AjaxParams();
            // Seconds since the epoch, not milliseconds, and the same string goes into both the
            // signature and the time parameter.
            String timestamp = "" + System.currentTimeMillis()/1000;
            // 签名：参数按固定顺序拼接并加盐后取MD5
            String before_sign = "adid=" + adid +
                    "gid=" + MultiSDKUtils.getGID(context) + "pid=" + MultiSDKUtils.getPID(context) +
                    "time=" + timestamp + "<SIGN_SALT>";
            // Fields are concatenated with no separators, in the order adid, gid, pid, time and
            // then the salt; for adid "a1", gid "5", pid "2" and time T, the string is
            // "adid=a1gid=5pid=2time=T" followed by the salt.
            String sign = Util.Md5(before_sign);

            BelvaZoCore.sendLog("huawei after signed: " + sign);
            params.put("adid", adid);
            params.put("gid", MultiSDKUtils.getGID(context));
            params.put("pid", MultiSDKUtils.getPID(context));
            params.put("time", timestamp);
            params.put("sign", sign);
            BelvaZoCore.sendLog("request: > " + REQUEST_URL + "\n    " + params.toString());

            new FinalHttp().get(REQUEST_URL, params, new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    String obj = (String) o;
                    BelvaZoCore.sendLog("response: > " + REQUEST_URL + "\n   " + Util.encodingtoStr(obj));

                    try {
                        JSONObject result = new JSONObject(obj);
                        String oldRefer = MultiSDKUtils.getRefer(context);
                        BelvaZoCore.sendLog("旧的refer=" + oldRefer);
                        // A missing REFER keeps the old value, while a missing "data" object
                        // throws and also leaves the stored refer unchanged; either way the
                        // callback still runs.
                        MultiSDKUtils.setRefer(context, result.getJSONObject("data").optString("REFER", oldRefer));
                    } catch (JSONException e) {
                        e.printStackTrace();
                    }

                    BelvaZoCore.sendLog("当前refer=" + MultiSDKUtils.getRefer(context));

                    callback.run();
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    MultiSDKUtils.showTips(context, "网络请求失败，请重试");
                    callback.run();
                }
            });

        } catch (Exception e) {
            BelvaZoCore.sendLog("上报渠道信息出错");
            e.printStackTrace();
            callback.run();
        }

    }

    @Override
    protected void loginPlatform(final SQResultListener loginListener) {
        // Clears the login flag and stores the listener in the shared field so a deferred login
        // from initHms(true) reports to this caller.
        isLoginSuccess = false;
        listener = loginListener;
        login(listener);
    }

    private void login(final SQResultListener loginListener) {
        sendLog("调起登录");

        // On a reconnect this returns without calling loginListener; the outcome arrives once the
        // connect callback re-enters login with the shared listener.
        if (!isHmsInitSucc){
            initHms(true);
            return;
        }

        LoginHelper.getInstance().login(new LoginHelper.OnLoginListener() {
            @Override
            public void onSuccess(String player) {
                isLoginSuccess = true;
                // Reset on both success and failure so the superclass upload state starts fresh
                // after each login attempt.
                upingData25g = false;
                sendLog("登录成功");
                loginSuccessCallBack(player, loginListener);
            }

            @Override
            public void onFailure(int errorcode, String error) {
                isLoginSuccess = false;
                upingData25g = false;
                sendLog("登录失败");
                if (loginListener != null) {
                    loginListener.onFailture(errorcode, error);
                }
            }

            // An account change inside the HMS UI is reported as a success to backListener, not to
            // the login listener.
            @Override
            public void onLoginChange() {
                sendLog("onLoginChange");
                if (backListener != null) {
                    backListener.onSuccess(new Bundle());
                }
            }

            @Override
            public void onLoginBackToGame() {
                sendLog("onLoginBackToGame");
                if (backListener != null) {
                    backListener.onSuccess(new Bundle());
                }
            }
        });
    }

    /**
     * Each call rebuilds pdata as a JSON map holding only hms=1. Without a Huawei login recorded
     * in LoginPreferences, no order is placed: binding starts, and even a successful bind only
     * logs, so the user has to pay again.
     */
    @Override
    public void pay(final Context context, String callbackInfo, String productName, String productDes, String productID, String userId, String userName, String userServer, String userLevel, int payType, float priceForAgent, int num, SQResultListener payListener) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("hms", "1");
        pdata = mapToJson(map);

        if (LoginPreferences.getInstance().isHuaweiLogined()){
            super.pay(context, callbackInfo, productName, productDes, productID, userId, userName, userServer, userLevel, payType, priceForAgent, num, payListener);
        }else{
            // payListener is never called on this path, whatever the bind outcome.
            LoginHelper.getInstance().bindAccount(new LoginHelper.OnLoginListener() {
                @Override
                public void onSuccess(String player) {
                    sendLog("绑定成功，需要重新下单");
                }

                @Override
                public void onFailure(int errorcode, String error) {
                    sendLog("支付时绑定失败，取消支付");
                }

                @Override
                public void onLoginChange() {
                    sendLog("支付时绑定失败，onLoginChange");
                }

                @Override
                public void onLoginBackToGame() {
                    sendLog("支付时绑定失败，onLoginBackToGame");
                    if (backListener != null) {
                        backListener.onSuccess(new Bundle());
                    }
                }
            });
        }
    }

    @Override
    protected void payPlatform(final Context context, String callbackInfo, String productName, String productDes, String productID, String userId,
                               String userName, String userServer, String userLevel, final int payType, final float priceForAgent, final int num, final String moid, final String data, final SQResultListener payListener) {
        // The request is built on the UI thread because HMSAgent is driven from the Activity. data
        // must be JSON with productname, productdescription, userid and username; a missing key
        // throws JSONException, which is only printed, and no listener is called.
        huaweiPayListener = payListener;
        ((Activity) context).runOnUiThread(new Runnable(){
            @Override
            public void run() {
                try {
                    JSONObject json = new JSONObject(data);
                    final PayReq payReq = new PayReq();
                    payReq.productName = json.getString("productname");
                    payReq.productDesc = json.getString("productdescription");
                    payReq.applicationID = init.getAppid();
                    payReq.requestId = moid;
                    // Rendered with two decimals from the float price, e.g. 6.0f becomes "6.00"
                    // and 0.1f becomes "0.10".
                    payReq.amount = String.format("%.2f", priceForAgent);
                    //X6 游戏道具
                    payReq.serviceCatalog = "X6";
                    payReq.merchantId = json.getString("userid");
                    payReq.merchantName = json.getString("username");
                    payReq.sdkChannel = 3;
                    payReq.urlVer = "2";
                    payReq.country = "CN";
                    payReq.currency = "CNY";
                    // The order id moid is sent as both requestId and extReserved, so the
                    // order-detail fallback looks it up by the requestId echoed back in
                    // PayResultInfo.
                    payReq.extReserved = moid;

                    // The signature covers the fields set above, so any field changed after this
                    // line would not be signed.
                    payReq.sign = PaySignUtil.calculateSignString(payReq, ZipString.zipString2Json(init.getPaykey()));

                    HMSAgent.Pay.pay(payReq, new PayHandler() {
                        @Override
                        public void onResult(int resultCode, PayResultInfo payResultInfo) {
                            sendLog(Thread.currentThread().getName());
                            sendLog("华为支付回调, resultCode: " + resultCode);
                            // A zero code is trusted only if the result signature verifies; a
                            // failed check does not mean failure but triggers an order-detail
                            // query.
                            if ((0 == resultCode) && payResultInfo != null) {

                                boolean checkSign = PaySignUtil.checkSign(payResultInfo, PAY_RSA_PUBLIC);
                                if (checkSign) {
                                    mPayHandler.sendEmptyMessage(PAY_SUCCESS);
                                } else {
                                    sendLog("check sign fail, need to use the getHuaWeiOrderDetail to get the pay result");
                                    getHuaWeiOrderDetail(payReq.merchantId, payResultInfo.getRequestId(),payListener);
                                }
                            } else {
                                // These three codes are treated as an unknown outcome and resolved
                                // through getHuaWeiOrderDetail instead of being reported as
                                // failed.
                                if (-1005 == resultCode || 30002 == resultCode || 30005 == resultCode) {
                                    sendLog("game pay fail : " + payResultInfo.getErrMsg() + " , need to use the getHuaWeiOrderDetail to get the pay result");
                                    getHuaWeiOrderDetail(payReq.merchantId, payResultInfo.getRequestId(),payListener);
                                }else{
                                    sendLog("game pay: onResult: pay fail=" + resultCode);
                                    // Of the remaining codes, only 30000 maps to PAY_CANCEL; every
                                    // other code becomes PAY_FAILED.
                                    if (resultCode == 30000) {
                                        //用户取消支付
                                        mPayHandler.sendEmptyMessage(PAY_CANCEL);
                                    }else {
                                        mPayHandler.sendEmptyMessage(PAY_FAILED);
                                    }
                                }

                            }
                        }
                    });
                } catch (JSONException e) {
                    e.printStackTrace();
                }

            }
        });
    }

    /**
     * Reports success only when the query returns code 0 with a non-null OrderResult whose
     * signature verifies; every other case, including a bad signature, is posted as PAY_FAILED.
     * Results go through mPayHandler, so they reach huaweiPayListener.
     */
    private void getHuaWeiOrderDetail(String MerchantId, String requestId,
                                      final SQResultListener payListener) {
        OrderRequest orderRequest = new OrderRequest();
        orderRequest.setKeyType("1");
        orderRequest.setMerchantId(MerchantId);
        orderRequest.setRequestId(requestId);
        // Milliseconds here, unlike the seconds used in uploadChannelInfo.
        orderRequest.setTime(String.valueOf(System.currentTimeMillis()));
        String sign = PaySignUtil.calculateSignString(orderRequest, ZipString.zipString2Json(init.getPaykey()));
        orderRequest.setSign(sign);
        HMSAgent.Pay.getOrderDetail(orderRequest, new GetOrderHandler() {
            @Override
            public void onResult(int resultCode, OrderResult orderResult) {
                if (0 == resultCode && orderResult != null
                        && PaySignUtil.checkSign(orderResult, PAY_RSA_PUBLIC)) {
                    mPayHandler.sendEmptyMessage(PAY_SUCCESS);
                } else {
                    mPayHandler.sendEmptyMessage(PAY_FAILED);
                }
            }
        });
    }

    @Override
    public void submitRoleInfo(final HashMap<String, String> infos) {
        super.submitRoleInfo(infos);
        // Keeps the latest role map in the shared userMap after the superclass has handled it.
        userMap = infos;

        ((Activity) context).runOnUiThread(new Runnable()
        {
            public void run()
            {
                // Keys absent from infos leave the matching GamePlayerInfo field null; the save
                // result is only logged.
                GamePlayerInfo gamePlayerInfo = new GamePlayerInfo();
                gamePlayerInfo.rank = infos.get("roleLevel");
                gamePlayerInfo.role = infos.get("roleName");
                gamePlayerInfo.area = infos.get("serverName");
                gamePlayerInfo.sociaty = infos.get("partyName");

                HMSAgent.Game.savePlayerInfo(gamePlayerInfo, new SaveInfoHandler() {
                    @Override
                    public void onResult(int resultCode) {
                        if (resultCode == 0) {
                            sendLog("保存游戏角色信息成功！");
                        } else {
                            sendLog("保存游戏角色信息失败！");
                        }

                    }
                });

            }

        });
    }

    /**
     * Stores the switch listener in the shared listener field, which a deferred login from
     * initHms(true) also reports to.
     */
    @Override
    public void changeAccount(Context context, SQResultListener logoutListener){
        super.changeAccount(context, logoutListener);
        listener = logoutListener;
        sendLog("changeAccount");
        login(context, listener);
    }

    @Override
    public void setSwitchAccountListener(SQResultListener listener) {
        super.setSwitchAccountListener(listener);
        switchListener = listener;
    }

    @Override
    public void setBackToGameLoginListener(SQResultListener listener) {
        super.setBackToGameLoginListener(listener);
        backListener = listener;
    }

    /**
     * Always reports success right after the superclass logout, with no HMS call, so
     * logoutListener must not be null.
     */
    @Override
    public void logout(Context context, SQResultListener logoutListener) {
        super.logout(context, logoutListener);
        logoutListener.onSuccess(new Bundle());
    }

    /**
     * The exit request reuses logout, so exitListener gets an immediate success.
     */
    @Override
    public void showExitDailog(Context context, SQResultListener exitListener) {
        logout(context, exitListener);
    }

    @Override
    public void onResume() {
        super.onResume();
        // The floating window is shown only after a successful login; onPause hides it under the
        // same flag.
        if (isLoginSuccess){
            ((Activity) context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    HMSAgent.Game.showFloatWindow((Activity)context);
                }
            });
        }
    }

    @Override
    public void onPause() {
        super.onPause();
        if (isLoginSuccess){
            ((Activity) context).runOnUiThread(new Runnable()
            {
                public void run()
                {
                    HMSAgent.Game.hideFloatWindow((Activity)context);
                }
            });
        }
    }

    @Override
    public void onDestroy(){
        super.onDestroy();
    }

}
