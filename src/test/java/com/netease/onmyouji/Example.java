/*
 * Runs this class through JUnitCore so that the Robolectric runner supplies the Android framework.
 * It then drives one pass in order: the Kakao channel from attach through login, the G37Misc glue
 * with a single DownloadSdkManager run over a local file, and one Firebase push. Results go to
 * standard output. Afterwards the Robolectric log is filtered by tag and echoed, along with the
 * count of posted notifications.
 */
package com.netease.onmyouji;

import android.app.Activity;
import android.app.Application;

import com.google.firebase.messaging.RemoteMessage;
import com.netease.download.downloader.DownloadListener;
import com.netease.ntunisdk.ApplicationKakao;
import com.netease.ntunisdk.SdkKakao;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.SdkMgr;
import com.teltarix.push.KGFirebaseMsgService;

import java.io.File;
import java.io.FileOutputStream;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.JUnitCore;
import org.junit.runner.Result;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;

/**
 * The start: under Robolectric this does the hosts' part (UniSDK, the game engine, Firebase) once
 * and prints what the code reports. Run by `mvn -B -q test-compile exec:exec`.
 */
@RunWith(RobolectricTestRunner.class)
public class Example {

    public static void main(String[] args) {
        // Going through JUnitCore, rather than calling the test method directly, is what lets
        // RobolectricTestRunner set up the Android classes and the application before
        // runAsTheHosts runs.
        Result result = new JUnitCore().run(Example.class);
        for (org.junit.runner.notification.Failure failure : result.getFailures()) {
            System.out.println(failure.getTrace());
        }
        // Exit status is 0 only when every test passed, so the build step that runs this main
        // fails on any assertion or exception.
        System.exit(result.wasSuccessful() ? 0 : 1);
    }

    @Test
    public void runAsTheHosts() throws Exception {
        Application app = RuntimeEnvironment.getApplication();
        // setup() drives the activity through create, start and resume, so the channel and the
        // glue get a live activity as their context.
        Activity activity = Robolectric.buildActivity(Activity.class).setup().get();

        // UniSDK: attach the application, create the channel and hand it over, init and login.
        ApplicationKakao application = new ApplicationKakao(activity);
        application.handleOnApplicationAttachBaseContext(app, app);
        System.out.println("application channel: " + application.getChannel());
        SdkKakao sdk = new SdkKakao(activity);
        // The channel is registered with SdkMgr before init and login are called on it.
        SdkMgr.setInst(sdk);
        sdk.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
                System.out.println("finishInit " + code);
            }
        });
        sdk.login();
        System.out.println("UIN " + sdk.getPropStr("UIN") + ", login uid " + sdk.getLoginUid());

        // The engine: the game's glue, and one download of a small local manifest.
        G37Misc misc = new G37Misc(activity);
        System.out.println("version " + misc.getVersionName() + " (" + misc.getVersionCode() + "), time zone " + misc.getTimeZoneName());
        // Writes 20000 zero bytes; with the downloader's 8192-byte buffer, the copy reports 8192,
        // 16384 and then 20000.
        File source = File.createTempFile("res", ".bin");
        try (FileOutputStream out = new FileOutputStream(source)) {
            out.write(new byte[20000]);
        }
        // The target lies in a res subfolder that need not exist yet; the downloader creates
        // parent folders before writing.
        File target = new File(activity.getFilesDir(), "res/res.bin");
        JSONObject entry = new JSONObject().put("url", source.toURI().toString())
                .put("target", target.getPath()).put("size", source.length());
        DownloadSdkManager downloads = DownloadSdkManager.getInstance(activity);
        downloads.start(new JSONObject().put("downfile", new JSONArray().put(entry)).toString(), new DownloadListener() {
            @Override
            public void onStart(JSONObject jsonObject) {
            }

            @Override
            public void onProgress(JSONObject jsonObject) {
            }

            @Override
            public void onFinish(JSONObject jsonObject) {
                System.out.println("download finished: " + jsonObject);
            }
        });
        // These values are read right after start, as DownloadSdkManagerTest also does, because
        // the copy is done by the time start returns.
        System.out.println("downloaded " + downloads.getNowSuccessSize() + " of " + downloads.getNowTotalSize()
                + " bytes, progress " + downloads.getDownloadProgress() + "%, " + target.length() + " bytes at " + target);

        // Firebase: one push.
        KGFirebaseMsgService service = Robolectric.setupService(KGFirebaseMsgService.class);
        // KGFirebaseMsgServiceTest shows that a message without the "zinny" data key is dropped,
        // so this one carries it; "title" and "message" become the notification's title and text.
        service.onMessageReceived(new RemoteMessage.Builder("example@fcm").addData("zinny", "1")
                .addData("title", "Event").addData("message", "A new event has begun").build());

        // ShadowLog holds what was written to android.util.Log during the test; only tags starting
        // with UniSDK, plus the push service's tag, are printed.
        for (ShadowLog.LogItem item : ShadowLog.getLogs()) {
            if (item.tag.startsWith("UniSDK") || item.tag.equals("KGFirebaseMsgService")) {
                System.out.println(item.tag + ": " + item.msg);
            }
        }
        System.out.println("notifications shown: " + org.robolectric.Shadows.shadowOf(
                (android.app.NotificationManager) app.getSystemService(Activity.NOTIFICATION_SERVICE)).size());
    }
}
