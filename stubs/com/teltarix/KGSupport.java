/*
 * Stand-in for the KG platform SDK's support screens (no registry serves it): shown at once, with
 * the deep link put in for the screen, if any (KGStandIn.DEEP_LINKS by KGStandIn.lastScreen).
 */
package com.teltarix;

import android.app.Activity;

public class KGSupport {
    public static void showCSView(Activity activity, KGResultCallback<String> callback) {
        KGStandIn.show("showCSView", null, callback);
    }

    public static void showNoticeView(Activity activity, KGResultCallback<String> callback) {
        KGStandIn.show("showNoticeView", null, callback);
    }

    public static void showEventWinningResultView(Activity activity, String eventKey, KGResultCallback<String> callback) {
        KGStandIn.show("showEventWinningResultView", eventKey, callback);
    }

    public static void showCommunityView(Activity activity, String pageCode, KGResultCallback<String> callback) {
        KGStandIn.show("showCommunityView", "page=" + pageCode, callback);
    }

    public static void showCommunityView(Activity activity, long articleId, KGResultCallback<String> callback) {
        KGStandIn.show("showCommunityView", "article=" + articleId, callback);
    }

    public static void showCommunityView(Activity activity, KGResultCallback<String> callback) {
        KGStandIn.show("showCommunityView", null, callback);
    }

    public static void showInAppWebView(Activity activity, String url, KGResultCallback<String> callback) {
        KGStandIn.show("showInAppWebView", url, callback);
    }
}
