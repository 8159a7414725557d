/*
 * Stand-in for the KG platform's push module handler (no registry serves it), a small working
 * replacement: each push message is shown as a notification of its own.
 */
package com.teltarix.push;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;

public class PushNotificationHandler {
    private static int sLastId;

    public static void onReceive(Context context, PushMessage pushMessage) {
        NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        manager.notify(++sLastId, new NotificationCompat.Builder(context)
                .setSmallIcon(context.getApplicationInfo().icon)
                .setContentTitle(pushMessage.getTitle())
                .setContentText(pushMessage.getMessage())
                .setAutoCancel(true)
                .build());
    }
}
