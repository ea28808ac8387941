/*
 * Harness that plays the game's side of the SDK under Robolectric. Its constructor puts every
 * static singleton and stub switch back to a known start, opens a plain Activity and starts an
 * SdkServer; its helpers then drive the SDK the way a player would. Work posted to the main looper
 * runs when a helper idles it, so init, login and the waits alternate idling with short sleeps
 * until a listener has answered, a dialog with a given text is showing, or the server has logged
 * enough requests. Buttons are found by their exact visible text. Each test builds one harness,
 * calls init() before login or pay, and stops the server in its @After.
 */
package com.belvazo.msdk;

import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.os.Bundle;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.belvazo.msdk.api.SQResultListener;
import com.belvazo.msdk.api.sdk.LoginHelper;
import com.huawei.agconnect.auth.AGConnectAuth;
import com.huawei.android.hms.agent.HMSAgent;

import org.robolectric.Robolectric;
import org.robolectric.shadows.ShadowDialog;

import java.lang.reflect.Field;
import java.util.concurrent.Callable;

import stub.ReferrerProvider;
import stub.SdkServer;

/**
 * Plays the game's part for the tests and the example: a plain Activity, the SDK server
 * stand-in, and a fresh SDK in each test.
 */
public class GameHarness {
    public final Activity activity;
    public final SdkServer server;

    public GameHarness() throws Exception {
        // Static state lives as long as the test JVM's classes do, so every singleton and stub
        // switch is reset here; without this, a previous test's SDK instance, signed-in user,
        // player id or forced failure would carry into the next test.
        BaseBelvaZoCore.instance = null;
        // The field is looked up by the name "instance"; if LoginHelper renames it,
        // getDeclaredField throws NoSuchFieldException and every test fails in setUp.
        Field helper = LoginHelper.class.getDeclaredField("instance");
        helper.setAccessible(true);
        helper.set(null, null);
        HMSAgent.connectResult = 0;
        HMSAgent.Game.loginResult = 0;
        HMSAgent.Game.playerId = "hw10001";
        HMSAgent.Game.floatWindowShown = false;
        HMSAgent.Game.savedPlayerInfo = null;
        HMSAgent.Pay.payResult = 30000;
        HMSAgent.Pay.orderResult = 30000;
        AGConnectAuth.signInFailure = null;
        AGConnectAuth.signInCanceled = false;
        AGConnectAuth.linkFailure = null;
        // AGConnectAuth's instance is created once and never replaced, so the anonymous user a
        // previous test signed in stays current unless it is signed out here.
        AGConnectAuth.getInstance().signOut();
        ReferrerProvider.referrer = null;
        ReferrerProvider.extraInfo = null;
        ReferrerProvider.noRow = false;
        // Registered before the Activity and the SDK exist, so the referrer query that init makes
        // finds the provider under its authority with the switches reset above.
        Robolectric.setupContentProvider(ReferrerProvider.class, ReferrerProvider.AUTHORITY);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        server = SdkServer.start();
    }

    /** What the SDK answered a listener. */
    public static class Answer implements SQResultListener {
        /**
         * Only the latest answer of each kind is kept; count counts both kinds, so a listener
         * answered twice shows count 2 with bundle or code from the later call.
         */
        public Bundle bundle;
        /**
         * Integer, not int, so a test can tell "no failure yet" (null) from a failure whose code
         * is 0, as serverRefusingInitAnswersFailure needs.
         */
        public Integer code;
        public String msg;
        public int count;

        @Override
        public void onSuccess(Bundle bundle) {
            this.bundle = bundle;
            count++;
        }

        @Override
        public void onFailture(int code, String msg) {
            this.code = code;
            this.msg = msg;
            count++;
        }

        public boolean answered() {
            return count > 0;
        }
    }

    /** Runs the main looper until the condition holds, at most about five seconds. */
    public static void waitFor(Callable<Boolean> condition) throws Exception {
        // 250 rounds of 20 ms give the 5 s limit (250 × 20 = 5000). The condition is checked right
        // after each idle, so a met condition returns at once. The sleep matters: idle runs only
        // what is already posted, while answers from background threads such as the HTTP client's
        // arrive later.
        for (int i = 0; i < 250; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return;
            }
            Thread.sleep(20);
        }
        // An AssertionError makes a stuck wait show as a failed test, not as an error in the
        // harness.
        throw new AssertionError("timed out");
    }

    public static void waitFor(final Answer answer) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return answer.answered();
            }
        });
    }

    /** Settles what is already on its way: pending network answers and posted callbacks. */
    public static void settle() throws Exception {
        // No condition to stop on: it always spends 15 rounds, about 300 ms (15 × 20), so tests
        // use it where they then check that something did not happen.
        for (int i = 0; i < 15; i++) {
            shadowOf(Looper.getMainLooper()).idle();
            Thread.sleep(20);
        }
    }

    /** Init as a game calls it, tapping the init dialog's button. */
    public Answer init() throws Exception {
        Answer answer = new Answer();
        BelvaZoCore.getInstance().init(activity, "test-appkey", answer);
        // The init dialog is shown through the main looper; idling first lets click find its
        // "进入游戏" button, and click asserts that the button is there.
        shadowOf(Looper.getMainLooper()).idle();
        click("进入游戏");
        waitFor(answer);
        return answer;
    }

    /** Login from the chooser: its button with this text. */
    public Answer login(String choice) throws Exception {
        Answer answer = new Answer();
        BelvaZoCore.getInstance().login(activity, answer);
        // Polls rather than idling once, as the chooser may take more than one pass of the looper
        // to appear.
        waitForDialog(choice);
        click(choice);
        waitFor(answer);
        return answer;
    }

    /** Waits until a showing dialog has a view with this text. */
    public static void waitForDialog(final String text) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return dialogWith(text) != null;
            }
        });
    }

    /** Waits until the server has had that many requests to that name. */
    public void waitForRequests(final String name, final int count) throws Exception {
        waitFor(new Callable<Boolean>() {
            public Boolean call() {
                return server.requests(name).size() >= count;
            }
        });
    }

    /**
     * Searches the dialog's decor view depth first and returns the first TextView whose text
     * equals the given text exactly; Buttons count, being TextViews. Null when nothing matches.
     */
    public static View find(Dialog dialog, String text) {
        return find(dialog.getWindow().getDecorView(), text);
    }

    private static View find(View view, String text) {
        // Exact, case-sensitive match on the whole text: no trimming and no partial match.
        if (view instanceof TextView && text.equals(((TextView) view).getText().toString())) {
            return view;
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                View found = find(((ViewGroup) view).getChildAt(i), text);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    /** The showing dialog that has a view with this text, or null. */
    public static Dialog dialogWith(String text) {
        // Shown dialogs stay in this list after they are dismissed, so isShowing is checked; the
        // first match in order shown wins.
        for (Dialog dialog : ShadowDialog.getShownDialogs()) {
            if (dialog.isShowing() && find(dialog, text) != null) {
                return dialog;
            }
        }
        return null;
    }

    public static void click(String text) {
        Dialog dialog = dialogWith(text);
        // Fails the test with "<text> shown" when no showing dialog has that text.
        assertTrue(text + " shown", dialog != null);
        find(dialog, text).performClick();
        // Runs what the click posted, such as a dismiss or the next dialog, before the caller
        // asserts anything.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
