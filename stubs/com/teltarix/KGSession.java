/*
 * Stand-in for the KG platform SDK's session (no registry serves it; its sign-in servers can't be
 * had). A plain stand-in over KGStandIn's session.
 */
package com.teltarix;

import android.app.Activity;

import java.util.Map;

public class KGSession {
    public interface KGOnlineNotificationListener {
        void onMessage(Map<String, Object> message);
    }

    /**
     * Kakao login: a new local player with a Kakao profile.
     */
    public static void login(Activity activity, KGResultCallback<Void> callback) {
        KGSessionForCustomUI.login(activity, KGIdpProfile.KGIdpCode.Kakao, callback);
    }

    /**
     * Turns a guest into a Kakao account.
     */
    public static void connect(Activity activity, KGResultCallback<Void> callback) {
        if (KGStandIn.refused("connect", callback)) {
            return;
        }
        if (KGStandIn.player.getIdpProfile().getIdpCode() != KGIdpProfile.KGIdpCode.Guest) {
            KGStandIn.fail(callback, KGStandIn.BAD_REQUEST);
            return;
        }
        KGStandIn.signIn(KGIdpProfile.KGIdpCode.Kakao);
        KGStandIn.succeed(callback, null);
    }

    public static void logout(Activity activity, KGResultCallback<Void> callback) {
        end("logout", callback);
    }

    public static void unregister(Activity activity, KGResultCallback<Void> callback) {
        end("unregister", callback);
    }

    private static void end(String call, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused(call, callback)) {
            KGStandIn.player = null;
            KGStandIn.accessToken = null;
            KGStandIn.succeed(callback, null);
        }
    }

    /**
     * Succeeds and leaves the session as it was.
     */
    public static void start(Activity activity, KGResultCallback<Void> callback) {
        if (!KGStandIn.failed("start", callback)) {
            KGStandIn.succeed(callback, null);
        }
    }

    /**
     * Fails without a session.
     */
    public static void resume(Activity activity, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused("resume", callback)) {
            KGStandIn.succeed(callback, null);
        }
    }

    public static void pause(Activity activity, KGResultCallback<Void> callback) {
        if (!KGStandIn.failed("pause", callback)) {
            KGStandIn.succeed(callback, null);
        }
    }

    public static boolean isLoggedIn() {
        return KGStandIn.player != null;
    }

    public static String getAccessToken() {
        return KGStandIn.accessToken;
    }

    public static void registerOnlineNotificationListener(KGOnlineNotificationListener listener) {
        KGStandIn.LISTENERS.add(listener);
    }

    public static void unregisterOnlineNotificationListener(KGOnlineNotificationListener listener) {
        KGStandIn.LISTENERS.remove(listener);
    }
}
