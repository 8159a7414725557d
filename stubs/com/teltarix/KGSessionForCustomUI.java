/*
 * Stand-in for the KG platform SDK's custom UI login (no registry serves it; its sign-in servers
 * can't be had): a new local player signed in with the IdP asked for.
 */
package com.teltarix;

import android.app.Activity;

public class KGSessionForCustomUI {
    public static void login(Activity activity, KGIdpProfile.KGIdpCode idpCode, KGResultCallback<Void> callback) {
        if (!KGStandIn.failed("login", callback)) {
            KGStandIn.signIn(idpCode);
            KGStandIn.succeed(callback, null);
        }
    }
}
