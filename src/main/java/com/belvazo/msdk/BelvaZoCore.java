/*
 * Runs an Android SDK core singleton that, before the usual base initialization, tries to replace
 * a default attribution refer with one read from an app-market content provider and resolved by a
 * backend request. It also drives a single login dialog through the init-dialog callbacks.
 * initCore reaches private setup steps of the base class by reflection and runs the config step at
 * once. getReferrer then decides the rest: a resolved refer runs the remaining steps, and any
 * failure falls back to the base initCore. The dialog methods cast the shared context field, which
 * initCore assigns, to Activity.
 */
package com.belvazo.msdk;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;

import com.oaid.IdsBean;
import com.oaid.IdsHelper;
import com.belvazo.afinal.FinalHttp;
import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;
import com.belvazo.msdk.api.InitBean;
import com.belvazo.msdk.api.MultiSDKUtils;
import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.SQSdkInterface;
import com.belvazo.msdk.api.sdk.Huawei;
import com.belvazo.msdk.api.sdk.account.dialog.NewLoginDialog;
import com.belvazo.policy.view.AuthBaseDialog;
import com.belvazo.policy.view.InitDialogInterface;
import com.sy37sdk.utils.LogUtil;
import com.sy37sdk.utils.Util;

import java.lang.reflect.Method;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;

public class BelvaZoCore extends BaseBelvaZoCore implements InitDialogInterface {

    private String TAG = "HuaweiRefer";
    private final static String REFERRER_PROVIDER_URI = "content://com.huawei.appmarket.commondata/item/5";
    private final static String SQ_PREFS = "sq_prefs";
    private static final String EXTRA_INFO = "extra_info";
    private static final String REQUEST_URL = "https://vt.api.m.sdk.example/api/getReferByChannel";

    private BelvaZoCore() {

    }

    /**
     * Double-checked locking on the inherited instance and lock fields, so concurrent first calls
     * build only one object.
     */
    public static BelvaZoCore getInstance() {
        if (instance == null) {
            synchronized (lock) {
                if (instance == null)
                    instance = new BelvaZoCore();
            }
        }
        return instance;
    }

    @Override
    public SQSdkInterface getPlatform(Context cxt, InitBean info, SQResultListener initListener) {
        // Returns the platform object right away; the OAID lookup below finishes later, so callers
        // must not expect it to be reported yet.
        SQSdkInterface pf = new Huawei(cxt, info, initListener);

        //获取OAID
        BaseBelvaZoCore.sendLog("start get oaid");
        IdsHelper ids = new IdsHelper();
        // Uses the inherited context field, not the cxt parameter, so that field must already be
        // set when this runs.
        ids.getId(context, new IdsHelper.CallBack() {
            @Override
            public void OnOAIDAvalid(IdsBean bean) {
                BaseBelvaZoCore.sendLog(" got oaid --> " + bean.toString());
                BelvaZoCore.getInstance().reportMDev(bean.toString());
            }
        });
        return pf;
    }

    @Override
    public void init(Context context, String data, SQResultListener initListener) {
        // Stores the app key and turns on the init dialog with this object as its handler before
        // the base init, which may consult both.
        Util.setAppKey(context, data);
        setInitDialogIsShow(true);
        setInitDialog(this);
        super.init(context, data, initListener);
    }

    private NewLoginDialog newLoginDialog;
    @Override
    public void setUrl(String gameUrl, String defaultUrl) {
        // Only the first call builds the dialog; later calls with other URLs are ignored.
        if (newLoginDialog == null) {
            // 只创建一次弹窗
            newLoginDialog = new NewLoginDialog(context, gameUrl, defaultUrl);
            LogUtil.d(" newLoginDialog ---> setUrl");
        }
    }

    public static int dip2px(Context context, float dpValue) {
        float scale = context.getResources().getDisplayMetrics().density;
        // Adding 0.5 before truncating rounds positive results to the nearest pixel, e.g. 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.
        return (int) (dpValue * scale + 0.5F);
    }

    @Override
    public void setCallBack(AuthBaseDialog.ClickCallback clickCallback) {
        // 设置登录弹窗的点击回调
        LogUtil.d(" newLoginDialog ---> setCallBack");
        // Dereferences newLoginDialog without a check, so setUrl must have run first.
        newLoginDialog.setOnClickLoginListener(new NewLoginDialog.OnClickLoginListener() {
            @Override
            public void onClick() {
                ((Activity) context).runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        clickCallback.onClickOk();
                    }
                });
            }
        });
    }

    @Override
    public void dismiss() {
        if (newLoginDialog != null) {
            LogUtil.d(" newLoginDialog ---> dismiss");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newLoginDialog.dismiss();
                }
            });
        }
    }

    @Override
    public void show() {
        if (newLoginDialog != null) {
            LogUtil.d(" newLoginDialog ---> show");
            ((Activity) context).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    newLoginDialog.show();
                }
            });
        }
    }

    @SuppressLint("LogNotTimber")
    @Override
    public void initCore(final Context cxt, final String appkey, final SQResultListener listener) {
        // Assigned first because getReferrer and the dialog methods read this field.
        context = cxt;
        try {
            final Class<?> baseBelvaZoCoreClass = Class.forName("com.belvazo.msdk.BaseBelvaZoCore");
            final Method initConfig;
            final Method initBuglessExtension;
            final Method initSQPlatformRequest;
            Log.i(TAG,"找到com.belvazo.msdk.BaseBelvaZoCore类：");
            // Looks up the exact private signatures; if any is missing, the outer catch falls back
            // to the base initCore.
            initConfig = baseBelvaZoCoreClass.getDeclaredMethod("initConfig", String.class);
            initBuglessExtension = baseBelvaZoCoreClass.getDeclaredMethod("initBuglessExtension");
            initSQPlatformRequest = baseBelvaZoCoreClass.getDeclaredMethod("initSQPlatformRequest", SQResultListener.class);
            initConfig.setAccessible(true);
            initBuglessExtension.setAccessible(true);
            initSQPlatformRequest.setAccessible(true);
            //用appkey初始化配置
            initConfig.invoke(this, appkey);

            final long getReferrerTimestamp = System.currentTimeMillis();
            track("hw_get_refer_start","开始获取华为refer", new HashMap<String, String>());

            //获取refer
            getReferrer(new SQResultListener() {

                @Override
                public void onSuccess(Bundle bundle) {
                    // refer获取成功后继续初始化
                    final long getReferrerResultTimestamp = System.currentTimeMillis();
                    HashMap<String,String> totalTime = new HashMap<>();
                    String totalTimeStr = String.valueOf(getReferrerResultTimestamp - getReferrerTimestamp);
                    totalTime.put("get_refer_time",totalTimeStr);
                    track("hw_get_refer_succ","获取华为refer成功", totalTime);
                    Log.i(TAG,"get_refer_time——>"+totalTimeStr);
                    try {
                        // These two steps run only after a refer was resolved; if either throws,
                        // the base initCore runs from the start instead.
                        initBuglessExtension.invoke(BelvaZoCore.this);
                        initSQPlatformRequest.invoke(BelvaZoCore.this, listener);
                    } catch (Exception e) {
                        track("hw_refer_succ_reflect_failure","refer获取成功后反射异常", new HashMap<String, String>());
                        e.printStackTrace();
                        Log.i(TAG, "referListener回调onSuccess,但是出现异常——>" + e);
                        BelvaZoCore.super.initCore(cxt, appkey, listener);
                    }
                }

                //refer获取失败时走默认初始化
                @Override
                public void onFailture(int code, String msg) {
                    track("hw_get_refer_failure","获取华为refer失败", new HashMap<String, String>());
                    Log.i(TAG, "referListener回调onFailture");
                    BelvaZoCore.super.initCore(cxt, appkey, listener);
                }
            });


        } catch (Exception e) {
            track("hw_reflect_failure","华为反射异常", new HashMap<String, String>());
            e.printStackTrace();
            Log.i(TAG, "反射initCore异常，Exception————>" + e);
            BelvaZoCore.super.initCore(cxt,appkey,listener);
        }
        // Set after the flow has started, so a fallback that calls back at once runs before this
        // assignment.
        baseInitListener = listener;
    }

    /**
    * 从华为应用市场读取refer&extraInfo
    * */
    @SuppressLint("LogNotTimber")
    public void getReferrer(SQResultListener listener){
        //只有refer为默认值sy00000_1时才向华为查询，否则直接返回
        String refer = MultiSDKUtils.getRefer(context);
        // The provider is queried only when the stored refer equals this literal; any other refer
        // reports failure, which sends initCore down the base path.
        if(refer.equals("sy00000_1")){
            Log.i(TAG,"--获取渠道号上传后台获得 refer 并 写入 sp 中--");
        }else {
            Log.i(TAG,"refer: "+refer+"初始化成功！");
            listener.onFailture(0,"");
            return;
        }

        Uri uri = Uri.parse(REFERRER_PROVIDER_URI);
        ContentResolver contentResolver = context.getContentResolver();
        String[] selectionArgs = new String[]{ context.getPackageName() };
        Cursor cursor = null;
        String referrer = null;
        String hw_extraInfo = null;
        try {
            cursor =  contentResolver.query(uri,  null, null, selectionArgs, null);

            // Expects at least five columns: column 0 is taken as the referrer and column 4 as the
            // extra info; an empty or narrower result leaves both null.
            if(cursor != null && cursor.moveToFirst() && cursor.getColumnCount() >= 5){  //读取第一行数据
                referrer = cursor.getString(0);
                hw_extraInfo = cursor.getString(4);

                Log.i(TAG,"packageName=" + context.getPackageName());
                Log.i(TAG,"referrer=" + referrer);
                Log.i(TAG,"hw_extraInfo=" + hw_extraInfo);
            }else{
                Log.i(TAG,"referrer is null");
            }
        }finally {
            // The cursor is closed even if reading it throws.
            if(cursor != null){
                cursor.close();
            }
        }

        //走获取后台refer流程
        if(referrer != null){
            track("hw_get_refer_result","华为真正refer", new HashMap<String, String>());
            // The request is asynchronous, so setExtraInfo below usually runs before the refer
            // response arrives.
            getReferrerResult(referrer,listener);
            //获取真正的huawei_extraInfo
            setExtraInfo(hw_extraInfo);
        }else{
            Log.i(TAG,"渠道号返回为空 ，初始化成功！！");
            listener.onFailture(0,"");
        }
    }

    /**
    * 上传渠道号到后台服务器，根据返回字段存入data中的REFER参数
    * */
    @SuppressLint("LogNotTimber")
    public void getReferrerResult(final String adRef,final SQResultListener referListener){
        try {
            AjaxParams ajaxParams = new AjaxParams();
            // Time in whole seconds, sent as a string and also part of the signed text.
            String time = System.currentTimeMillis() / 1000 + "";
            //字段顺序拼接
            String signed = "adid=" + adRef + "gid=" + MultiSDKUtils.getGID(context)
                    + "pid=" + MultiSDKUtils.getPID(context) + "time=" + time
                    + "SIGN_SALT_PLACEHOLDER";
            // MD5 over the fields joined in fixed order with no separators plus a trailing
            // constant; changing the order or any value changes the digest.
            String sign = Util.Md5(signed);
            Log.i(TAG, "huawei after signed: "+ sign);

            ajaxParams.put("adid", adRef);//渠道包
            ajaxParams.put("gid", MultiSDKUtils.getGID(context));//游戏id
            ajaxParams.put("pid", MultiSDKUtils.getPID(context));//母包id
            ajaxParams.put("time", time);//时间戳
            ajaxParams.put("sign", sign);//签名sign

            Log.i(TAG, "request: > " + REQUEST_URL+"\n    "+ajaxParams.toString());
            FinalHttp fh = new FinalHttp();
            fh.get(REQUEST_URL, ajaxParams , new AjaxCallBack<Object>() {
                @Override
                public void onSuccess(Object o) {
                    // Assumes the response body arrives as a String; the cast would throw
                    // otherwise.
                    String response = (String) o;
                    Log.i(TAG, "response: > " + REQUEST_URL+"\n   " + Util.encodingtoStr(response));
                    try {
                        JSONObject jo = new JSONObject(response);
                        String oldRefer = MultiSDKUtils.getRefer(context);
                        Log.i(TAG,"当前refer="+MultiSDKUtils.getRefer(context));
                        Log.i(TAG,"修改 refer --");
                        // A missing data object throws JSONException and reports failure; a data
                        // object lacking REFER keeps the old refer yet still reports success.
                        MultiSDKUtils.setRefer(context,jo.getJSONObject("data").optString("REFER", oldRefer));
                        referListener.onSuccess(new Bundle());
                    }catch (JSONException e){
                        e.printStackTrace();
                        referListener.onFailture(0,"");
                    }
                    Log.i(TAG,"当前refer="+MultiSDKUtils.getRefer(context));
                }

                @Override
                public void onFailure(Throwable t, int errorNo, String strMsg) {
                    Log.i(TAG,"网络请求失败，但继续走流程，初始化成功");
                    // Network failure reports failure so initCore falls back to the base path
                    // instead of stalling.
                    referListener.onFailture(0,"");
                }
            });
        }catch (Exception e){
            Log.i(TAG,"上传渠道信息失败，但继续走流程，初始化成功");
            e.printStackTrace();
            referListener.onFailture(0,"");
        }
    }

    @SuppressLint("LogNotTimber")
    public void setExtraInfo(String hw_extraInfo){
        // A null value leaves any previously stored extra info in place.
        if(hw_extraInfo != null){
            setExtraInfoToSp(context,hw_extraInfo);
            track("hw_get_extra_info_succ","华为获取真正hw_extraInfo成功", new HashMap<String, String>());
            Log.i(TAG, "hw_extraInfo获取成功");
        }else{

            track("hw_get_extra_info_failure","华为获取真正hw_extraInfo失败", new HashMap<String, String>());
            Log.i(TAG, "hw_extraInfo获取失败");
        }
    }

    public static void setExtraInfoToSp(Context context,String extraInfo){
        SharedPreferences sharedPreferences = context.getSharedPreferences(SQ_PREFS,Context.MODE_PRIVATE);
        SharedPreferences.Editor edit = sharedPreferences.edit();
        edit.putString(EXTRA_INFO,extraInfo);
        // commit writes synchronously and overwrites the earlier value under the same key.
        edit.commit();
    }
}
