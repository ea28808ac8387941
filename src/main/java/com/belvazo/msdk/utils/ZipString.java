/*
 * zipString2Json returns its argument unchanged, so callers get back exactly the string they pass
 * in.
 */
package com.belvazo.msdk.utils;

/**
 * 原SDK对key的私有编码不在本项目中，这里不做任何解码：原样返回传入的字符串。
 */
public class ZipString {
    public static String zipString2Json(String str) {
        return str;
    }
}
