/*
 * Stand-in for the KG platform SDK's local player (no registry serves it): the signed-in player,
 * or null without a session.
 */
package com.teltarix;

public class KGLocalPlayer extends KGPlayer {
    KGLocalPlayer(String playerId, KGIdpProfile idpProfile) {
        super(playerId, idpProfile);
    }

    public static KGLocalPlayer getCurrentPlayer() {
        return KGStandIn.player;
    }
}
