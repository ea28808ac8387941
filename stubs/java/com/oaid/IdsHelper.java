/*
 * Stand-in for the device-id (OAID) service: answers on the main looper with the device's
 * ANDROID_ID.
 */
package com.oaid;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;

public class IdsHelper {

    public void getId(Context context, final CallBack callBack) {
        final String id = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                callBack.OnOAIDAvalid(new IdsBean(id));
            }
        });
    }

    public interface CallBack {
        void OnOAIDAvalid(IdsBean bean);
    }
}
