/*
 * Stand-in for the KG platform SDK's leaderboards (no registry serves it; its servers can't be
 * had): scores per leaderboard, this season and the last, and ranking properties per player, in
 * KGStandIn. Rank 1 is the highest score.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class KGLeaderboard {
    public static class KGRankingInfo {
        private final String playerId;
        private final int rank;
        private final long score;

        KGRankingInfo(String playerId, int rank, long score) {
            this.playerId = playerId;
            this.rank = rank;
            this.score = score;
        }

        public String getPlayerId() {
            return playerId;
        }

        public int getRank() {
            return rank;
        }

        public long getScore() {
            return score;
        }

        public Map<String, Object> getRankingProperties() {
            Map<String, Object> properties = KGStandIn.RANKING_PROPERTIES.get(playerId);
            return properties == null ? new HashMap<String, Object>() : properties;
        }

        public boolean isLocalPlayer() {
            return KGStandIn.player != null && KGStandIn.player.getPlayerId().equals(playerId);
        }
    }

    public static class KGMyRankingResponse {
        private final int totalPlayerCount;
        private final KGRankingInfo rankingInfo;

        KGMyRankingResponse(int totalPlayerCount, KGRankingInfo rankingInfo) {
            this.totalPlayerCount = totalPlayerCount;
            this.rankingInfo = rankingInfo;
        }

        public int getTotalPlayerCount() {
            return totalPlayerCount;
        }

        public KGRankingInfo getRankingInfo() {
            return rankingInfo;
        }
    }

    public static class KGRankingResponse {
        private final int totalPlayerCount;
        private final List<KGRankingInfo> rankingInfos;

        KGRankingResponse(int totalPlayerCount, List<KGRankingInfo> rankingInfos) {
            this.totalPlayerCount = totalPlayerCount;
            this.rankingInfos = rankingInfos;
        }

        public int getTotalPlayerCount() {
            return totalPlayerCount;
        }

        public List<KGRankingInfo> getRankingInfos() {
            return rankingInfos;
        }
    }

    public static void saveRankingProperty(String key, String value, KGResultCallback<Void> callback) {
        saveProperties("saveRankingProperty", Collections.<String, Object>singletonMap(key, value), callback);
    }

    public static void saveRankingProperties(Map<String, Object> properties, KGResultCallback<Void> callback) {
        saveProperties("saveRankingProperties", properties, callback);
    }

    private static void saveProperties(String call, Map<String, Object> properties, KGResultCallback<Void> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        String playerId = KGStandIn.player.getPlayerId();
        if (!KGStandIn.RANKING_PROPERTIES.containsKey(playerId)) {
            KGStandIn.RANKING_PROPERTIES.put(playerId, new HashMap<String, Object>());
        }
        KGStandIn.RANKING_PROPERTIES.get(playerId).putAll(properties);
        KGStandIn.succeed(callback, null);
    }

    public static void accumulateScore(String leaderboardId, int addPoints, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused("accumulateScore", callback)) {
            Map<String, Long> scores = scores(KGStandIn.SCORES, leaderboardId);
            Long score = scores.get(KGStandIn.player.getPlayerId());
            scores.put(KGStandIn.player.getPlayerId(), (score == null ? 0 : score) + addPoints);
            KGStandIn.succeed(callback, null);
        }
    }

    public static void reportScore(String leaderboardId, int score, KGResultCallback<Void> callback) {
        if (!KGStandIn.refused("reportScore", callback)) {
            scores(KGStandIn.SCORES, leaderboardId).put(KGStandIn.player.getPlayerId(), (long) score);
            KGStandIn.succeed(callback, null);
        }
    }

    public static void loadMyRanking(String leaderboardId, KGResultCallback<KGMyRankingResponse> callback) {
        myRanking("loadMyRanking", KGStandIn.SCORES, leaderboardId, callback);
    }

    public static void loadLastSeasonMyRanking(String leaderboardId, KGResultCallback<KGMyRankingResponse> callback) {
        myRanking("loadLastSeasonMyRanking", KGStandIn.LAST_SEASON_SCORES, leaderboardId, callback);
    }

    /**
     * Not found while the local player has no score there.
     */
    private static void myRanking(String call, Map<String, Map<String, Long>> season, String leaderboardId,
                                  KGResultCallback<KGMyRankingResponse> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        List<KGRankingInfo> ranked = ranked(season, leaderboardId);
        for (KGRankingInfo info : ranked) {
            if (info.isLocalPlayer()) {
                KGStandIn.succeed(callback, new KGMyRankingResponse(ranked.size(), info));
                return;
            }
        }
        KGStandIn.fail(callback, KGStandIn.NOT_FOUND);
    }

    public static void loadRankings(String leaderboardId, int beginRank, int endRank, KGResultCallback<KGRankingResponse> callback) {
        rankings("loadRankings", KGStandIn.SCORES, leaderboardId, beginRank, endRank, callback);
    }

    public static void loadLastSeasonRankings(String leaderboardId, int beginRank, int endRank, KGResultCallback<KGRankingResponse> callback) {
        rankings("loadLastSeasonRankings", KGStandIn.LAST_SEASON_SCORES, leaderboardId, beginRank, endRank, callback);
    }

    /**
     * The ranks from beginRank to endRank, both included.
     */
    private static void rankings(String call, Map<String, Map<String, Long>> season, String leaderboardId,
                                 int beginRank, int endRank, KGResultCallback<KGRankingResponse> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        List<KGRankingInfo> ranked = ranked(season, leaderboardId);
        List<KGRankingInfo> page = new ArrayList<KGRankingInfo>();
        for (KGRankingInfo info : ranked) {
            if (info.getRank() >= beginRank && info.getRank() <= endRank) {
                page.add(info);
            }
        }
        KGStandIn.succeed(callback, new KGRankingResponse(ranked.size(), page));
    }

    private static Map<String, Long> scores(Map<String, Map<String, Long>> season, String leaderboardId) {
        if (!season.containsKey(leaderboardId)) {
            season.put(leaderboardId, new HashMap<String, Long>());
        }
        return season.get(leaderboardId);
    }

    static List<KGRankingInfo> ranked(Map<String, Map<String, Long>> season, String leaderboardId) {
        List<Map.Entry<String, Long>> entries = new ArrayList<Map.Entry<String, Long>>(scores(season, leaderboardId).entrySet());
        Collections.sort(entries, new Comparator<Map.Entry<String, Long>>() {
            @Override
            public int compare(Map.Entry<String, Long> a, Map.Entry<String, Long> b) {
                return b.getValue().compareTo(a.getValue());
            }
        });
        List<KGRankingInfo> ranked = new ArrayList<KGRankingInfo>();
        for (Map.Entry<String, Long> entry : entries) {
            ranked.add(new KGRankingInfo(entry.getKey(), ranked.size() + 1, entry.getValue()));
        }
        return ranked;
    }
}
