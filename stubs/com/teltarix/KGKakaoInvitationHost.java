/*
 * Stand-in for the KG platform SDK's invitation host (no registry serves it); hosts are those put
 * in KGStandIn.INVITATION_HOSTS by event id, and an event with none answers no host.
 */
package com.teltarix;

public class KGKakaoInvitationHost {
    private final KGPlayer player;
    private final int totalJoinerCount;

    public KGKakaoInvitationHost(KGPlayer player, int totalJoinerCount) {
        this.player = player;
        this.totalJoinerCount = totalJoinerCount;
    }

    public KGPlayer getPlayer() {
        return player;
    }

    public int getTotalJoinerCount() {
        return totalJoinerCount;
    }

    public static void loadInvitationHost(int eventId, KGResultCallback<KGKakaoInvitationHost> callback) {
        if (!KGStandIn.refused("loadInvitationHost", callback)) {
            KGStandIn.succeed(callback, KGStandIn.INVITATION_HOSTS.get(eventId));
        }
    }
}
