/*
 * Stand-in for the engine side's GM customer-service page bridge (no registry serves it). Plain:
 * it keeps what it was told, so that each call can be seen; ntDestroy clears it.
 */
package com.netease.unisdk.gmbridge;

import android.app.Activity;

import com.netease.neox.TokenReciver;

import java.util.ArrayList;
import java.util.List;

public class UnisdkNtGmBridge {
    public static String uid;
    public static TokenReciver receiver;
    public static String token;
    public static boolean showFloatButton;
    public static boolean pageOpen;
    public static String refer;
    public static final List<String> MESSAGES = new ArrayList<String>();

    public static void ntInit(Activity activity, String userId, TokenReciver tokenReciver) {
        uid = userId;
        receiver = tokenReciver;
    }

    public static void ntReceiveMessage(String message) {
        MESSAGES.add(message);
    }

    public static void setShowFloatWindowWhenInit(boolean show) {
        showFloatButton = show;
    }

    public static void ntOpenGMPage() {
        ntOpenGMPage(null);
    }

    public static void ntOpenGMPage(String pageRefer) {
        pageOpen = true;
        refer = pageRefer;
    }

    public static void ntDestroy() {
        uid = null;
        receiver = null;
        token = null;
        showFloatButton = false;
        pageOpen = false;
        refer = null;
        MESSAGES.clear();
    }
}
