/*
 * Stand-in for the UniSDK host's download listener (its download module; no registry serves it).
 */
package com.netease.download.downloader;

import org.json.JSONObject;

public interface DownloadListener {
    void onStart(JSONObject jsonObject);

    void onProgress(JSONObject jsonObject);

    void onFinish(JSONObject jsonObject);
}
