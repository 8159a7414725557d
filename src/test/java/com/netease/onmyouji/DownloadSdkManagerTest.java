/*
 * Exercises DownloadSdkManager under Robolectric with JSON manifests whose "downfile" entries
 * point, through file: URIs, at temporary files of known size. It then checks the byte totals, the
 * percentage, the event log of a recording listener and the posted notifications. Each test starts
 * from a manager obtained after clearing the static sInstance. The assertions follow start
 * directly, so each download is expected to have finished by the time start returns.
 */
package com.netease.onmyouji;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;

import com.netease.download.downloader.DownloadListener;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class DownloadSdkManagerTest {
    private Context context;
    private DownloadSdkManager manager;
    /**
     * Each callback appends one string, and the assertions compare the order and count of these
     * entries; "progress 4000 0" means 4000 bytes of the current file with a manager percentage of
     * 0 at that moment.
     */
    private final List<String> events = new ArrayList<String>();
    /**
     * The listener reads the manager field only when a callback runs, so it sees whichever manager
     * setUp installed, even though this field is initialised before setUp.
     */
    private final DownloadListener listener = new DownloadListener() {
        @Override
        public void onStart(JSONObject jsonObject) {
            events.add("start " + manager.getDownloadProgress());
        }

        @Override
        public void onProgress(JSONObject jsonObject) {
            events.add("progress " + jsonObject.optLong("bytes") + " " + manager.getDownloadProgress());
        }

        @Override
        public void onFinish(JSONObject jsonObject) {
            events.add("finish " + jsonObject.optInt("code") + " " + jsonObject.optLong("size"));
        }
    };

    @Before
    public void setUp() {
        // Clears the cached instance through reflection so that getInstance in the next line
        // starts from a new manager instead of one an earlier test used.
        ReflectionHelpers.setStaticField(DownloadSdkManager.class, "sInstance", null);
        context = RuntimeEnvironment.getApplication();
        manager = DownloadSdkManager.getInstance(context);
    }

    /**
     * Writes size zero bytes to a new temp file; with exists false the file is deleted again, so
     * the url names a missing file and that entry's copy fails. The target sits in the app files
     * directory under the same name, and "size" is the declared size, which still counts toward
     * the total when the source is gone.
     */
    private JSONObject entry(int size, boolean exists) throws Exception {
        File source = File.createTempFile("src", ".bin");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[size]);
        }
        if (!exists) {
            source.delete();
        }
        return new JSONObject().put("url", source.toURI().toString())
                .put("target", new File(context.getFilesDir(), source.getName()).getPath()).put("size", size);
    }

    /**
     * Shadow of the system NotificationManager, used to count the notifications left posted.
     */
    private ShadowNotificationManager notifications() {
        return shadowOf((NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE));
    }

    @Test
    public void downloadsEveryFileAndClosesTheNotification() throws Exception {
        JSONArray files = new JSONArray().put(entry(4000, true)).put(entry(12000, true));
        manager.start(new JSONObject().put("downfile", files).toString(), listener);
        assertEquals(16000, manager.getNowTotalSize());
        assertEquals(16000, manager.getNowSuccessSize());
        assertEquals(100, manager.getDownloadProgress());
        // Each entry shows the percentage as it stood before that chunk. The first file ends at
        // 4000 of 16000, so the second starts at 25. Its first 8192-byte chunk (the copy buffer
        // size) lifts the total to 12192 of 16000, which the next event shows as 76.
        assertEquals("[start 0, progress 4000 0, finish 0 4000, start 25, progress 8192 25, progress 12000 76, finish 0 12000]",
                events.toString());
        assertEquals(12000, new File(files.getJSONObject(1).getString("target")).length());
        assertEquals(0, notifications().size());

        // After remove, the count stays at 7, because the removed listener hears nothing and the
        // null one passed to start adds nothing. After add, a 10-byte file yields start, progress
        // and finish, taking the count to 10.
        manager.remove(listener);
        manager.start(new JSONObject().put("downfile", new JSONArray().put(entry(10, true))).toString(), null);
        assertEquals(7, events.size());
        manager.add(listener);
        manager.start(new JSONObject().put("downfile", new JSONArray().put(entry(10, true))).toString(), null);
        assertEquals(10, events.size());
        // A zero-byte file gives a total of 0, and the progress is still expected to read 100.
        manager.start(new JSONObject().put("downfile", new JSONArray().put(entry(0, true))).toString(), null);
        assertEquals(100, manager.getDownloadProgress());
        assertEquals(0, notifications().size());
    }

    @Test
    public void aFailedFileLeavesTheNotificationShown() throws Exception {
        // The second source is deleted, so only 300 of the declared 1200 bytes arrive: 300 of 1200
        // is 25, and the last event carries code 1.
        JSONArray files = new JSONArray().put(entry(300, true)).put(entry(900, false));
        manager.start(new JSONObject().put("downfile", files).toString(), listener);
        assertEquals(1200, manager.getNowTotalSize());
        assertEquals(300, manager.getNowSuccessSize());
        assertEquals(25, manager.getDownloadProgress());
        assertTrue(events.get(events.size() - 1).startsWith("finish 1"));
        // After a failure the notification stays posted, keeping the last percentage of 25.
        Notification shown = notifications().getAllNotifications().get(0);
        assertEquals(25, shown.extras.getInt(Notification.EXTRA_PROGRESS));
        assertEquals("Downloading game files", shown.extras.getString(Notification.EXTRA_TITLE));
    }
}
