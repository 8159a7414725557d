/*
 * Stand-in for the UniSDK host's application hook (the host program that loads this channel; no
 * registry serves it). The host creates the channel's SdkApplication and calls it on attach.
 */
package com.netease.ntunisdk.base;

import android.app.Application;
import android.content.Context;

public abstract class SdkApplication {
    protected Context myCtx;

    public SdkApplication(Context context) {
        myCtx = context;
    }

    public void handleOnApplicationAttachBaseContext(Context base, Application app) {
        UniSdkUtils.i("UniSDK", "attach " + getChannel());
    }

    public abstract String getChannel();
}
