/*
 * Stand-in for the UniSDK host's logging helper (the host program that loads this channel; no
 * registry serves it). Written from its callers: each line goes to android.util.Log.
 */
package com.netease.ntunisdk.base;

import android.util.Log;

public class UniSdkUtils {
    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
