/*
 * Stand-in for the KG platform's push module service (no registry serves it), a small working
 * replacement: the FCM token is kept for the push server's registration, which reads it back.
 */
package com.teltarix.push;

public class PushService {
    private static String sFCMIID;

    public static void saveFCMIID(String token) {
        sFCMIID = token;
    }

    public static String getFCMIID() {
        return sFCMIID;
    }
}
