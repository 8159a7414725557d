/*
 * Stand-in for the KG platform's push module message (no registry serves it), a small working
 * replacement: the message is read from the data bundle ("title", "message").
 */
package com.teltarix.push;

import android.content.Context;
import android.os.Bundle;

public class PushMessage {
    private final String title;
    private final String message;

    private PushMessage(String title, String message) {
        this.title = title;
        this.message = message;
    }

    public static PushMessage getPushMessage(Context context, Bundle bundle) {
        return new PushMessage(bundle.getString("title", context.getApplicationInfo().loadLabel(context.getPackageManager()).toString()),
                bundle.getString("message", ""));
    }

    public String getTitle() {
        return title;
    }

    public String getMessage() {
        return message;
    }
}
