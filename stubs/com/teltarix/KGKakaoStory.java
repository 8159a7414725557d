/*
 * Stand-in for the KG platform SDK's KakaoStory (no registry serves it; KakaoStory can't be had):
 * posts go through for a story user (KGStandIn.kakaoStoryUser) and are kept nowhere.
 */
package com.teltarix;

import java.io.File;

public class KGKakaoStory {
    public static void isKakaoStoryUser(KGResultCallback<Boolean> callback) {
        if (!KGStandIn.refused("isKakaoStoryUser", callback)) {
            KGStandIn.succeed(callback, KGStandIn.kakaoStoryUser);
        }
    }

    public static void postStory(String templateId, String content, KGResultCallback<Boolean> callback) {
        if (!KGStandIn.refused("postStory", callback) && storyUser(callback)) {
            KGStandIn.succeed(callback, true);
        }
    }

    /**
     * The image must be a readable file.
     */
    public static void postCustomStory(String filePath, String content, KGResultCallback<Void> callback) {
        if (KGStandIn.refused("postCustomStory", callback) || !storyUser(callback)) {
            return;
        }
        if (new File(filePath).canRead()) {
            KGStandIn.succeed(callback, null);
        } else {
            KGStandIn.fail(callback, KGStandIn.BAD_REQUEST);
        }
    }

    private static <T> boolean storyUser(KGResultCallback<T> callback) {
        if (!KGStandIn.kakaoStoryUser) {
            KGStandIn.fail(callback, KGStandIn.NOT_FOUND);
        }
        return KGStandIn.kakaoStoryUser;
    }
}
