/*
 * BaseBelvaZoCore.init calls setUrl, setCallBack and show in that order, then calls dismiss from
 * the OK callback.
 */
package com.belvazo.policy.view;

public interface InitDialogInterface {
    public void setUrl(String gameUrl, String defaultUrl);
    public void setCallBack(AuthBaseDialog.ClickCallback clickCallback);
    public void dismiss();
    public void show();
}
