/*
 * Stand-in for the KG platform SDK's Google Games achievements (no registry serves it): kept in
 * KGStandIn.ACHIEVEMENTS and ACHIEVEMENT_STEPS while Google Games is logged in; otherwise a call
 * does nothing.
 */
package com.teltarix;

import android.app.Activity;

public class KGGoogleGamesAchievements {
    public static void unlock(String achievementId) {
        if (KGStandIn.googleGamesLoggedIn) {
            KGStandIn.ACHIEVEMENTS.put(achievementId, "UNLOCKED");
        }
    }

    public static void reveal(String achievementId) {
        if (KGStandIn.googleGamesLoggedIn && !KGStandIn.ACHIEVEMENTS.containsKey(achievementId)) {
            KGStandIn.ACHIEVEMENTS.put(achievementId, "REVEALED");
        }
    }

    public static void increment(String achievementId, int steps) {
        Integer now = KGStandIn.ACHIEVEMENT_STEPS.get(achievementId);
        setSteps(achievementId, (now == null ? 0 : now) + steps);
    }

    public static void setSteps(String achievementId, int steps) {
        if (KGStandIn.googleGamesLoggedIn) {
            KGStandIn.ACHIEVEMENT_STEPS.put(achievementId, steps);
        }
    }

    public static void showAchievementView(Activity activity) {
        // The activity is ignored and no screen opens; the call is only recorded in
        // KGStandIn.lastScreen, whereas the platform SDK shows the Google Games achievements
        // screen over the given activity.
        KGStandIn.lastScreen = "showAchievementView";
    }
}
