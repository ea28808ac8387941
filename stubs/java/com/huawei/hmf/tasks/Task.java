/*
 * Stand-in for Huawei's hmf tasks: a task whose outcome is known when it is made and is handed to
 * the listeners on the main looper, after the caller has added them.
 */
package com.huawei.hmf.tasks;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.List;

public class Task<T> {
    private final T result;
    private final Exception exception;
    private final boolean canceled;
    private final List<Object> listeners = new ArrayList<Object>();

    private Task(T result, Exception exception, boolean canceled) {
        this.result = result;
        this.exception = exception;
        this.canceled = canceled;
        // Listeners added after this posted delivery has run are never called in this stub, unlike
        // the hmf tasks library, which still calls a listener that is added to a task that has
        // already finished.
        new Handler(Looper.getMainLooper()).post(new Runnable() {
            public void run() {
                deliver();
            }
        });
    }

    public static <T> Task<T> succeeded(T result) {
        return new Task<T>(result, null, false);
    }

    public static <T> Task<T> failed(Exception exception) {
        return new Task<T>(null, exception, false);
    }

    public static <T> Task<T> canceled() {
        return new Task<T>(null, null, true);
    }

    public boolean isSuccessful() {
        return exception == null && !canceled;
    }

    public Task<T> addOnSuccessListener(OnSuccessListener<T> listener) {
        listeners.add(listener);
        return this;
    }

    public Task<T> addOnFailureListener(OnFailureListener listener) {
        listeners.add(listener);
        return this;
    }

    public Task<T> addOnCanceledListener(OnCanceledListener listener) {
        listeners.add(listener);
        return this;
    }

    public Task<T> addOnCompleteListener(OnCompleteListener<T> listener) {
        listeners.add(listener);
        return this;
    }

    @SuppressWarnings("unchecked")
    private void deliver() {
        for (Object listener : listeners) {
            if (listener instanceof OnSuccessListener && isSuccessful()) {
                ((OnSuccessListener<T>) listener).onSuccess(result);
            } else if (listener instanceof OnFailureListener && exception != null) {
                ((OnFailureListener) listener).onFailure(exception);
            } else if (listener instanceof OnCanceledListener && canceled) {
                ((OnCanceledListener) listener).onCanceled();
            } else if (listener instanceof OnCompleteListener) {
                ((OnCompleteListener<T>) listener).onComplete(this);
            }
        }
    }
}
