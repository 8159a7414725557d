/*
 * Stand-in for the KG platform SDK's game logs (no registry serves it; the log server can't be
 * had): a log is taken from a signed-in player and kept nowhere.
 */
package com.teltarix;

import java.util.Map;

public class KGLog {
    public static void writeRoundLog(Map<String, Object> data, KGResultCallback<Void> callback) {
        write("writeRoundLog", callback);
    }

    public static void writeResourceLog(Map<String, Object> data, KGResultCallback<Void> callback) {
        write("writeResourceLog", callback);
    }

    public static void writeItemLog(Map<String, Object> data, KGResultCallback<Void> callback) {
        write("writeItemLog", callback);
    }

    private static void write(String call, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused(call, callback)) {
            KGStandIn.succeed(callback, null);
        }
    }
}
