/*
 * Result callback used across the SDK: a Bundle on success, or an error code and message on
 * failure.
 */
package com.belvazo.msdk.api;

import android.os.Bundle;

public interface SQResultListener {
    public void onSuccess(Bundle bundle);
    public void onFailture(int code, String msg);
}
