/*
 * Stand-in for the KG platform SDK's coupon screen (no registry serves it): shown at once.
 */
package com.teltarix;

import android.app.Activity;

public class KGCoupon {
    public static void showCouponPopup(Activity activity, final KGResultCallback<Void> callback) {
        KGStandIn.show("showCouponPopup", null, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                callback.onResult(new KGResult<Void>(result.getCode(), null));
            }
        });
    }
}
