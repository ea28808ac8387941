/*
 * Stand-in for Huawei's AGConnect auth service: the account a user is linked to.
 */
package com.huawei.agconnect.auth;

public class AGConnectAuthCredential {
    final String providerId;
    final String displayName;

    AGConnectAuthCredential(String providerId, String displayName) {
        this.providerId = providerId;
        this.displayName = displayName;
    }
}
