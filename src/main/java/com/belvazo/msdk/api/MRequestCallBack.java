/*
 * Callback for verifyTokenRequst: the raw response body on success, the HTTP failure message on
 * error.
 */
package com.belvazo.msdk.api;

public interface MRequestCallBack {
    public void onRequestSuccess(String data);
    public void onRequestError(String msg);
}
