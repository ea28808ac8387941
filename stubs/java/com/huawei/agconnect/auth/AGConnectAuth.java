/*
 * Stand-in for Huawei's AGConnect auth service: anonymous sign-in makes a user with a new uid and
 * keeps it as the current user until signOut. The public static fields are for a test's own call
 * only: the next sign-in or link fails with the given exception, or the sign-in is canceled.
 */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

import java.util.UUID;

public class AGConnectAuth {
    public static Exception signInFailure;
    public static boolean signInCanceled;
    public static Exception linkFailure;

    private static final AGConnectAuth INSTANCE = new AGConnectAuth();
    private AGConnectUser currentUser;

    public static AGConnectAuth getInstance() {
        return INSTANCE;
    }

    public AGConnectUser getCurrentUser() {
        return currentUser;
    }

    public void signOut() {
        currentUser = null;
    }

    public Task<SignInResult> signInAnonymously() {
        if (signInCanceled) {
            return Task.canceled();
        }
        if (signInFailure != null) {
            return Task.failed(signInFailure);
        }
        currentUser = new AGConnectUser(UUID.randomUUID().toString().replace("-", ""));
        return Task.succeeded(new SignInResult(currentUser));
    }
}
