/*
 * Stand-in for the KG platform SDK's Google Games sign-in (no registry serves it; a sign-in service
 * is not rebuilt): the login is KGStandIn.googleGamesLoggedIn.
 */
package com.teltarix;

import android.app.Activity;

public class KGGoogleGames {
    public static boolean isLoggedIn() {
        return KGStandIn.googleGamesLoggedIn;
    }

    public static void login(Activity activity, KGResultCallback<Void> callback) {
        if (!KGStandIn.failed("googleGamesLogin", callback)) {
            KGStandIn.googleGamesLoggedIn = true;
            KGStandIn.succeed(callback, null);
        }
    }

    public static void logout(KGResultCallback<Void> callback) {
        if (!KGStandIn.failed("googleGamesLogout", callback)) {
            KGStandIn.googleGamesLoggedIn = false;
            KGStandIn.succeed(callback, null);
        }
    }
}
