/*
 * Drives KGFirebaseMsgService with hand-built RemoteMessages and checks what it posts through the
 * shadow NotificationManager. A data message is shown only when it carries the "zinny" key, and
 * its "title" and "message" become the notification's title and text. A token handed to onNewToken
 * is expected back from PushService.getFCMIID.
 */
package com.teltarix.push;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;

@RunWith(RobolectricTestRunner.class)
public class KGFirebaseMsgServiceTest {

    @Test
    public void zinnyMessagesAreShownAndOthersDropped() {
        KGFirebaseMsgService service = Robolectric.setupService(KGFirebaseMsgService.class);
        ShadowNotificationManager notifications = shadowOf((NotificationManager)
                RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE));
        // This message has a title but no "zinny" key, so nothing is posted.
        service.onMessageReceived(new RemoteMessage.Builder("t@fcm").addData("title", "Other").build());
        assertEquals(0, notifications.size());
        service.onMessageReceived(new RemoteMessage.Builder("t@fcm").addData("zinny", "{}")
                .addData("title", "Raid").addData("message", "The raid begins").build());
        assertEquals(1, notifications.size());
        Notification shown = notifications.getAllNotifications().get(0);
        assertEquals("Raid", shown.extras.getString(Notification.EXTRA_TITLE));
        assertEquals("The raid begins", shown.extras.getString(Notification.EXTRA_TEXT));
    }

    @Test
    public void newTokensAreSaved() {
        // The token given to the service is read back through PushService's static getter, so both
        // share the stored value.
        Robolectric.setupService(KGFirebaseMsgService.class).onNewToken("fcm-token-1");
        assertEquals("fcm-token-1", PushService.getFCMIID());
    }
}
