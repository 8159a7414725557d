/*
 * Stand-in for the KG platform SDK's promotion screens (no registry serves it): shown at once,
 * with the deep link put in for them, if any.
 */
package com.teltarix;

import android.app.Activity;

public class KGPromotion {
    public static void showStartingPromotionPopups(Activity activity, KGResultCallback<String> callback) {
        KGStandIn.show("showStartingPromotionPopups", null, callback);
    }

    public static void showEndingPromotionPopups(Activity activity, KGResultCallback<String> callback) {
        KGStandIn.show("showEndingPromotionPopups", null, callback);
    }
}
