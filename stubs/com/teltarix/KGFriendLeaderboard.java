/*
 * Stand-in for the KG platform SDK's friend leaderboards (no registry serves it): the leaderboard
 * of KGLeaderboard, narrowed to the local player and KGStandIn.FRIENDS, ranked among them.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KGFriendLeaderboard {
    public static class KGFriendRankingInfo extends KGLeaderboard.KGRankingInfo {
        private final KGPlayer player;

        KGFriendRankingInfo(KGPlayer player, int rank, long score) {
            super(player.getPlayerId(), rank, score);
            this.player = player;
        }

        public KGPlayer getPlayer() {
            return player;
        }
    }

    public static class KGFriendRankingResponse {
        private final List<KGFriendRankingInfo> rankingInfos;

        KGFriendRankingResponse(List<KGFriendRankingInfo> rankingInfos) {
            this.rankingInfos = rankingInfos;
        }

        public List<KGFriendRankingInfo> getRankingInfos() {
            return rankingInfos;
        }
    }

    public static void loadFriendRankings(String leaderboardId, KGResultCallback<KGFriendRankingResponse> callback) {
        friendRankings("loadFriendRankings", KGStandIn.SCORES, leaderboardId, callback);
    }

    public static void loadLastSeasonFriendRankings(String leaderboardId, KGResultCallback<KGFriendRankingResponse> callback) {
        friendRankings("loadLastSeasonFriendRankings", KGStandIn.LAST_SEASON_SCORES, leaderboardId, callback);
    }

    private static void friendRankings(String call, Map<String, Map<String, Long>> season, String leaderboardId,
                                       KGResultCallback<KGFriendRankingResponse> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        Map<String, KGPlayer> circle = new HashMap<String, KGPlayer>();
        for (KGPlayer friend : KGStandIn.FRIENDS) {
            circle.put(friend.getPlayerId(), friend);
        }
        circle.put(KGStandIn.player.getPlayerId(), KGStandIn.player);
        List<KGFriendRankingInfo> infos = new ArrayList<KGFriendRankingInfo>();
        for (KGLeaderboard.KGRankingInfo info : KGLeaderboard.ranked(season, leaderboardId)) {
            KGPlayer player = circle.get(info.getPlayerId());
            if (player != null) {
                infos.add(new KGFriendRankingInfo(player, infos.size() + 1, info.getScore()));
            }
        }
        KGStandIn.succeed(callback, new KGFriendRankingResponse(infos));
    }
}
