/*
 * Stand-in for the UniSDK host's channel base class (the host program that loads this channel; no
 * registry serves it). Written from its callers: features and props are kept in memory, and each
 * report that a channel makes goes to the host, here one log line a report with its value.
 */
package com.netease.ntunisdk.base;

import android.content.Context;
import android.content.Intent;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class SdkBase {
    private static final String TAG = "UniSDK";

    protected Context myCtx;
    /**
     * Pay channels by name; the host puts them in.
     */
    public Map<String, SdkBase> sdkInstMap = new HashMap<String, SdkBase>();
    private final Map<String, Boolean> features = new HashMap<String, Boolean>();
    private final Map<String, String> props = new HashMap<String, String>();

    public SdkBase(Context ctx) {
        myCtx = ctx;
    }

    public void setFeature(String name, boolean on) {
        features.put(name, on);
    }

    public boolean hasFeature(String name) {
        return Boolean.TRUE.equals(features.get(name));
    }

    public void setPropInt(String key, int value) {
        props.put(key, String.valueOf(value));
    }

    public int getPropInt(String key, int defValue) {
        try {
            return Integer.parseInt(props.get(key));
        } catch (NumberFormatException e) {
            return defValue;
        }
    }

    public void setPropStr(String key, String value) {
        props.put(key, value);
    }

    public String getPropStr(String key) {
        return getPropStr(key, "");
    }

    public String getPropStr(String key, String defValue) {
        String value = props.get(key);
        return value == null ? defValue : value;
    }

    public boolean hasLogin() {
        return getPropInt("LOGIN_STAT", 0) == 1;
    }

    public void resetCommonProp() {
        props.remove("UIN");
        props.remove("SESSION");
        props.remove("USER_ID");
        props.remove("LOGIN_STAT");
    }

    // Reports to the host.

    public void loginDone(int code) {
        UniSdkUtils.i(TAG, "loginDone " + code);
    }

    public void logoutDone(int code) {
        UniSdkUtils.i(TAG, "logoutDone " + code);
    }

    public void checkOrderDone(OrderInfo orderInfo) {
        UniSdkUtils.i(TAG, "checkOrderDone " + OrderInfo.obj2Json(orderInfo));
    }

    public void shareFinished(boolean success) {
        UniSdkUtils.i(TAG, "shareFinished " + success);
    }

    public void queryMyAccountFinished(AccountInfo accountInfo) {
        UniSdkUtils.i(TAG, "queryMyAccountFinished " + accountInfo);
    }

    public void queryFriendListFinished(List<AccountInfo> accounts) {
        UniSdkUtils.i(TAG, "queryFriendListFinished " + accounts);
    }

    public void extendFuncCall(String json) {
        UniSdkUtils.i(TAG, "extendFuncCall " + json);
    }

    public void saveClientLog(OrderInfo orderInfo, String log) {
        UniSdkUtils.i(TAG, "saveClientLog " + orderInfo.getOrderId() + " " + log);
    }

    // What a channel overrides.

    public void init(OnFinishInitListener listener) {
    }

    public void login() {
    }

    public void guestBind() {
    }

    public void logout() {
    }

    public String getLoginSession() {
        return getPropStr("SESSION");
    }

    public String getLoginUid() {
        return getPropStr("UIN");
    }

    public void sdkOnResume() {
    }

    public void sdkOnPause() {
    }

    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
    }

    public void checkOrder(OrderInfo orderInfo) {
    }

    protected void consume(OrderInfo orderInfo) {
    }

    protected void queryInventory() {
    }

    public List<OrderInfo> getCheckedOrders() {
        return null;
    }

    public void share(ShareInfo shareInfo) {
    }

    public void queryMyAccount() {
    }

    public void queryFriendList() {
    }

    public void extendFunc(String param) {
    }

    public void displayAchievement() {
    }

    public void updateAchievement(String achievementId, int numberDelta) {
    }

    public int getAuthType() {
        return 0;
    }

    public String getAuthTypeName() {
        return "";
    }

    public void openManager() {
    }

    public void exit() {
        UniSdkUtils.i(TAG, "exit " + getChannel());
    }

    public void upLoadUserInfo() {
    }

    public String getChannel() {
        return "";
    }

    public String getSDKVersion() {
        return "";
    }

    public String getUniSDKVersion() {
        return "";
    }
}
