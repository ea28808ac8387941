/*
 * Tests of login, account change and the guest rules after a finished init. Logins go through the
 * chooser dialog by button text; "loginAgain" calls login with no tap, so it only passes when the
 * SDK answers from the saved login type without showing the chooser. Guest play is reported to the
 * server over time, which tests drive by sending time-tick broadcasts; server switches (interval,
 * forceBindAfter, accounts, refused) and the HMSAgent and AGConnectAuth switches set what each
 * step meets. Tests count logged requests to show that something happened once, again, or stopped.
 */
package com.belvazo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import com.belvazo.msdk.api.sdk.LoginPreferences;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.android.hms.agent.HMSAgent;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
    /**
     * Chooser button texts for guest and Huawei-account login; they must equal the dialog's labels
     * exactly.
     */
    private static final String GUEST = "游客登录";
    private static final String HUAWEI = "华为账号登录";
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
        game.init();
    }

    @After
    public void tearDown() {
        game.server.stop();
    }

    private void tick() throws Exception {
        // ACTION_TIME_TICK is the broadcast the system sends once a minute, so each call counts as
        // a minute of guest play; settle then lets any report it starts reach the server.
        game.activity.sendBroadcast(new Intent(Intent.ACTION_TIME_TICK));
        GameHarness.settle();
    }

    private GameHarness.Answer loginAgain() throws Exception {
        // No dialog is tapped here, so a chooser showing instead of an answer makes waitFor time
        // out.
        GameHarness.Answer answer = new GameHarness.Answer();
        BelvaZoCore.getInstance().login(game.activity, answer);
        GameHarness.waitFor(answer);
        return answer;
    }

    @Test
    public void firstLoginAsHuaweiPlayer() throws Exception {
        GameHarness.Answer answer = game.login(HUAWEI);

        assertEquals("10001", answer.bundle.getString("uid"));
        assertNotNull(answer.bundle.getString("token"));
        assertTrue(LoginPreferences.getInstance().isHuaweiLogined());
        assertTrue(HMSAgent.Game.floatWindowShown);
        // The verify request's pdata JSON must carry the player id that HMSAgent's login gave,
        // "hw10001" by default.
        assertEquals("hw10001", new org.json.JSONObject(game.server.requests("verifyToken").get(0).get("pdata")).getString("playerId"));
    }

    @Test
    public void firstLoginAsGuestStartsReports() throws Exception {
        // Set to shown first so the test proves guest login hides the float window.
        HMSAgent.Game.floatWindowShown = true;

        GameHarness.Answer answer = game.login(GUEST);

        assertEquals("10001", answer.bundle.getString("uid"));
        assertFalse(HMSAgent.Game.floatWindowShown);
        assertFalse(LoginPreferences.getInstance().isHuaweiLogined());
        game.waitForRequests("reportAuthDuration", 1);
        assertEquals(answer.bundle.getString("token"), game.server.requests("reportAuthDuration").get(0).get("token"));
    }

    @Test
    public void cancelAndFailuresAnswer203() throws Exception {
        // Steps run in this order and share state: cancel in the chooser, then HMS login failing
        // with 2001, then the server refusing verifyToken, then AGConnect sign-in canceled. Each
        // must answer 203 and leave the chooser to show again.
        GameHarness.Answer cancel = game.login("取消");
        assertEquals(Integer.valueOf(203), cancel.code);
        assertEquals("取消登录", cancel.msg);

        HMSAgent.Game.loginResult = 2001;
        GameHarness.Answer hmsFailed = game.login(HUAWEI);
        assertEquals(Integer.valueOf(203), hmsFailed.code);
        assertEquals("登录失败", hmsFailed.msg);

        game.server.refused.add("verifyToken");
        GameHarness.Answer refused = game.login(GUEST);
        assertEquals(Integer.valueOf(203), refused.code);

        // Cleared so the last step meets only the canceled sign-in, not the refused verify.
        game.server.refused.clear();
        AGConnectAuth.signInCanceled = true;
        GameHarness.Answer agcCanceled = game.login(GUEST);
        assertEquals("取消登录", agcCanceled.msg);
        // After every failure the SDK still treats the next login as a first one.
        assertTrue(LoginPreferences.getInstance().isFirstLogin());
    }

    @Test
    public void loginAgainUsesSavedTypeAndChangeAccountLogsIn() throws Exception {
        String uid = game.login(HUAWEI).bundle.getString("uid");

        GameHarness.Answer again = loginAgain();
        assertEquals(uid, again.bundle.getString("uid"));
        // No chooser shown on the second login.
        assertNull(GameHarness.dialogWith(HUAWEI));

        GameHarness.Answer changed = new GameHarness.Answer();
        BelvaZoCore.getInstance().changeAccount(game.activity, changed);
        GameHarness.waitFor(changed);
        assertEquals(uid, changed.bundle.getString("uid"));
        // One verifyToken for each of the three logins: the first, loginAgain and changeAccount.
        assertEquals(3, game.server.requests("verifyToken").size());
    }

    @Test
    public void guestReportsFollowIntervalAndStop() throws Exception {
        // Trace with interval 2: one report right after login (count 1); the first tick adds none,
        // the second adds report 2. After the uid is mapped to a Huawei account on the server, two
        // ticks bring report 3, and two more add nothing, so reports stop once the account is
        // bound elsewhere.
        game.server.interval = 2;
        String uid = game.login(GUEST).bundle.getString("uid");
        game.waitForRequests("reportAuthDuration", 1);
        // Lets any pending request land so the later counts start from a quiet state.
        GameHarness.settle();

        tick();
        assertEquals(1, game.server.requests("reportAuthDuration").size());
        tick();
        game.waitForRequests("reportAuthDuration", 2);

        game.server.accounts.put("hw:elsewhere", uid);
        tick();
        tick();
        game.waitForRequests("reportAuthDuration", 3);
        tick();
        tick();
        assertEquals(3, game.server.requests("reportAuthDuration").size());
    }

    @Test
    public void forcedBindTurnsGuestIntoHuaweiAccount() throws Exception {
        // With forceBindAfter 2 the second report brings up the forced bind dialog; before that
        // tick it must not show.
        game.server.forceBindAfter = 2;
        String uid = game.login(GUEST).bundle.getString("uid");
        game.waitForRequests("reportAuthDuration", 1);
        GameHarness.settle();
        assertNull(GameHarness.dialogWith("游客体验已结束，请登录华为账号继续游戏"));

        tick();
        GameHarness.waitForDialog("游客体验已结束，请登录华为账号继续游戏");
        // The forced bind dialog hides its close button, unlike the pay dialog in PayTest, so the
        // guest cannot dismiss it.
        assertEquals(View.GONE, GameHarness.find(GameHarness.dialogWith("登录华为账号"), "关闭").getVisibility());

        GameHarness.click("登录华为账号");
        GameHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginPreferences.getInstance().isHuaweiLogined();
            }
        });
        assertNull(GameHarness.dialogWith("登录华为账号"));
        // The count stays at 2 after a tick, so binding stopped the guest reports; the next login
        // still gives the guest's uid.
        tick();
        assertEquals(2, game.server.requests("reportAuthDuration").size());

        assertEquals(uid, loginAgain().bundle.getString("uid"));
    }

    @Test
    public void bindFailuresOfferBackToGameOrBindAgain() throws Exception {
        game.login(HUAWEI);
        // Saved as guest after a Huawei login, so loginAgain takes the guest path and, with
        // forceBindAfter 1, meets the bind dialog at once.
        LoginPreferences.getInstance().setLoginType(LoginPreferences.LOGINT_ANONYMOUS);
        game.server.forceBindAfter = 1;
        loginAgain();
        GameHarness.Answer back = new GameHarness.Answer();
        BelvaZoCore.getInstance().setBackToGameLoginListener(back);
        GameHarness.waitForDialog("登录华为账号");

        GameHarness.click("登录华为账号");
        // Player "hw10001" is already tied to the first login's account, so binding it shows the
        // already-bound dialog while the bind dialog stays open.
        GameHarness.waitForDialog("该华为账号已绑定其他游戏账号");
        assertNotNull(GameHarness.dialogWith("登录华为账号"));

        // Another player and a failing link make the rebind reach checkBound again and then show
        // "绑定失败", with no transferBound sent.
        HMSAgent.Game.playerId = "hw20002";
        AGConnectAuth.linkFailure = new Exception("link refused");
        GameHarness.click("重新绑定");
        GameHarness.waitForDialog("绑定失败");
        assertEquals(2, game.server.requests("checkBound").size());
        assertTrue(game.server.requests("transferBound").isEmpty());

        // Choosing to play as the Huawei account logs in as Huawei, answers the back-to-game
        // listener and closes the bind dialog.
        GameHarness.click("使用华为账号进入游戏");
        assertTrue(LoginPreferences.getInstance().isHuaweiLogined());
        assertNotNull(back.bundle);
        assertNull(GameHarness.dialogWith("登录华为账号"));
    }
}
