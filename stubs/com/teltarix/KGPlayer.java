/*
 * Stand-in for the KG platform SDK's player (no registry serves it). Friends are those that the
 * host or a test put in KGStandIn.FRIENDS.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.List;

public class KGPlayer {
    private final String playerId;
    private final KGIdpProfile idpProfile;

    public KGPlayer(String playerId, KGIdpProfile idpProfile) {
        this.playerId = playerId;
        this.idpProfile = idpProfile;
    }

    public String getPlayerId() {
        return playerId;
    }

    public KGIdpProfile getIdpProfile() {
        return idpProfile;
    }

    public static void loadFriendPlayers(KGResultCallback<List<KGPlayer>> callback) {
        if (!KGStandIn.refused("loadFriendPlayers", callback)) {
            KGStandIn.succeed(callback, new ArrayList<KGPlayer>(KGStandIn.FRIENDS));
        }
    }
}
