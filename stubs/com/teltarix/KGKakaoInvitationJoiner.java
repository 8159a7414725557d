/*
 * Stand-in for the KG platform SDK's invitation joiner (no registry serves it), a player with its
 * JSON ("hostRewardCode", "hostRewardState", "joinRewardCode", "joinRewardState", "joinTime");
 * joiners are those put in KGStandIn.INVITATION_JOINERS by event id.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KGKakaoInvitationJoiner {
    public enum KGKakaoInvitationRewardState {
        NONE, AVAILABLE, RECEIVED
    }

    private final KGPlayer player;
    private final JSONObject json;

    public KGKakaoInvitationJoiner(KGPlayer player, JSONObject json) {
        this.player = player;
        this.json = json;
    }

    public KGPlayer getPlayer() {
        return player;
    }

    public String getHostRewardCode() {
        return json.optString("hostRewardCode");
    }

    public KGKakaoInvitationRewardState getHostRewardState() {
        return KGKakaoInvitationRewardState.valueOf(json.optString("hostRewardState", "NONE"));
    }

    public String getJoinRewardCode() {
        return json.optString("joinRewardCode");
    }

    public KGKakaoInvitationRewardState getJoinRewardState() {
        return KGKakaoInvitationRewardState.valueOf(json.optString("joinRewardState", "NONE"));
    }

    public long getJoinTime() {
        return json.optLong("joinTime");
    }

    public static void loadInvitationJoiners(int eventId, KGResultCallback<List<KGKakaoInvitationJoiner>> callback) {
        if (KGStandIn.refused("loadInvitationJoiners", callback)) {
            return;
        }
        List<KGKakaoInvitationJoiner> joiners = KGStandIn.INVITATION_JOINERS.get(eventId);
        KGStandIn.succeed(callback, joiners == null ? new ArrayList<KGKakaoInvitationJoiner>() : new ArrayList<KGKakaoInvitationJoiner>(joiners));
    }
}
