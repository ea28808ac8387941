/*
 * Singleton over the hw_login_prefs preferences. It records whether the first login has happened
 * and which login type was used last. init must run before getInstance, which otherwise returns
 * null.
 */
package com.belvazo.msdk.api.sdk;

import android.content.Context;
import android.content.SharedPreferences;

/**
 * 保存是否首次登录和上次登录的账号类型
 */
public class LoginPreferences {
    public static final int LOGINT_HUAWEI = 1;
    public static final int LOGINT_ANONYMOUS = 2;

    private static LoginPreferences instance;
    private SharedPreferences preferences;

    private LoginPreferences(Context context) {
        preferences = context.getSharedPreferences("hw_login_prefs", Context.MODE_PRIVATE);
    }

    public static void init(Context context) {
        instance = new LoginPreferences(context);
    }

    public static LoginPreferences getInstance() {
        return instance;
    }

    /**
     * Returns true until handleFirstLogin has been called once.
     */
    public boolean isFirstLogin() {
        return preferences.getBoolean("first_login", true);
    }

    public void handleFirstLogin() {
        preferences.edit().putBoolean("first_login", false).commit();
    }

    /**
     * An unset type reads as 0, so only a stored LOGINT_HUAWEI (1) gives true; LOGINT_ANONYMOUS
     * (2) gives false.
     */
    public boolean isHuaweiLogined() {
        return preferences.getInt("login_type", 0) == LOGINT_HUAWEI;
    }

    public void setLoginType(int loginType) {
        preferences.edit().putInt("login_type", loginType).commit();
    }
}
