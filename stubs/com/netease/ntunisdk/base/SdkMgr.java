/*
 * Stand-in for the UniSDK host's registry (the host program that loads this channel; no registry
 * serves it): the channel that the host created, and the host's downloader.
 */
package com.netease.ntunisdk.base;

import android.content.Context;

import com.netease.download.downloader.Downloader;

public class SdkMgr {
    private static SdkBase sInst;
    private static Downloader sDownloader;

    /**
     * The host hands over the channel it created.
     */
    public static void setInst(SdkBase inst) {
        sInst = inst;
    }

    public static SdkBase getInst() {
        return sInst;
    }

    public static synchronized Downloader getDLInst(Context context) {
        if (sDownloader == null) {
            sDownloader = new Downloader();
        }
        return sDownloader;
    }
}
