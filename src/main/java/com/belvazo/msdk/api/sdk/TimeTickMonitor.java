/*
 * Counts the system's once-a-minute time-tick broadcasts. Each time the count reaches the set
 * number of minutes, it calls the listener and starts counting again.
 */
package com.belvazo.msdk.api.sdk;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;

/**
 * 数 ACTION_TIME_TICK(每分钟一次)，到了设定的分钟数就回调一次
 */
public class TimeTickMonitor extends BroadcastReceiver {
    private Context context;
    private OnTimeTickListener listener;
    private boolean registered = false;
    private int minutes;
    private int ticks;

    public TimeTickMonitor(Context context, OnTimeTickListener listener) {
        this.context = context;
        this.listener = listener;
    }

    public void resetTimeMonitor(int minutes) {
        this.minutes = minutes;
        ticks = 0;
        if (!registered) {
            // Registered at runtime because time-tick broadcasts only reach dynamically registered
            // receivers. The flag prevents a second registration when the monitor is reset.
            context.registerReceiver(this, new IntentFilter(Intent.ACTION_TIME_TICK));
            registered = true;
        }
    }

    public void unregister() {
        if (registered) {
            context.unregisterReceiver(this);
            registered = false;
        }
    }

    @Override
    public void onReceive(Context context, Intent intent) {
        // With minutes set to 5, the listener fires on ticks 5, 10, 15 and so on; minutes of 0 or
        // less fire on every tick. A reset restarts the count.
        if (Intent.ACTION_TIME_TICK.equals(intent.getAction()) && ++ticks >= minutes) {
            ticks = 0;
            listener.onTimeTick();
        }
    }

    public interface OnTimeTickListener {
        public void onTimeTick();
    }
}
