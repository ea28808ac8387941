/*
 * Stand-in for the afinal HTTP library's callback: the body arrives as a String on the main looper.
 */
package com.belvazo.afinal.http;

/**
 * No start or progress hooks, unlike afinal.
 */
public abstract class AjaxCallBack<T> {

    public void onSuccess(T t) {
    }

    public void onFailure(Throwable t, int errorNo, String strMsg) {
    }
}
