/*
 * Reads SDK settings from two places. Fixed values come from an assets properties file, loaded
 * once and cached. Values saved at runtime live in the sq_prefs preferences. refer looks in the
 * preferences first and falls back to the file.
 */
package com.belvazo.msdk.api;

import android.content.Context;
import android.widget.Toast;

import java.io.InputStream;
import java.util.Properties;

/**
 * gid, pid, 默认refer和初始化弹窗的地址来自 assets/sdk_config.properties；
 * 之后设置的refer和appkey存在 sq_prefs 中。
 */
public class MultiSDKUtils {
    private static final String SQ_PREFS = "sq_prefs";
    private static Properties config;

    public static synchronized String getConfig(Context context, String name) {
        // Loaded lazily under the class lock, so concurrent first calls read the file only once.
        // If opening or parsing fails, an empty Properties is cached anyway, so the file is never
        // retried and every key returns an empty string.
        if (config == null) {
            Properties properties = new Properties();
            try {
                InputStream in = context.getAssets().open("sdk_config.properties");
                properties.load(in);
                in.close();
            } catch (Exception e) {
                e.printStackTrace();
            }
            config = properties;
        }
        return config.getProperty(name, "");
    }

    public static String getGID(Context context) {
        return getConfig(context, "gid");
    }

    public static String getPID(Context context) {
        return getConfig(context, "pid");
    }

    public static String getRefer(Context context) {
        return context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE)
                .getString("refer", getConfig(context, "refer"));
    }

    public static void setRefer(Context context, String refer) {
        context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE).edit().putString("refer", refer).commit();
    }

    public static String getKey(Context context) {
        return context.getSharedPreferences(SQ_PREFS, Context.MODE_PRIVATE).getString("appkey", "");
    }

    public static void showTips(Context context, String tips) {
        Toast.makeText(context, tips, Toast.LENGTH_SHORT).show();
    }
}
