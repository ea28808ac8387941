/*
 * Runs game login and account linking on top of the Huawei HMS game login and AGConnect anonymous
 * sign-in, and reports results through OnLoginListener. login picks a path from stored preferences
 * or from a choice dialog. The HMS path (loginHms) and the anonymous path (loginAGC) both end in
 * loginToServer, which verifies the login with the server and stores the login type. A single
 * shared LoginParams decides at each async callback whether to log in, bind or fail, so its flags
 * must be set before loginHms or loginAGC starts. Binding signs in anonymously, fetches the HMS
 * user, asks the server through checkBound, links the credential and finishes with transferBind,
 * while anonymous sessions are polled through TimeTickMonitor and reportDev, which can force a
 * bind.
 */
package com.belvazo.msdk.api.sdk;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;

import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.agconnect.auth.AGConnectAuthCredential;
import com.huawei.agconnect.auth.AGConnectUser;
import com.huawei.agconnect.auth.HWGameAuthProvider;
import com.huawei.agconnect.auth.SignInResult;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.hmf.tasks.OnCanceledListener;
import com.huawei.hmf.tasks.OnCompleteListener;
import com.huawei.hmf.tasks.OnFailureListener;
import com.huawei.hmf.tasks.OnSuccessListener;
import com.huawei.hmf.tasks.Task;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.msdk.BelvaZoCore;
import com.belvazo.msdk.api.MRequestCallBack;
import com.belvazo.msdk.api.MRequestManager;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.sdk.dialog.BindFailDialog;
import com.belvazo.msdk.api.sdk.dialog.LoginDialog;
import com.belvazo.msdk.api.sdk.dialog.TipDialog;
import com.belvazo.msdk.utils.ZipString;
import com.sy37sdk.utils.LogUtil;
import com.sy37sdk.utils.Util;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONObject;

/**
 * Singleton whose constructor hands the static context to its request helpers and timer, so init
 * must run before the first getInstance.
 */
public class LoginHelper implements TimeTickMonitor.OnTimeTickListener {
    private static LoginHelper instance;

    /**
     * Static because the private constructor reads it. loginToServer and the float-window calls
     * cast it to Activity, so those paths need an Activity here.
     */
    private static Context mContext;
    private RequestHelper mRequest;
    private GameRequestHelper authRequest;
    private TimeTickMonitor mTimeTickMonitor;
    private TipDialog tipDialog;
    private BindFailDialog bindFailDialog;
    private LoginDialog loginDialog;
    private OnLoginListener onLoginListener;

    /**
     * Sent as pversion in every Huawei payload built by getHWLoginData.
     */
    private String huaweiSDKVersion = "2.6.3.306";

    /**
     * Shared by every callback: each entry point overwrites all four flags before starting a flow,
     * and async callbacks read whatever is set when they fire.
     */
    private LoginParams loginParams;

    private LoginHelper() {
        mRequest = new RequestHelper(mContext);
        authRequest = new GameRequestHelper(mContext);
        // Registers this class as the tick listener, so onTimeTick drives repeated play-time
        // reports.
        mTimeTickMonitor = new TimeTickMonitor(mContext, this);
        loginParams = new LoginParams();
    }

    /**
     * A later call changes mContext but not the helpers that an existing instance already built.
     */
    public static void init(Context context) {
        mContext = context;
        LoginPreferences.init(mContext);
    }

    /**
     * Lazily builds the single instance on first call under a class lock.
     */
    public static LoginHelper getInstance() {
        if (instance == null) {
            synchronized (LoginHelper.class) {
                if (instance == null) {
                    instance = new LoginHelper();
                }
            }
        }
        return instance;
    }

    /**
     * Only the first login shows the chooser. After that the stored login type replays the same
     * path without a dialog, always with login-only flags and no bind.
     */
    public void login(OnLoginListener loginListener) {
        this.onLoginListener = loginListener;

        if (LoginPreferences.getInstance().isFirstLogin()) {
            sendLog("首次登录，弹窗选择登录方式");
            showLoginView();
        } else {
            if (LoginPreferences.getInstance().isHuaweiLogined()) {
                sendLog("已经登录了华为账号");
                loginParams.setNeedLogin(true).setNeedBind(false)
                        .setBindForPay(false).setForceBind(false);
                loginHms();
            } else {
                sendLog("已经登录了匿名账号");
                loginParams.setNeedLogin(true).setNeedBind(false)
                        .setBindForPay(false).setForceBind(false);
                loginAGC();
            }
        }
    }

    /**
     * Shows a closable tip. Only when the user taps login does it replace the listener and start a
     * pay bind from a fresh anonymous sign-in; until then, the listener and flags stay as they
     * were.
     */
    public void bindAccount(final OnLoginListener loginListener) {

        showTipDialog("为了保障您的账户安全，请登录后再充值", true, new TipDialog.OnClickLoginListener() {
            @Override
            public void onClickLogin() {
                tipDialog.dismiss();
                onLoginListener = loginListener;
                loginParams.setNeedLogin(false).setNeedBind(true).setBindForPay(true).setForceBind(false);
                loginAGC();
            }
        });
    }

    /**
     * Created once and reused. It is not cancelable, so the user cannot dismiss it mid-bind. Only
     * loginAGC shows it, in bind mode, and handleLoginFailed or a successful transferBind hides
     * it.
     */
    ProgressDialog loadingDialog;

    private void showLoadingDialog() {
        if (loadingDialog == null) {
            loadingDialog = new ProgressDialog(mContext);
            loadingDialog.setMessage("加载中");
            loadingDialog.setCancelable(false);
        }
        loadingDialog.show();
    }

    private void hideLoadingDialog() {
        if (loadingDialog != null) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Reuses one dialog and replaces its click listener on every call, so only the latest caller's
     * action runs; a null action makes the login button do nothing.
     */
    private void showTipDialog(String tip, boolean showClose, final TipDialog.OnClickLoginListener onClickLoginListener) {
        if (tipDialog == null) {
            tipDialog = new TipDialog(mContext);
        }
        tipDialog.show();
        tipDialog.setTip(tip);
        tipDialog.showClose(showClose);
        tipDialog.setOnClickLoginListener(new TipDialog.OnClickLoginListener() {
            @Override
            public void onClickLogin() {
                if (onClickLoginListener != null) {
                    onClickLoginListener.onClickLogin();
                }
            }
        });
    }

    /**
     * The dialog and its listener are built once. Each button sets login-only flags before
     * starting its path, and cancel reports code 203.
     */
    private void showLoginView() {
        if (loginDialog == null) {
            loginDialog = new LoginDialog(mContext);
            loginDialog.setOnClickLoginListener(new LoginDialog.OnClickLoginListener() {
                @Override
                public void onClickHuawei() {
                    loginParams.setNeedLogin(true).setNeedBind(false).setBindForPay(false).setForceBind(false);
                    loginHms();
                }

                @Override
                public void onClickAnonymous() {
                    loginParams.setNeedLogin(true).setNeedBind(false).setBindForPay(false).setForceBind(false);
                    loginAGC();
                }

                @Override
                public void onClickCancle() {
                    onLoginListener.onFailure(203, "取消登录");
                }
            });
        }
        loginDialog.show();
    }

    /**
     * 华为sdk登录逻辑
     */
    private void loginHms() {
        sendLog("调用华为登录");
        HMSAgent.Game.login(new LoginHandler() {
            @Override
            public void onResult(int retCode, GameUserData user) {
                // retCode 0 with a user is success. Anything else goes to handleLoginFailed, which
                // picks a bind or login message from loginParams.
                if (retCode == 0 && user != null) {
                    sendLog("game showLoginView: onResult: retCode=" + retCode + "  user="
                            + user.getDisplayName() + "|" + user.getPlayerId() + "|"
                            + user.getIsAuth() + "|" + user.getPlayerLevel());
                    // When isAuth is not 1, nothing further runs and no listener is called. An
                    // authenticated user goes to the server bind check in bind mode, or else to
                    // loginToServer if needLogin is set.
                    if (user.getIsAuth() == 1) {
                        if (loginParams.isNeedBind()) {
                            sendLog("需要关联账号,请求接口判断是否能绑定");
                            checkBound(user);
                        } else {
                            if (loginParams.isNeedLogin()) {
                                loginToServer(getHWLoginData(user), LoginPreferences.LOGINT_HUAWEI);
                            }
                        }
                    }
                } else {
                    handleLoginFailed();
                }
            }

            @Override
            public void onChange() {
                sendLog("game showLoginView; showLoginView change");
                // Relays an HMS account change to the game.
                if (onLoginListener != null) {
                    onLoginListener.onLoginChange();
                }
            }
        }, 1);
    }

    /**
     * 登录失败的处理逻辑
     */
    private void handleLoginFailed() {
        // Example: during bindAccount, needBind is true, so the bind-failure text is chosen and
        // shown in the bind-fail dialog.
        handleLoginFailed(loginParams.isNeedBind() ? "绑定失败" : "登录失败");
    }

    /**
     * needBind is checked before needLogin, so a bind flow never calls onFailure. It shows the
     * bind-fail dialog instead. errorMessage reaches the listener only on a plain login; a bind
     * flow shows it in the bind-fail dialog.
     */
    private void handleLoginFailed(String errorMessage) {
        // Hidden first so the loading spinner never stays up behind the fail dialog or after a
        // failed login.
        hideLoadingDialog();
        if (loginParams.isNeedBind()) {
            // A pay bind closes the tip. Any other bind, such as the forced one from reportDev,
            // shows the tip again behind the fail dialog. With both needBind and needLogin false,
            // no callback fires.
            if (loginParams.isBindForPay()) {
                if (tipDialog != null) {
                    tipDialog.dismiss();
                }
                showBindFailDialog(true, errorMessage);
            } else {
                if (tipDialog != null) {
                    tipDialog.show();
                }
                showBindFailDialog(false, errorMessage);
            }
        } else if (loginParams.isNeedLogin()) {
            if (onLoginListener != null) {
                onLoginListener.onFailure(203, errorMessage);
            }
        }
    }

    /**
     * 显示绑定失败的弹窗
     *
     * @param isBindForPay 是否为充值的绑定
     * @param tip 失败的提示
     */
    private void showBindFailDialog(final boolean isBindForPay, String tip) {
        sendLog("弹出绑定失败的弹窗");
        if (bindFailDialog == null) {
            bindFailDialog = new BindFailDialog(mContext);
        }
        bindFailDialog.setTip(tip);
        // The listener is replaced on every call, so the isBindForPay captured here sets the mode
        // of a retry.
        bindFailDialog.setOnClickListener(new BindFailDialog.OnClickListener() {
            @Override
            public void onLogin() {
                // Stores Huawei as the login type and hands control back to the game. tipDialog
                // exists here because every flow that sets needBind shows the tip first.
                LoginPreferences.getInstance().setLoginType(LoginPreferences.LOGINT_HUAWEI);
                tipDialog.dismiss();
                onLoginListener.onLoginBackToGame();
            }

            @Override
            public void onBind() {
                tipDialog.dismiss();
                // A retry restarts the bind from anonymous sign-in. It keeps the pay flag of the
                // failed attempt and clears forceBind.
                loginParams.setNeedLogin(false).setNeedBind(true).setBindForPay(isBindForPay).setForceBind(false);
                loginAGC();
            }
        });
        bindFailDialog.show();
    }

    /**
     * 游戏匿名登录逻辑
     */
    private void loginAGC() {
        // Read before any sign-out and used only to decide whether a sign-out is needed.
        AGConnectUser agConnectUser = AGConnectAuth.getInstance().getCurrentUser();
        // A bind always starts from a fresh anonymous session, so bindHWAccount later links the
        // HMS credential to the user created by this sign-in.
        if (loginParams.isNeedBind()) {
            //绑定前先退出匿名账号
            showLoadingDialog();
            sendLog("loginagc需要绑定华为账号");
            if (agConnectUser != null) {
                sendLog("当前已经登录了匿名账号:" + agConnectUser.getUid() + " ，需登出");
                AGConnectAuth.getInstance().signOut();
                sendLog("已退出当前匿名账号");
            } else {
                sendLog("当前没有登录过匿名账号");
            }
        }

        // On success, bind mode continues with loginHms and login mode sends the new uid to
        // loginToServer. With both flags false, the sign-in succeeds and nothing else happens.
        AGConnectAuth.getInstance().signInAnonymously()
                .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                    @Override
                    public void onSuccess(SignInResult signInResult) {
                        AGConnectUser anonyUser = signInResult.getUser();
                        anonyUser.getProviderInfo();
                        String uid = anonyUser.getUid();
                        sendLog("agc uid:" + anonyUser.getUid() + " providerId:" + anonyUser.getProviderId()
                                + " displayname:" + anonyUser.getDisplayName() + " email" + anonyUser.getEmail()
                                + " photourl:" + anonyUser.getPhotoUrl());
                        if (loginParams.isNeedBind()) {
                            //匿名登录成功，需要绑定
                            loginHms();
                        } else {
                            if (loginParams.isNeedLogin()) {
                                loginToServer(getAnonyLoginData(uid), LoginPreferences.LOGINT_ANONYMOUS);
                            }
                        }
                    }
                }).addOnFailureListener(new OnFailureListener() {
            // Failure and cancel both go to handleLoginFailed; cancel passes the cancel text
            // instead of the default message.
            @Override
            public void onFailure(Exception e) {
                sendLog("agc login onfailure");
                handleLoginFailed();
            }
        }).addOnCanceledListener(new OnCanceledListener() {
            @Override
            public void onCanceled() {
                sendLog("agc login oncancle");
                handleLoginFailed("取消登录");
            }
        }).addOnCompleteListener(new OnCompleteListener<SignInResult>() {
            // Only logs; success and failure are handled by the listeners above.
            @Override
            public void onComplete(Task<SignInResult> task) {
                sendLog("agc login oncomplete");
            }
        });
    }

    /**
     * 向服务器发送登录请求
     */
    private void loginToServer(String pdata, final int loginType) {
        ((Activity)mContext).runOnUiThread(new Runnable() {
            @Override
            public void run() {
                // The request is made on the UI thread of mContext. The server replies with JSON,
                // and only state 1 counts as success; another state, a parse error or a request
                // error all go to handleLoginFailed.
                new MRequestManager(mContext).verifyTokenRequst(pdata, "0", new MRequestCallBack() {
                    @Override
                    public void onRequestSuccess(String data) {
                        try {
                            JSONObject jsonObject = new JSONObject(data);
                            int errNo = jsonObject.optInt("state");
                            // On success, store the type and clear the first-login flag so later
                            // login calls skip the chooser. Then notify the game, and either show
                            // the float window for Huawei or hide it and start play-time reporting
                            // for anonymous logins.
                            if (errNo == 1) {
                                sendLog((loginType == LoginPreferences.LOGINT_HUAWEI ? "华为账号" : "匿名账号") + "登录成功");
                                LoginPreferences.getInstance().setLoginType(loginType);
                                LoginPreferences.getInstance().handleFirstLogin();
                                onLoginListener.onSuccess(data);
                                if (loginType == LoginPreferences.LOGINT_HUAWEI) {
                                    HMSAgent.Game.showFloatWindow((Activity) mContext);
                                } else {
                                    HMSAgent.Game.hideFloatWindow((Activity) mContext);
                                    //匿名登录，上报dev
                                    reportDev();
                                }
                            } else {
                                sendLog((loginType == LoginPreferences.LOGINT_HUAWEI ? "华为账号" : "匿名账号") + "登录失败");
                                handleLoginFailed();
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                            sendLog((loginType == LoginPreferences.LOGINT_HUAWEI ? "华为账号" : "匿名账号") + "登录失败");
                            handleLoginFailed();
                        }
                    }

                    @Override
                    public void onRequestError(String msg) {
                        sendLog((loginType == LoginPreferences.LOGINT_HUAWEI ? "华为账号" : "匿名账号") + "登录失败");
                        handleLoginFailed();
                    }
                }, true);
            }
        });
    }

    /**
     * Reports play time for an anonymous session, and the reply controls polling and may force a
     * bind. Only state 1 with a data object is acted on; other replies and parse errors are just
     * logged.
     */
    private void reportDev() {
        sendLog("开始上报dev");
        authRequest.reportAuthDuration(new AjaxCallBack() {

            @Override
            public void onSuccess(Object t) {
                String json = (String) t;
                try {
                    LogUtil.d(json);
                    JSONObject jsonObject = new JSONObject(json);
                    int code = jsonObject.optInt("state");
                    if (code == 1) {
                        JSONObject dataJson = jsonObject.optJSONObject("data");
                        if (dataJson != null) {
                            // needStop is true only for the string 1. A missing interval reads as
                            // 0 through optInt and is still passed to resetTimeMonitor.
                            boolean needStop = "1".equals(dataJson.optString("needStop"));
                            //防沉迷状态，非0时需要强制绑定
                            int forceBindCode = dataJson.optInt("code");

                            //下一次上报时间
                            int stopTime = dataJson.optInt("interval");

                            //是否需要关闭轮询
                            if (needStop) {
                                //停止轮询
                                sendLog("关闭实名轮询");
                                mTimeTickMonitor.unregister();
                            } else {
                                //启动轮询
                                mTimeTickMonitor.resetTimeMonitor(stopTime);
                            }

                            // Example: code 2 with needStop 0 first restarts the timer, then this
                            // branch stops it and shows a tip without a close button. Its button
                            // starts a forced bind with needLogin false, so success only stores
                            // the Huawei type and calls no listener.
                            if (forceBindCode != 0) {
                                //强制绑定
                                mTimeTickMonitor.unregister();
                                sendLog("强制绑定华为账号");
                                showTipDialog("游客体验已结束，请登录华为账号继续游戏", false, new TipDialog.OnClickLoginListener() {
                                    @Override
                                    public void onClickLogin() {
                                        loginParams.setNeedLogin(false)
                                                .setNeedBind(true).setBindForPay(false).setForceBind(true);
                                        loginAGC();
                                    }
                                });
                            }
                        }
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    LogUtil.d("上报dev失败");
                }

            }
        });
    }

    /**
     * 获取华为登录的拉取数据
     */
    private String getHWLoginData(GameUserData data) {
        // Builds the JSON payload shared by the HMS login, checkBound and transferBound requests.
        // The auth sign is sent both raw and Base64-encoded, with getBytes using the platform
        // default charset.
        Map<String, String> userMap = new HashMap<String, String>();
        userMap.put("pversion", huaweiSDKVersion);
        userMap.put("playerId", data.getPlayerId());
        userMap.put("playerLevel", String.valueOf(data.getPlayerLevel()));
        userMap.put("ts", data.getTs());
        userMap.put("playerSSign", data.getGameAuthSign());
        String base64sign = Base64Util.encode(data.getGameAuthSign().getBytes());
        userMap.put("playerSSignEncode", base64sign);
        userMap.put("hms", "1");
        return Platform.mapToJson(userMap);
    }

    /**
     * 获取匿名登录的拉取数据
     */
    private String getAnonyLoginData(String uid) {
        Map<String, String> userMap = new HashMap<String, String>();
        // The sign is the lowercase MD5 of agc, time and uid in that order, joined with no
        // separators, with the processed key appended. Example: uid abc at second 12345 hashes
        // agc=1time=12345uid=abc followed by the key.
        String key = MultiSDKUtils.getKey(mContext);
        String zqkey = ZipString.zipString2Json(key);
        userMap.put("uid", uid);
        userMap.put("agc", "1");
        String time = (System.currentTimeMillis() / 1000) + "";
        userMap.put("time", time);
        String sign = Util.Md5("agc=1" + "time=" + time + "uid=" + uid + zqkey).toLowerCase();
        userMap.put("sign", sign);

        return Platform.mapToJson(userMap);
    }

    /**
     * 检查华为账号是否已经绑定过
     */
    private void checkBound(final GameUserData user) {
        // Asks the server whether this Huawei account is already bound. State 1 with isBound 1
        // fails using the server's tip as the message, and isBound 0 goes on to bindHWAccount. Any
        // other state, a missing data object (which throws inside the try) or a network failure
        // fails with the default bind message.
        mRequest.checkBound(getHWLoginData(user), new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    String json = (String) t;
                    LogUtil.d(json);
                    JSONObject jsonObject = new JSONObject(json);
                    int errNo = jsonObject.optInt("state");
                    if (errNo == 1) {
                        JSONObject data = jsonObject.optJSONObject("data");
                        String tip = data.optString("tip");
                        int isBound = data.optInt("isBound");
                        if (isBound == 1) {
                            sendLog("已经绑定过了");
                            handleLoginFailed(tip);
                        } else {
                            bindHWAccount(user);
                        }
                    } else {
                        handleLoginFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleLoginFailed();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {

                super.onFailure(t, errorNo, strMsg);
                handleLoginFailed();
            }
        });

    }

    /**
     * 关联华为账号登录
     */
    private void bindHWAccount(final GameUserData user) {
        // Builds a game credential from the HMS user and links it to the current AGConnect user,
        // the anonymous session that loginAGC just signed in.
        AGConnectAuthCredential credential = new HWGameAuthProvider.Builder()
                .setDisplayName(user.getDisplayName())
                .setImageUrl("")
                .setPlayerId(user.getPlayerId())
                .setPlayerLevel(user.getPlayerLevel())
                .setPlayerSign(user.getGameAuthSign())
                .setSignTs(user.getTs())
                .build();

        AGConnectUser agConnectUser = AGConnectAuth.getInstance().getCurrentUser();

        // A successful link moves on to the server transfer. A failed link ends the flow through
        // handleLoginFailed.
        agConnectUser.link(credential)
                .addOnSuccessListener(new OnSuccessListener<SignInResult>() {
                    @Override
                    public void onSuccess(SignInResult signInResult) {
                        sendLog("sdk关联账号成功,uid:" + signInResult.getUser().getUid());
                        transferBind(user);
                    }
                })
                .addOnFailureListener(new OnFailureListener() {
                    @Override
                    public void onFailure(Exception e) {
                        e.printStackTrace();
                        sendLog("sdk关联账号失败,重新调用匿名登录");
                        handleLoginFailed();
                    }
                });
    }

    /**
     * 绑定华为账号
     */
    private void transferBind(GameUserData user) {
        // Tells the server to move the anonymous account to the Huawei one. Only state 1
        // continues; any other reply, parse error or network failure fails.
        mRequest.transferBound(getHWLoginData(user), new AjaxCallBack() {
            @Override
            public void onSuccess(Object t) {
                try {
                    String json = (String) t;
                    LogUtil.d(json);
                    JSONObject jsonObject = new JSONObject(json);
                    int errNo = jsonObject.optInt("state");
                    if (errNo == 1) {
                        //绑定成功
                        hideLoadingDialog();
                        sendLog("transfer绑定成功");
                        // With needLogin set, the Huawei data goes through loginToServer.
                        // Otherwise the tip is closed, Huawei is stored as the type, and onSuccess
                        // fires only for a pay bind.
                        if (loginParams.isNeedLogin()) {
                            //登录成功回调给游戏
                            loginToServer(getHWLoginData(user), LoginPreferences.LOGINT_HUAWEI);
                        } else {
                            //一般是充值的时候绑定
                            if(tipDialog != null) {
                                tipDialog.dismiss();
                            }
                            LoginPreferences.getInstance().setLoginType(LoginPreferences.LOGINT_HUAWEI);
                            if(loginParams.isBindForPay()) {
                                onLoginListener.onSuccess("绑定成功");
                            }
                        }
                    } else {
                        handleLoginFailed();
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                    handleLoginFailed();
                }
            }

            @Override
            public void onFailure(Throwable t, int errorNo, String strMsg) {
                super.onFailure(t, errorNo, strMsg);
                handleLoginFailed();
            }
        });
    }

    private static void sendLog(String msg) {
        // Adds a fixed prefix to every message before passing it to the core log.
        BelvaZoCore.sendLog("华为--》"+msg);
    }
    /**
     * onSuccess carries either the server reply or, after a pay bind, a fixed success text. Every
     * onFailure call here uses code 203. onLoginBackToGame follows the login button of the
     * bind-fail dialog.
     */
    public interface OnLoginListener {
        public void onSuccess(String data);
        public void onFailure(int errorcode, String msg);
        public void onLoginChange();
        public void onLoginBackToGame();
    }

    @Override
    public void onTimeTick() {
        sendLog("实名轮询时间到");
        // A tick after a Huawei login or bind sends no report, because only non-Huawei sessions
        // are reported.
        if(!LoginPreferences.getInstance().isHuaweiLogined()) {
            reportDev();
        }
    }
}
