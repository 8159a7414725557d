/*
 * Stand-in for the KG platform SDK's Kakao profile (no registry serves it), backed by its JSON
 * ("nickname", "thumbnailImageUrl", "uuid"). Invitable friends are those that the host or a test
 * put in KGStandIn.INVITABLE_FRIENDS.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KGKakaoProfile extends KGIdpProfile {
    public static class KGKakaoFriendsResponse {
        private final int totalCount;
        private final List<KGKakaoProfile> friendList;

        KGKakaoFriendsResponse(int totalCount, List<KGKakaoProfile> friendList) {
            this.totalCount = totalCount;
            this.friendList = friendList;
        }

        public int getTotalCount() {
            return totalCount;
        }

        public List<KGKakaoProfile> getFriendList() {
            return friendList;
        }
    }

    public KGKakaoProfile(JSONObject json) {
        super(json);
    }

    @Override
    public KGIdpCode getIdpCode() {
        return KGIdpCode.Kakao;
    }

    public String getNickname() {
        return json.optString("nickname");
    }

    public String getThumbnailImageUrl() {
        return json.optString("thumbnailImageUrl");
    }

    public String getUUID() {
        return json.optString("uuid");
    }

    /**
     * One page of the invitable friends: limit profiles from offset on.
     */
    public static void loadInvitableFriendProfiles(int recommendLimit, int offset, int limit,
                                                   KGResultCallback<KGKakaoFriendsResponse> callback) {
        if (KGStandIn.refused("loadInvitableFriendProfiles", callback)) {
            return;
        }
        List<KGKakaoProfile> all = KGStandIn.INVITABLE_FRIENDS;
        int from = Math.min(offset, all.size());
        int to = Math.min(from + limit, all.size());
        KGStandIn.succeed(callback, new KGKakaoFriendsResponse(all.size(), new ArrayList<KGKakaoProfile>(all.subList(from, to))));
    }
}
