/*
 * Stand-in for the KG platform SDK's app options (no registry serves it), read from
 * KGStandIn.APP_OPTIONS, which the host or a test fills.
 */
package com.teltarix;

public class KGAppOption {
    public static String getValue(String key) {
        return KGStandIn.APP_OPTIONS.get(key);
    }

    public static boolean isInReview() {
        return Boolean.parseBoolean(getValue("inReview"));
    }

    public static String getGameServerAddress() {
        return getValue("gameServerAddress");
    }

    public static String getCDNAddress() {
        return getValue("cdnAddress");
    }
}
