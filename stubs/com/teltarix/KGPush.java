/*
 * Stand-in for the KG platform SDK's push options (no registry serves it), kept in
 * KGStandIn.PUSH_OPTIONS; an option never set is off.
 */
package com.teltarix;

public class KGPush {
    public static boolean isEnablePush(String pushOption) {
        return Boolean.TRUE.equals(KGStandIn.PUSH_OPTIONS.get(pushOption));
    }

    public static void enablePush(String pushOption, boolean enable, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused("enablePush", callback)) {
            KGStandIn.PUSH_OPTIONS.put(pushOption, enable);
            KGStandIn.succeed(callback, null);
        }
    }
}
