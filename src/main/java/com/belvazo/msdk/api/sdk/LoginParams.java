/*
 * Holds the four flags that steer the LoginHelper callbacks; each setter returns this so callers
 * can chain all four.
 */
package com.belvazo.msdk.api.sdk;

public class LoginParams {
    //是否需要账号关联华为
    private boolean needBind;
    //是否需要登录游戏
    private boolean needLogin;

    private boolean forceBind;

    /**
     * Decides whether a bind failure closes the tip and whether a bind success calls onSuccess.
     */
    private boolean isBindForPay;

    /**
     * Starts in plain login mode: needLogin true and the other three false by default.
     */
    public LoginParams()  {
        needLogin = true;
    }

    public boolean isNeedBind() {
        return needBind;
    }

    public LoginParams setNeedBind(boolean needBind) {
        this.needBind = needBind;
        return this;
    }

    public boolean isForceBind() {
        return forceBind;
    }

    public LoginParams setForceBind(boolean forceBind) {
        this.forceBind = forceBind;
        return this;
    }

    public boolean isNeedLogin() {
        return needLogin;
    }

    public LoginParams setNeedLogin(boolean needLogin) {
        this.needLogin = needLogin;
        return this;
    }

    public boolean isBindForPay() {
        return isBindForPay;
    }

    public LoginParams setBindForPay(boolean bindForPay) {
        isBindForPay = bindForPay;
        return this;
    }
}
