/*
 * Stand-in for Huawei's hmf tasks: a task listener.
 */
package com.huawei.hmf.tasks;

public interface OnFailureListener {
    void onFailure(Exception e);
}
