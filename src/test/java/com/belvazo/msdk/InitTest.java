/*
 * Tests of SDK init as a game makes it through GameHarness: the init dialog, the refer taken from
 * the referrer content provider, and the requests the stub server logs by name (init,
 * getReferByChannel, mdev, track). Each test sets the ReferrerProvider switches or server lists
 * first, then runs init, then checks the refer the SDK keeps, the "extra_info" it saved and the
 * parameters of the logged requests. The default refer expected when no lookup changes it is
 * "sy00000_1". Each test gets a fresh harness and stops its server afterwards.
 */
package com.belvazo.msdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.provider.Settings;
import android.webkit.WebView;

import com.belvazo.msdk.api.MultiSDKUtils;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import stub.ReferrerProvider;

@RunWith(RobolectricTestRunner.class)
public class InitTest {
    private GameHarness game;

    @Before
    public void setUp() throws Exception {
        game = new GameHarness();
    }

    @After
    public void tearDown() {
        game.server.stop();
    }

    private String extraInfo() {
        // Null means init never saved an extra info; the file and key names must match the ones
        // the SDK writes.
        return game.activity.getSharedPreferences("sq_prefs", Context.MODE_PRIVATE).getString("extra_info", null);
    }

    @Test
    public void initTakesReferFromAppGalleryAndReportsOaid() throws Exception {
        // Expected trace: the provider's "ad_42" becomes refer "hw_ad_42" in MultiSDKUtils and in
        // the init request, and the extra info JSON is stored unchanged.
        ReferrerProvider.referrer = "ad_42";
        ReferrerProvider.extraInfo = "{\"channel\":\"x\"}";
        // The Android ID set here is what the test expects back as the oaid: "device-7" gives dev
        // {"oaid":"device-7"}.
        Settings.Secure.putString(game.activity.getContentResolver(), Settings.Secure.ANDROID_ID, "device-7");

        GameHarness.Answer answer = game.init();

        assertNotNull(answer.bundle);
        assertEquals("hw_ad_42", MultiSDKUtils.getRefer(game.activity));
        assertEquals("{\"channel\":\"x\"}", extraInfo());
        assertEquals("hw_ad_42", game.server.requests("init").get(0).get("refer"));
        assertEquals("test-appkey", game.server.requests("init").get(0).get("appkey"));
        // The mdev report is not in place when init answers, so the test polls for it.
        game.waitForRequests("mdev", 1);
        assertEquals("{\"oaid\":\"device-7\"}", game.server.requests("mdev").get(0).get("dev"));
    }

    @Test
    public void initDialogShowsDefaultPageUntilTapped() throws Exception {
        // Init is called without tapping the dialog, so the test can see the page the dialog shows
        // before any tap.
        BelvaZoCore.getInstance().init(game.activity, "test-appkey", new GameHarness.Answer());
        GameHarness.settle();

        // Relies on the layout: the WebView is the first child of the "进入游戏" button's parent;
        // moving either view breaks this cast.
        WebView webView = (WebView) ((android.view.ViewGroup) GameHarness.find(ShadowDialog.getLatestDialog(), "进入游戏").getParent()).getChildAt(0);
        assertEquals("file:///android_asset/init.html", shadowOf(webView).getLastLoadedUrl());
        // No init request is sent until the button is tapped.
        assertTrue(game.server.requests("init").isEmpty());
    }

    @Test
    public void referNotDefaultSkipsLookup() throws Exception {
        // A refer other than the default is already saved, so the test expects no lookup, the
        // saved refer in the init request and no extra info stored.
        MultiSDKUtils.setRefer(game.activity, "sy12345_1");
        ReferrerProvider.referrer = "ad_42";

        assertNotNull(game.init().bundle);

        assertTrue(game.server.requests("getReferByChannel").isEmpty());
        assertEquals("sy12345_1", game.server.requests("init").get(0).get("refer"));
        assertNull(extraInfo());
    }

    @Test
    public void noProviderRowKeepsDefaultRefer() throws Exception {
        // With no referrer in the provider, no lookup request is sent and init goes out with the
        // default refer.
        assertNotNull(game.init().bundle);

        assertTrue(game.server.requests("getReferByChannel").isEmpty());
        assertEquals("sy00000_1", game.server.requests("init").get(0).get("refer"));
    }

    @Test
    public void emptyProviderCursorIsNoReferrerNotAFailure() throws Exception {
        ReferrerProvider.referrer = "ad_42";
        // The provider answers with a cursor that has no row; init must still succeed and report
        // "hw_get_refer_failure" among at least two track events.
        ReferrerProvider.noRow = true;

        assertNotNull(game.init().bundle);

        game.waitForRequests("track", 2);
        List<String> events = new ArrayList<String>();
        for (Map<String, String> track : game.server.requests("track")) {
            events.add(track.get("event"));
        }
        assertTrue(events.toString(), events.contains("hw_get_refer_failure"));
    }

    @Test
    public void referRequestFailingStillFinishesInit() throws Exception {
        ReferrerProvider.referrer = "ad_42";
        ReferrerProvider.extraInfo = "extra";
        // With the lookup request failing, the test expects exactly one attempt, the default refer
        // in the init request, and the provider's extra info still saved.
        game.server.down.add("getReferByChannel");

        assertNotNull(game.init().bundle);

        assertEquals(1, game.server.requests("getReferByChannel").size());
        assertEquals("sy00000_1", game.server.requests("init").get(0).get("refer"));
        assertEquals("extra", extraInfo());
    }

    @Test
    public void serverRefusingInitAnswersFailure() throws Exception {
        game.server.refused.add("init");

        GameHarness.Answer answer = game.init();

        assertNull(answer.bundle);
        // A refused init answers failure with code 0 and no bundle.
        assertEquals(Integer.valueOf(0), answer.code);
    }
}
