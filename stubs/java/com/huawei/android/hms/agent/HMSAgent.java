/*
 * Stand-in for Huawei's HMS agent: connect, game sign-in, float window, player info and billing.
 * Each answer comes on the main looper, as the real services do. Connect and login succeed with a
 * player made from playerId; pay and getOrderDetail answer unpaid. The public static fields are
 * for a test's own call only: another result code, another player. The float window and the
 * player info, like the last pay request, record what they were asked.
 */
package com.huawei.android.hms.agent;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.huawei.android.hms.agent.common.handler.CheckUpdateHandler;
import com.huawei.android.hms.agent.common.handler.ConnectHandler;
import com.huawei.android.hms.agent.game.handler.LoginHandler;
import com.huawei.android.hms.agent.game.handler.SaveInfoHandler;
import com.huawei.android.hms.agent.pay.handler.GetOrderHandler;
import com.huawei.android.hms.agent.pay.handler.PayHandler;
import com.huawei.hms.support.api.entity.game.GamePlayerInfo;
import com.huawei.hms.support.api.entity.game.GameUserData;
import com.huawei.hms.support.api.entity.pay.OrderRequest;
import com.huawei.hms.support.api.entity.pay.PayReq;
import com.huawei.hms.support.api.pay.OrderResult;
import com.huawei.hms.support.api.pay.PayResultInfo;

public final class HMSAgent {
    public static int connectResult = 0;

    static void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }

    public static void connect(Activity activity, final ConnectHandler handler) {
        post(new Runnable() {
            public void run() {
                handler.onConnect(connectResult);
            }
        });
    }

    /**
     * Always answers 0 without checking anything; the real agent can show an update prompt.
     */
    public static void checkUpdate(Activity activity, final CheckUpdateHandler handler) {
        post(new Runnable() {
            public void run() {
                handler.onResult(0);
            }
        });
    }

    public static final class Game {
        public static int loginResult = 0;
        public static String playerId = "hw10001";
        public static boolean floatWindowShown = false;
        public static GamePlayerInfo savedPlayerInfo;
        private static LoginHandler lastHandler;

        /** The player switches account in the float window: the last login's handler hears onChange. */
        public static void switchAccount() {
            lastHandler.onChange();
        }

        /**
         * forceLogin is ignored and no sign-in screen ever shows; the real agent uses it to choose
         * between a silent and a visible sign-in.
         */
        public static void login(final LoginHandler handler, int forceLogin) {
            lastHandler = handler;
            final int result = loginResult;
            final String id = playerId;
            post(new Runnable() {
                public void run() {
                    handler.onResult(result, result == 0 ? new GameUserData(id) : null);
                }
            });
        }

        /**
         * Only sets the flag; nothing is drawn, unlike the real float window.
         */
        public static void showFloatWindow(Activity activity) {
            floatWindowShown = true;
        }

        public static void hideFloatWindow(Activity activity) {
            floatWindowShown = false;
        }

        public static void savePlayerInfo(GamePlayerInfo info, final SaveInfoHandler handler) {
            savedPlayerInfo = info;
            post(new Runnable() {
                public void run() {
                    handler.onResult(0);
                }
            });
        }
    }

    public static final class Pay {
        /** 30000: the player left the pay page without paying. */
        public static int payResult = 30000;
        public static int orderResult = 30000;
        public static PayReq lastRequest;

        /**
         * No payment screen appears; the result code set beforehand comes straight back with the
         * request.
         */
        public static void pay(final PayReq req, final PayHandler handler) {
            lastRequest = req;
            final int result = payResult;
            post(new Runnable() {
                public void run() {
                    handler.onResult(result, new PayResultInfo(result, req));
                }
            });
        }

        public static void getOrderDetail(final OrderRequest req, final GetOrderHandler handler) {
            final int result = orderResult;
            post(new Runnable() {
                public void run() {
                    handler.onResult(result, new OrderResult(result, req));
                }
            });
        }
    }
}
