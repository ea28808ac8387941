/*
 * Operations a channel platform must provide. BaseBelvaZoCore forwards each game call to the
 * matching method here with the same arguments. pay carries the order details from the game, and
 * the lifecycle methods mirror the activity's resume, pause and destroy.
 */
package com.belvazo.msdk.api;

import android.content.Context;

import java.util.HashMap;

public interface SQSdkInterface {
    public void login(Context context, SQResultListener loginListener);
    public void pay(Context context, String callbackInfo, String productName, String productDes, String productID, String userId, String userName, String userServer, String userLevel, int payType, float priceForAgent, int num, SQResultListener payListener);
    public void submitRoleInfo(HashMap<String, String> infos);
    public void changeAccount(Context context, SQResultListener logoutListener);
    public void setSwitchAccountListener(SQResultListener listener);
    public void setBackToGameLoginListener(SQResultListener listener);
    public void logout(Context context, SQResultListener logoutListener);
    public void showExitDailog(Context context, SQResultListener exitListener);
    public void onResume();
    public void onPause();
    public void onDestroy();
}
