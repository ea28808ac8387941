/*
 * Game-facing entry point: init can first show an init dialog, then calls the server's init
 * endpoint, and a subclass turns the returned data into the channel platform object. Every later
 * game call (login, pay, role info, logout, lifecycle) is passed unchanged to that platform.
 * initCore sets the shared context and init listener. platform is assigned only from a successful
 * init response, so the forwarding methods need init to have succeeded first. The dialog flag and
 * dialog must be set before init, which reads them once.
 */
package com.belvazo.msdk;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.belvazo.policy.view.AuthBaseDialog;
import com.belvazo.policy.view.InitDialogInterface;
import com.sy37sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * 游戏调用的入口基类：初始化(可先显示初始化弹窗)，之后的调用都交给渠道
 */
public abstract class BaseBelvaZoCore {
    private static final String TAG = "BelvaZoSDK";

    protected static BelvaZoCore instance;
    protected static final Object lock = new Object();

    protected Context context;
    protected SQResultListener baseInitListener;

    /**
     * Assigned only inside the init response callback when state is 1. It stays null if init
     * failed or has not answered yet.
     */
    private SQSdkInterface platform;
    private boolean initDialogIsShow = false;
    private InitDialogInterface initDialog;

    public static void sendLog(String msg) {
        Log.i(TAG, msg);
    }

    /**
     * Called once per successful init, with the response's data wrapped in InitBean. The returned
     * platform receives initListener, so telling the game that init succeeded is up to the
     * platform, not this class.
     */
    public abstract SQSdkInterface getPlatform(Context cxt, InitBean info, SQResultListener initListener);

    public void setInitDialogIsShow(boolean isShow) {
        initDialogIsShow = isShow;
    }

    public void setInitDialog(InitDialogInterface dialog) {
        initDialog = dialog;
    }

    public void init(final Context cxt, final String appkey, final SQResultListener initListener) {
        context = cxt;
        // Both the flag and a dialog are required; if either is missing, initCore runs at once.
        // With the dialog, initCore waits for the OK callback, so nothing is sent to the server
        // until the user confirms.
        if (initDialogIsShow && initDialog != null) {
            // Keys missing from sdk_config.properties come back as empty strings.
            initDialog.setUrl(MultiSDKUtils.getConfig(cxt, "game_url"), MultiSDKUtils.getConfig(cxt, "default_url"));
            initDialog.setCallBack(new AuthBaseDialog.ClickCallback() {
                @Override
                public void onClickOk() {
                    initDialog.dismiss();
                    initCore(cxt, appkey, initListener);
                }
            });
            initDialog.show();
        } else {
            initCore(cxt, appkey, initListener);
        }
    }

    /**
     * Sets the shared context and listener before the request, because the request builds its
     * parameters from context.
     */
    public void initCore(Context cxt, String appkey, SQResultListener listener) {
        context = cxt;
        baseInitListener = listener;
        initConfig(appkey);
        initBuglessExtension();
        initSQPlatformRequest(listener);
    }

    private void initConfig(String appkey) {
        //appkey 已由 BelvaZoCore.init 存入 sq_prefs
        sendLog("初始化配置 gid=" + MultiSDKUtils.getGID(context) + " pid=" + MultiSDKUtils.getPID(context)
                + " refer=" + MultiSDKUtils.getRefer(context));
    }

    private void initBuglessExtension() {
        //本渠道包未接入崩溃收集
        sendLog("bugless extension 未接入");
    }

    /**
     * GET to the init endpoint with the base parameters plus the appkey read from sq_prefs. A
     * state other than 1 reaches the listener with the server's code and msg. A body that isn't
     * JSON or has no data object gives code 0. A network failure passes on the HTTP library's
     * errorNo.
     */
    private void initSQPlatformRequest(final SQResultListener listener) {
        AjaxParams params = MRequestManager.baseParams(context);
        params.put("appkey", MultiSDKUtils.getKey(context));
        new FinalHttp().get(MRequestManager.API_URL + "init", params, new AjaxCallBack<Object>() {
            @Override
            public void onSuccess(Object o) {
                sendLog("初始化返回: " + Util.encodingtoStr((String) o));
                try {
                    JSONObject result = new JSONObject((String) o);
                    // optInt returns 0 when state is missing, so a response without it counts as a
                    // failure.
                    if (result.optInt("state") != 1) {
                        listener.onFailture(result.optInt("state"), result.optString("msg"));
                        return;
                    }
                    platform = getPlatform(context, new InitBean(result.getJSONObject("data")), listener);
                } catch (Exception e) {
                    e.printStackTrace();
                    listener.onFailture(0, "初始化失败");
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                listener.onFailture(errorNo, "初始化失败: " + strMsg);
            }
        });
    }

    /**
     * 上报打点，结果不处理
     */
    public void track(String event, String desc, HashMap<String, String> extra) {
        // extra must not be null, because its entries are iterated; they are added after event and
        // desc. The empty callback discards both the response and any failure.
        AjaxParams params = MRequestManager.baseParams(context);
        params.put("event", event);
        params.put("desc", desc);
        for (Map.Entry<String, String> entry : extra.entrySet()) {
            params.put(entry.getKey(), entry.getValue());
        }
        new FinalHttp().get(MRequestManager.API_URL + "track", params, new AjaxCallBack<Object>() {
        });
    }

    /**
     * 上报设备标识，结果不处理
     */
    public void reportMDev(String dev) {
        // The same fire-and-forget request as track, adding only dev.
        AjaxParams params = MRequestManager.baseParams(context);
        params.put("dev", dev);
        new FinalHttp().get(MRequestManager.API_URL + "mdev", params, new AjaxCallBack<Object>() {
        });
    }

    /**
     * This and the methods below pass their arguments straight to platform and need a finished,
     * successful init.
     */
    public void login(Context cxt, SQResultListener listener) {
        platform.login(cxt, listener);
    }

    public void pay(Context cxt, String callbackInfo, String productName, String productDes, String productID, String userId, String userName, String userServer, String userLevel, int payType, float priceForAgent, int num, SQResultListener payListener) {
        platform.pay(cxt, callbackInfo, productName, productDes, productID, userId, userName, userServer, userLevel, payType, priceForAgent, num, payListener);
    }

    public void submitRoleInfo(HashMap<String, String> infos) {
        platform.submitRoleInfo(infos);
    }

    public void changeAccount(Context cxt, SQResultListener listener) {
        platform.changeAccount(cxt, listener);
    }

    public void setSwitchAccountListener(SQResultListener listener) {
        platform.setSwitchAccountListener(listener);
    }

    public void setBackToGameLoginListener(SQResultListener listener) {
        platform.setBackToGameLoginListener(listener);
    }

    public void logout(Context cxt, SQResultListener listener) {
        platform.logout(cxt, listener);
    }

    public void showExitDailog(Context cxt, SQResultListener listener) {
        platform.showExitDailog(cxt, listener);
    }

    public void onResume() {
        platform.onResume();
    }

    public void onPause() {
        platform.onPause();
    }

    public void onDestroy() {
        platform.onDestroy();
    }
}
