/*
 * Handles Firebase Cloud Messaging callbacks: only data messages that carry a "zinny" key are
 * copied into a Bundle, turned into a PushMessage and passed to PushNotificationHandler, and each
 * new registration token is handed to PushService.saveFCMIID.
 */
package com.teltarix.push;

import android.app.Application;
import android.content.Context;
import android.os.Bundle;
import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import java.util.Map;

public class KGFirebaseMsgService extends FirebaseMessagingService {
    private static final String TAG = "KGFirebaseMsgService";

    private static final String ZINNY_PLATFORM_KEY = "zinny";

    @Override
    public void onMessageReceived(RemoteMessage message) {
        Log.v(TAG, "From: " + message.getFrom());

        Log.v(TAG, "Notification Message Data: " + message.getData());
        if (message.getData() == null) {
            return;
        }

        if (!message.getData().containsKey(ZINNY_PLATFORM_KEY)) {
            return;
        }

        Bundle bundle = new Bundle();
        // Every data entry is copied as a string extra, including the "zinny" key itself.
        for (Map.Entry<String, String> entry : message.getData().entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }

        // Errors from building or handling the push message are logged and not rethrown.
        try {
            Application application = getApplication();
            Context context = application.getApplicationContext();
            PushMessage pushMessage = PushMessage.getPushMessage(context, bundle);
            PushNotificationHandler.onReceive(context, pushMessage);
        } catch (Exception e) {
            Log.e(TAG, e.toString(), e);
        }
    }

    @Override
    public void onNewToken(String s) {
        super.onNewToken(s);

        PushService.saveFCMIID(s);
    }
}
