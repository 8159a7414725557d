/*
 * Stand-in for the UniSDK host's downloader (its download module; no registry serves it), a small
 * working replacement: each "downfile" entry of a manifest is copied from its "url" (a file, or
 * http on this machine) to its "target" file, on the calling thread, with a report per file.
 */
package com.netease.download.downloader;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.URL;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Downloader {

    /**
     * Reports onStart, onProgress with "bytes" so far, and onFinish with "code" (0 when the file
     * arrived whole, 1 when it could not be read or written) and "size"; the rest go on.
     */
    public void extendFunc(String manifest, DownloadListener listener) {
        JSONArray files;
        try {
            files = new JSONObject(manifest).getJSONArray("downfile");
        } catch (JSONException e) {
            return;
        }
        for (int i = 0; i < files.length(); i++) {
            JSONObject entry = files.optJSONObject(i);
            listener.onStart(entry);
            long bytes = 0;
            int code = 0;
            try {
                File target = new File(entry.getString("target"));
                target.getParentFile().mkdirs();
                try (InputStream in = new URL(entry.getString("url")).openStream();
                     OutputStream out = new FileOutputStream(target)) {
                    byte[] buffer = new byte[8192];
                    for (int n; (n = in.read(buffer)) > 0; ) {
                        out.write(buffer, 0, n);
                        bytes += n;
                        listener.onProgress(new JSONObject().put("bytes", bytes));
                    }
                }
            } catch (Exception e) {
                code = 1;
            }
            try {
                listener.onFinish(new JSONObject().put("code", code).put("size", bytes));
            } catch (JSONException e) {
                return;
            }
        }
    }
}
