/*
 * SDK application hook that reports the "kakaokr" channel and, after the base context is attached,
 * installs MultiDex on devices older than Lollipop.
 */
package com.netease.ntunisdk;

import android.app.Application;
import android.content.Context;
import android.os.Build;

import androidx.multidex.MultiDex;

import com.netease.ntunisdk.base.SdkApplication;

public class ApplicationKakao extends SdkApplication {

    public ApplicationKakao(Context context) {
        super(context);
    }

    @Override
    public void handleOnApplicationAttachBaseContext(Context base, Application app) {
        super.handleOnApplicationAttachBaseContext(base, app);
        // From Lollipop on, the runtime loads multiple dex files natively, so the manual install
        // is skipped.
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP)
            MultiDex.install(base);
    }

    @Override
    public String getChannel() {
        return "kakaokr";
    }
}
