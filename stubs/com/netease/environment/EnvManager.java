/*
 * Stand-in for the engine side's name and text review service (a server is behind it; no registry
 * serves it). Plain and local: a text passes unless it holds a word on BLOCKED_WORDS, which the
 * host or a test fills. Before initSDK the answer is not JSON.
 */
package com.netease.environment;

import android.content.Context;

import java.util.HashSet;
import java.util.Set;

public class EnvManager {
    public static final Set<String> BLOCKED_WORDS = new HashSet<String>();

    private static String sGameId;
    private static String sSecretKey;
    private static String sHostUrl;

    public static void initSDK(Context context, String gameId, String secretKey, String hostUrl) {
        sGameId = gameId;
        sSecretKey = secretKey;
        sHostUrl = hostUrl;
    }

    public static String reviewNickname(String name) {
        return review(name);
    }

    public static String reviewWords(String content, String level, String channel) {
        return review(content);
    }

    private static String review(String text) {
        if (sGameId == null) {
            return "not initialized";
        }
        for (String word : BLOCKED_WORDS) {
            if (text.contains(word)) {
                return "{\"code\":1}";
            }
        }
        return "{\"code\":0}";
    }
}
