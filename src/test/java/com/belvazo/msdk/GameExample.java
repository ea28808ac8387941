/*
 * Walks one game session through BelvaZoCore, with GameHarness driving the activity and server.
 * The steps are init, guest login, role submission, a pay that first asks the guest to bind, a
 * second pay, then logout, printing each listener result.
 */
package com.belvazo.msdk;

import android.os.Bundle;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.HashMap;

/**
 * The example (not part of the plain test run): a game on a plain Activity against the SDK
 * server stand-in. Run with: mvn -B -q test -Dtest=GameExample
 */
@RunWith(RobolectricTestRunner.class)
public class GameExample {

    private static void print(String call, GameHarness.Answer answer) {
        Bundle b = answer.bundle;
        // A null bundle means the listener failed. An empty bundle prints as onSuccess(), and any
        // other bundle shows uid, uname and token.
        System.out.println(call + " -> " + (b == null ? "onFailture(" + answer.code + ", " + answer.msg + ")"
                : "onSuccess(" + (b.isEmpty() ? "" : "uid=" + b.getString("uid") + ", uname=" + b.getString("uname")
                + ", token=" + b.getString("token")) + ")"));
    }

    @Test
    public void playAGame() throws Exception {
        GameHarness game = new GameHarness();
        BelvaZoCore core = BelvaZoCore.getInstance();

        print("init", game.init());
        print("login (游客登录)", game.login("游客登录"));

        HashMap<String, String> role = new HashMap<String, String>();
        role.put("roleLevel", "1");
        role.put("roleName", "新手");
        role.put("serverName", "一区");
        role.put("partyName", "");
        core.submitRoleInfo(role);
        GameHarness.settle();
        System.out.println("submitRoleInfo -> HMS savePlayerInfo(" + com.huawei.android.hms.agent.HMSAgent.Game.savedPlayerInfo.role + ")");

        // A guest is asked to bind first; bound to Huawei, the pay runs and ends unpaid.
        core.pay(game.activity, "cp-1", "60钻石", "60颗钻石", "diamond_60", "role-1", "新手", "s1", "1", 0, 6f, 1, new GameHarness.Answer());
        GameHarness.settle();
        // The clicked text matches TipDialog's login button, which is how the binding prompt from
        // the first pay is answered.
        GameHarness.click("登录华为账号");
        GameHarness.settle();
        System.out.println("pay as guest -> tip shown, guest bound to a Huawei account");
        GameHarness.Answer pay = new GameHarness.Answer();
        core.pay(game.activity, "cp-1", "60钻石", "60颗钻石", "diamond_60", "role-1", "新手", "s1", "1", 0, 6f, 1, pay);
        // Only this pay is waited on through its Answer; the first pay's Answer is never read.
        GameHarness.waitFor(pay);
        print("pay", pay);

        GameHarness.Answer logout = new GameHarness.Answer();
        core.logout(game.activity, logout);
        print("logout", logout);
        game.server.stop();
    }
}
