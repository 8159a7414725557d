/*
 * Runs one manifest-driven download through the SDK downloader and mirrors its progress in a
 * single status-bar notification. start resets the byte counters, sums the "size" of every
 * "downfile" entry into mTotalSize, then hands the manifest to the downloader together with
 * mInnerListener. That listener first forwards each event to every registered external listener,
 * then turns mSuccessSize (bytes of files finished with code 0) plus any in-flight bytes into a
 * percentage. When finished bytes equal the total, the notification is set to 100 and cancelled.
 */
package com.netease.onmyouji;

import android.app.NotificationManager;
import android.content.Context;
import android.support.v4.app.NotificationCompat;
import android.util.Log;

import com.netease.download.downloader.DownloadListener;
import com.netease.ntunisdk.base.SdkMgr;

import java.util.HashSet;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

class DownloadSdkManager {

    private static final String TAG = "DownloadSdkManager";
    /**
     * Shared by notify and cancel, so each update replaces the same notification.
     */
    private static final int ID = 101112;

    /**
     * Volatile so the double-checked locking in getInstance publishes a fully built instance.
     */
    private static volatile DownloadSdkManager sInstance;

    static DownloadSdkManager getInstance(Context context) {
        if (sInstance == null) {
            synchronized (DownloadSdkManager.class) {
                if (sInstance == null) {
                    sInstance = new DownloadSdkManager(context);
                }
            }
        }

        return sInstance;
    }

    private Context mCtx;
    private NotificationCompat.Builder mBuilder;
    private NotificationManager mNotifyManager;
    private int mDownloadProgress = 0;
    private long mTotalSize;
    private long mSuccessSize;

    /**
     * A set, so adding the same listener twice still delivers each event once; null entries are
     * skipped when forwarding.
     */
    private Set<DownloadListener> mExterListeners = new HashSet<>();
    private DownloadListener mInnerListener = new DownloadListener() {
        @Override
        public void onStart(JSONObject jsonObject) {
            Log.d(TAG, "onStart: " + jsonObject);
            for (DownloadListener listener : mExterListeners) {
                if (listener != null) {
                    listener.onStart(jsonObject);
                }
            }

            // Percent of manifest bytes already finished, e.g. 300 of 1200 gives 25; a total of
            // zero counts as done.
            int progress = 0 == mTotalSize ? 100 : (int) (100 * mSuccessSize / mTotalSize);
            updateProgressToNotification(progress);
        }

        @Override
        public void onProgress(JSONObject jsonObject) {
            Log.d(TAG, "onProgress: " + jsonObject);
            for (DownloadListener listener : mExterListeners) {
                if (listener != null) {
                    listener.onProgress(jsonObject);
                }
            }

            long bytes = jsonObject.optLong("bytes");
            // In-flight bytes count on top of finished files, e.g. 300 finished plus 150 reported
            // out of 1200 gives 450*100/1200 = 37 after integer division.
            int progress = 0 == mTotalSize ? 100 : (int) (100 * (mSuccessSize + bytes) / mTotalSize);
            updateProgressToNotification(progress);
        }

        @Override
        public void onFinish(JSONObject jsonObject) {
            Log.d(TAG, "onFinish: " + jsonObject);
            for (DownloadListener listener : mExterListeners) {
                if (listener != null) {
                    listener.onFinish(jsonObject);
                }
            }

            int code;
            long size;

            code = jsonObject.optInt("code");
            size = jsonObject.optLong("size");

            // Only a file reported with code 0 adds its size; otherwise the sum stays below the
            // total and this path leaves the notification showing.
            if (0 == code) {
                mSuccessSize += size;
            }

            if (mSuccessSize == mTotalSize) {
                updateProgressToNotification(100);
                dismissNotification();
            }
        }
    };

    private DownloadSdkManager(Context context) {
        mCtx = context;
        mNotifyManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        mBuilder = new NotificationCompat.Builder(context);
        mBuilder.setContentTitle(mCtx.getString(getResId("neox_game_file_download_title", "string")))
                .setContentText(mCtx.getString(getResId("neox_game_file_download_progress", "string")));

        int icon = getResId("ic_launcher","mipmap");
        // getIdentifier returns 0 for a missing resource, so the launcher icon is looked up under
        // drawable when none exists under mipmap.
        mBuilder.setSmallIcon(0 == icon ? getResId("ic_launcher", "drawable") : icon);
    }

    private int getResId(String name, String defType) {
        return mCtx.getResources().getIdentifier(name, defType, mCtx.getPackageName());
    }

    void start(String manifestJson, DownloadListener listener) {
        mExterListeners.add(listener);
        // Totals are computed before the download is handed over, so the first callback already
        // sees them.
        processJson(manifestJson);
        SdkMgr.getDLInst(mCtx).extendFunc(manifestJson, mInnerListener);
    }

    private void processJson(String manifestJson) {
        mTotalSize = 0;
        mSuccessSize = 0;
        try {
            JSONObject jsonObj = new JSONObject(manifestJson);
            JSONArray downfiles = jsonObj.optJSONArray("downfile");
            // A missing "downfile" array or a non-object entry throws inside the try and ends in
            // the fallback below.
            for (int i = 0; i != downfiles.length(); ++i) {
                JSONObject object = downfiles.optJSONObject(i);
                mTotalSize += object.optInt("size");
            }
        } catch (Exception e) {
            e.printStackTrace();
            // Falls back to 1 rather than 0, so the zero-total branch does not report the download
            // as done.
            mTotalSize = 1;
        }

    }

    long getNowTotalSize() {
        return mTotalSize;
    }

    long getNowSuccessSize() {
        return mSuccessSize;
    }

    int getDownloadProgress() {
        return mDownloadProgress;
    }

    void add(DownloadListener listener) {
        mExterListeners.add(listener);
    }

    void remove(DownloadListener listener) {
        mExterListeners.remove(listener);
    }

    private void updateProgressToNotification(int progress) {
        mDownloadProgress = progress;
        mBuilder.setProgress(100, progress, false);
        mNotifyManager.notify(ID, mBuilder.build());
    }

    private void dismissNotification() {
        mNotifyManager.cancel(ID);
    }
}
