/*
 * Tests of pay and of the game-facing calls around it, after a finished init. A pay as a Huawei
 * player places an order at the server and hands a PayReq to HMSAgent.Pay, whose switches choose
 * the pay and order-check results; every such pay in these tests ends as failure 203 and only the
 * message differs. A guest who pays is sent to the bind dialog instead of ordering. The last test
 * covers role info, the float window across pause and resume, account switch, logout, exit and the
 * dip-to-pixel helper.
 */
package com.belvazo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;

import com.belvazo.msdk.api.sdk.LoginPreferences;
import com.huawei.android.hms.agent.HMSAgent;
import com.huawei.hms.support.api.entity.pay.PayReq;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Callable;

@RunWith(RobolectricTestRunner.class)
public class PayTest {
    /**
     * Text of the dialog a guest sees on pay; tests find that dialog by it.
     */
    private static final String PAY_TIP = "为了保障您的账户安全，请登录后再充值";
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

    private GameHarness.Answer pay() throws Exception {
        GameHarness.Answer answer = new GameHarness.Answer();
        // Judging by the assertions below, the second and third arguments become the PayReq's
        // productName and productDesc and 6f becomes its amount "6.00".
        BelvaZoCore.getInstance().pay(game.activity, "cp-order-1", "60钻石", "60颗钻石", "diamond_60", "role-1", "战神",
                "s1", "10", 0, 6f, 1, answer);
        return answer;
    }

    private String payAndWait() throws Exception {
        GameHarness.Answer answer = pay();
        GameHarness.waitFor(answer);
        // Every pay here ends as failure 203; the message tells the outcomes apart.
        assertEquals(Integer.valueOf(203), answer.code);
        return answer.msg;
    }

    @Test
    public void huaweiPayOrdersThenEndsUnpaid() throws Exception {
        game.login("华为账号登录");

        // Default pay result 30000 answers "用户取消支付！".
        assertEquals("用户取消支付！", payAndWait());

        Map<String, String> order = game.server.requests("order").get(0);
        assertEquals("1", new JSONObject(order.get("pdata")).getString("hms"));
        PayReq req = HMSAgent.Pay.lastRequest;
        assertEquals("60钻石", req.productName);
        assertEquals("60颗钻石", req.productDesc);
        assertEquals("6.00", req.amount);
        assertEquals("M10001_1", req.requestId);
        // The test expects merchantId and applicationID to be fixed prefixes, "890086" and "10",
        // followed by the gid the order request sent.
        assertEquals("890086" + order.get("gid"), req.merchantId);
        assertEquals("SY Games", req.merchantName);
        assertEquals("10" + order.get("gid"), req.applicationID);
        assertNotNull(req.sign);
    }

    @Test
    public void payFailuresAndUncheckedPaymentAnswerFailed() throws Exception {
        game.login("华为账号登录");

        // Three outcomes in turn: pay result 30099; pay 0 with the order check also 0; the server
        // refusing the order. All answer failure, and each pay still sends an order request, three
        // in all.
        HMSAgent.Pay.payResult = 30099;
        assertEquals("支付失败！", payAndWait());

        HMSAgent.Pay.payResult = 0;
        HMSAgent.Pay.orderResult = 0;
        assertEquals("支付失败！", payAndWait());

        game.server.refused.add("order");
        assertEquals("拒绝请求", payAndWait());
        assertEquals(3, game.server.requests("order").size());
    }

    @Test
    public void guestIsAskedToBindBeforePaying() throws Exception {
        game.login("游客登录");

        GameHarness.Answer closed = pay();
        GameHarness.settle();
        // When paying, the bind dialog shows its close button; closing it answers neither pay.
        assertEquals(View.VISIBLE, GameHarness.find(GameHarness.dialogWith(PAY_TIP), "关闭").getVisibility());
        GameHarness.click("关闭");
        assertNull(GameHarness.dialogWith(PAY_TIP));

        GameHarness.Answer bound = pay();
        GameHarness.settle();
        GameHarness.click("登录华为账号");
        GameHarness.waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return LoginPreferences.getInstance().isHuaweiLogined();
            }
        });
        GameHarness.settle();
        // Binding from the pay dialog transfers the guest once and places no order, and neither
        // pay listener ever answers.
        assertEquals(1, game.server.requests("transferBound").size());
        assertTrue(game.server.requests("order").isEmpty());
        assertFalse(closed.answered() || bound.answered());
    }

    @Test
    @Config(qualifiers = "440dpi")
    public void roleInfoFloatWindowLogoutAndListeners() throws Exception {
        BelvaZoCore core = BelvaZoCore.getInstance();
        core.onResume();
        GameHarness.settle();
        // Before any login, resume does not show the float window.
        assertFalse(HMSAgent.Game.floatWindowShown);

        HashMap<String, String> role = new HashMap<String, String>();
        role.put("roleLevel", "12");
        role.put("roleName", "战神");
        role.put("serverName", "一区");
        role.put("partyName", "天下会");
        // Map keys to GamePlayerInfo fields, as asserted: roleLevel to rank, roleName to role,
        // serverName to area, partyName to sociaty.
        core.submitRoleInfo(role);
        assertEquals("12", HMSAgent.Game.savedPlayerInfo.rank);
        assertEquals("战神", HMSAgent.Game.savedPlayerInfo.role);
        assertEquals("一区", HMSAgent.Game.savedPlayerInfo.area);
        assertEquals("天下会", HMSAgent.Game.savedPlayerInfo.sociaty);

        game.login("华为账号登录");
        core.onPause();
        assertFalse(HMSAgent.Game.floatWindowShown);
        core.onResume();
        assertTrue(HMSAgent.Game.floatWindowShown);

        GameHarness.Answer back = new GameHarness.Answer();
        core.setBackToGameLoginListener(back);
        // Calls onChange on the handler of the last HMS login, which should answer the
        // back-to-game listener.
        HMSAgent.Game.switchAccount();
        assertNotNull(back.bundle);

        GameHarness.Answer logout = new GameHarness.Answer();
        core.logout(game.activity, logout);
        GameHarness.Answer exit = new GameHarness.Answer();
        core.showExitDailog(game.activity, exit);
        assertNotNull(logout.bundle);
        assertNotNull(exit.bundle);

        assertEquals(28, BelvaZoCore.dip2px(game.activity, 10));
    }
}
