/*
 * Stand-in for Huawei's AGConnect auth service: a signed-in user; link adds a Huawei game account
 * and keeps the uid.
 */
package com.huawei.agconnect.auth;

import com.huawei.hmf.tasks.Task;

import java.util.HashMap;
import java.util.Map;

public class AGConnectUser {
    private final String uid;
    private String providerId = "0";
    private String displayName;

    AGConnectUser(String uid) {
        this.uid = uid;
    }

    public String getUid() {
        return uid;
    }

    public String getProviderId() {
        return providerId;
    }

    public String getDisplayName() {
        return displayName;
    }

    /**
     * Always null, even after link; AGConnect gives the linked account's email.
     */
    public String getEmail() {
        return null;
    }

    public String getPhotoUrl() {
        return null;
    }

    public Map<String, String> getProviderInfo() {
        Map<String, String> info = new HashMap<String, String>();
        info.put("provider", providerId);
        return info;
    }

    public Task<SignInResult> link(AGConnectAuthCredential credential) {
        if (AGConnectAuth.linkFailure != null) {
            return Task.failed(AGConnectAuth.linkFailure);
        }
        providerId = credential.providerId;
        displayName = credential.displayName;
        return Task.succeeded(new SignInResult(this));
    }
}
