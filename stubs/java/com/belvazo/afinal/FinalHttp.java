/*
 * Stand-in for the afinal HTTP library (not served by a registry): a real GET on a background
 * thread, answered on the main looper. The system property "sdk.server" (for example
 * http://127.0.0.1:8123) replaces scheme, host and port of every URL.
 */
package com.belvazo.afinal;

import android.os.Handler;
import android.os.Looper;

import com.belvazo.afinal.http.AjaxCallBack;
import com.belvazo.afinal.http.AjaxParams;

import java.io.ByteArrayOutputStream;
import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class FinalHttp {

    /**
     * Each call starts its own thread and answers with only onSuccess or onFailure, never afinal's
     * onStart or progress calls; errorNo is the HTTP status, or 0 when the request failed before
     * one was read.
     */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public void get(final String url, final AjaxParams params, final AjaxCallBack callBack) {
        final Handler main = new Handler(Looper.getMainLooper());
        new Thread(new Runnable() {
            @Override
            public void run() {
                String body = null;
                int code = 0;
                Throwable error = null;
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(target(url, params)).openConnection();
                    connection.setConnectTimeout(5000);
                    connection.setReadTimeout(5000);
                    code = connection.getResponseCode();
                    InputStream in = code < 400 ? connection.getInputStream() : connection.getErrorStream();
                    ByteArrayOutputStream out = new ByteArrayOutputStream();
                    if (in != null) {
                        in.transferTo(out);
                        in.close();
                    }
                    body = out.toString("UTF-8");
                    if (code >= 400) {
                        error = new RuntimeException("HTTP " + code);
                    }
                } catch (Exception e) {
                    error = e;
                }
                final String result = body;
                final int errorNo = code;
                final Throwable failure = error;
                main.post(new Runnable() {
                    @Override
                    public void run() {
                        if (failure == null) {
                            callBack.onSuccess(result);
                        } else {
                            callBack.onFailure(failure, errorNo, String.valueOf(failure.getMessage()));
                        }
                    }
                });
            }
        }).start();
    }

    static String target(String url, AjaxParams params) throws Exception {
        String server = System.getProperty("sdk.server");
        if (server != null) {
            URL u = new URL(url);
            url = server + u.getFile();
        }
        String query = params == null ? "" : params.toString();
        return query.isEmpty() ? url : url + "?" + query;
    }
}
