/*
 * Stand-in for the KG platform SDK's invitation event (no registry serves it), backed by its JSON;
 * the events are those put in KGStandIn.INVITATION_EVENTS.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

public class KGKakaoInvitationEvent {
    private final JSONObject json;

    public KGKakaoInvitationEvent(JSONObject json) {
        this.json = json;
    }

    public int getEventId() {
        return json.optInt("eventId");
    }

    public boolean isEventCardEnabled() {
        return json.optBoolean("isEventCardEnabled");
    }

    public long getStartTime() {
        return json.optLong("startTime");
    }

    public long getFinishTime() {
        return json.optLong("finishTime");
    }

    public int getMaxHostRewardCount() {
        return json.optInt("maxHostRewardCount");
    }

    public String getHostRewardCode() {
        return json.optString("hostRewardCode");
    }

    public String getJoinRewardCode() {
        return json.optString("joinRewardCode");
    }

    public String getInvitationUrl() {
        return json.optString("invitationUrl");
    }

    public int getTotalJoinerCount() {
        return json.optInt("totalJoinerCount");
    }

    public static void loadInvitationEvents(KGResultCallback<List<KGKakaoInvitationEvent>> callback) {
        if (!KGStandIn.refused("loadInvitationEvents", callback)) {
            KGStandIn.succeed(callback, new ArrayList<KGKakaoInvitationEvent>(KGStandIn.INVITATION_EVENTS));
        }
    }
}
