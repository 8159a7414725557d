/*
 * Stand-in for the KG platform SDK's KakaoTalk plus friends (no registry serves it), kept in
 * KGStandIn.PLUS_FRIENDS.
 */
package com.teltarix;

public class KGKakaoTalk {
    public static void checkPlusFriend(int plusFriendId, KGResultCallback<Boolean> callback) {
        if (!KGStandIn.refused("checkPlusFriend", callback)) {
            KGStandIn.succeed(callback, KGStandIn.PLUS_FRIENDS.contains(plusFriendId));
        }
    }

    public static void addPlusFriend(int plusFriendId, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused("addPlusFriend", callback)) {
            KGStandIn.PLUS_FRIENDS.add(plusFriendId);
            KGStandIn.succeed(callback, null);
        }
    }
}
