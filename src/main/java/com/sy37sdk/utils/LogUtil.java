/*
 * Writes debug-level log messages under the tag sqsdk.
 */
package com.sy37sdk.utils;

import android.util.Log;

public class LogUtil {
    private static final String TAG = "sqsdk";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }
}
