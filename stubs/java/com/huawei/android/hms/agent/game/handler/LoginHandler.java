/*
 * Stand-in for Huawei's HMS agent (sign-in and billing services, not served by a registry).
 */
package com.huawei.android.hms.agent.game.handler;

import com.huawei.hms.support.api.entity.game.GameUserData;

public interface LoginHandler {
    void onResult(int retCode, GameUserData user);

    void onChange();
}
