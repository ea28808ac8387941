package com.sy37sdk.utils;

import android.content.Context;

import java.security.MessageDigest;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public class Util {

    /**
     * 存入 sq_prefs，MultiSDKUtils.getKey 读取
     */
    public static void setAppKey(Context context, String appKey) {
        context.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE).edit().putString("appkey", appKey).commit();
    }

    public static String Md5(String str) {
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(str.getBytes("UTF-8"));
            StringBuilder sb = new StringBuilder();
            for (byte b : digest) {
                // b & 0xff maps a negative byte into 0–255, so -1 prints as "ff". The result is 32
                // lowercase hex characters, or an empty string if hashing fails.
                sb.append(String.format("%02x", b & 0xff));
            }
            return sb.toString();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * 把返回内容里的 \\uXXXX 转成文字，用于打印日志
     */
    public static String encodingtoStr(String str) {
        if (str == null) {
            return null;
        }
        Matcher matcher = Pattern.compile("\\\\u([0-9a-fA-F]{4})").matcher(str);
        StringBuffer sb = new StringBuffer();
        while (matcher.find()) {
            matcher.appendReplacement(sb, Matcher.quoteReplacement(String.valueOf((char) Integer.parseInt(matcher.group(1), 16))));
        }
        matcher.appendTail(sb);
        return sb.toString();
    }
}
