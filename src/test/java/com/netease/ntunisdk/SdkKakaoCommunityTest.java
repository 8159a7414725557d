package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltarix.KGKakaoInvitationEvent;
import com.teltarix.KGKakaoInvitationHost;
import com.teltarix.KGKakaoInvitationJoiner;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGMessage;
import com.teltarix.KGPlayer;
import com.teltarix.KGStandIn;

import java.io.File;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;

public class SdkKakaoCommunityTest extends ChannelTestBase {

    /**
     * The idpUserId is "k-" plus the nickname, which is why the invitation host later reports its
     * userId as "k-bob".
     */
    private static KGKakaoProfile profile(String nickname, String uuid) throws Exception {
        return new KGKakaoProfile(new JSONObject().put("nickname", nickname).put("uuid", uuid).put("idpUserId", "k-" + nickname));
    }

    private static KGMessage message(String id, String state) throws Exception {
        return new KGMessage(new JSONObject().put("messageId", id).put("state", state));
    }

    @Test
    public void messagesByStateInPagesThenMarkedAndDeleted() throws Exception {
        login("kakao");
        // Seeds three UNREAD messages (m1, m3, m5), one READ message (m2) and one EXPIRED message
        // (m4).
        KGStandIn.MESSAGE_BOXES.put("box", Arrays.asList(message("m1", "UNREAD"), message("m2", "READ"),
                message("m3", "UNREAD"), message("m4", "EXPIRED"), message("m5", "UNREAD")));
        assertEquals(3, call("loadUnreadMessageCount", "messageBoxId", "box").getInt("count"));
        // State 1 pages the unread messages two at a time, so the first page holds m1 and m3.
        // totalCount is the 3 unread messages, and end is false because m5 is still left.
        JSONObject page = call("loadMessages", "messageBoxId", "box", "state", 1, "count", 2);
        assertEquals("m3", page.getJSONArray("messages").getJSONObject(1).getString("messageId"));
        assertEquals(3, page.getInt("totalCount"));
        assertFalse(page.getBoolean("end"));
        // Passing only newNextPageKey and count continues the same filtered listing. Only m5 is
        // left, so messageSize is 1 and end is true.
        page = call("loadMessages", "messageBoxId", "box", "count", 2, "nextPageKey", page.getLong("newNextPageKey"));
        assertEquals(1, page.getInt("messageSize"));
        assertTrue(page.getBoolean("end"));
        // State 3 picks out m4, the only EXPIRED message.
        page = call("loadMessages", "messageBoxId", "box", "state", 3, "count", 2);
        assertEquals("m4", page.getJSONArray("messages").getJSONObject(0).getString("messageId"));

        // Marking m1 as read brings the unread count from 3 down to 2.
        assertTrue(call("markAsReadMessages", "messageIds", new JSONArray().put("m1")).getBoolean("result"));
        assertEquals(2, call("loadUnreadMessageCount", "messageBoxId", "box").getInt("count"));
        // A delete that names both m5 and the READ message m2 replies false. Deleting m5 on its
        // own succeeds.
        assertFalse(call("deleteMessages", "messageIds", new JSONArray().put("m5").put("m2")).getBoolean("result"));
        assertTrue(call("deleteMessages", "messageIds", new JSONArray().put("m5")).getBoolean("result"));
        // The deleted m5 is then listed under state 4.
        assertEquals("m5", call("loadMessages", "messageBoxId", "box", "state", 4, "count", 9)
                .getJSONArray("messages").getJSONObject(0).getString("messageId"));
        KGStandIn.failNext("loadUnreadMessageCount", 500);
        // After a failed fetch a reply still arrives, but it has no count field.
        assertFalse(call("loadUnreadMessageCount", "messageBoxId", "box").has("count"));
    }

    @Test
    public void scoresRankingsAndProperties() throws Exception {
        login("kakao");
        String me = sdk.getPropStr("UIN");
        // Before any score has been reported, the reply has no rank.
        assertFalse(call("loadMyRanking", "leaderboardId", "lb").has("rank"));
        // The leaderboard key is passed as achievenmentId. reportScore sets the score to 100 and
        // accumulateScore adds 5, which gives the 105 checked below.
        assertTrue(call("reportScore", "achievenmentId", "lb", "step", 100).getBoolean("result"));
        assertTrue(call("accumulateScore", "achievenmentId", "lb", "step", 5).getBoolean("result"));
        // One property is saved by key and value and another as a data object. guild then shows up
        // in my ranking and level in my row of the rankings.
        call("saveRankingProperty", "key", "level", "value", "3");
        call("saveRankingProperties", "data", new JSONObject().put("guild", "moon"));
        Map<String, Long> others = new HashMap<String, Long>();
        others.put("p1", 500L);
        others.put("p2", 50L);
        // With p1 at 500, the local player at 105 and p2 at 50, the local player ranks 2 of 3.
        KGStandIn.SCORES.get("lb").putAll(others);
        JSONObject mine = call("loadMyRanking", "leaderboardId", "lb");
        assertEquals(2, mine.getInt("rank"));
        assertEquals(105, mine.getLong("score"));
        assertEquals(3, mine.getInt("totalPlayerCount"));
        assertEquals("moon", mine.getJSONObject("properties").getString("guild"));
        // Ranks 1 to 2 return p1 first, then the local player's row, which is flagged
        // isLocalPlayer and carries the saved level.
        JSONArray top = call("loadRankings", "leaderboardId", "lb", "beginRank", 1, "endRank", 2).getJSONArray("data");
        assertEquals(2, top.length());
        assertEquals("p1", top.getJSONObject(0).getString("playerId"));
        assertTrue(top.getJSONObject(1).getBoolean("isLocalPlayer"));
        assertEquals("3", top.getJSONObject(1).getJSONObject("properties").getString("level"));

        // Last season holds only the local player at 9, so both last-season calls give rank 1 and
        // score 9.
        KGStandIn.LAST_SEASON_SCORES.put("lb", new HashMap<String, Long>(Collections.singletonMap(me, 9L)));
        assertEquals(1, call("loadMyLastSeasonRanking", "leaderboardId", "lb").getInt("rank"));
        assertEquals(9, call("loadLastSeasonRankings", "leaderboardId", "lb", "beginRank", 1, "endRank", 1)
                .getJSONArray("data").getJSONObject(0).getLong("score"));

        // These two calls take the score from 105 to 120, so the negative value is not subtracted
        // from the score.
        sdk.updateAchievement("lb", 5);
        sdk.updateAchievement("lb", -120);
        assertEquals(120, call("loadMyRanking", "leaderboardId", "lb").getLong("score"));
    }

    @Test
    public void friendRankingsSendPropertiesAsJsonAndCacheProfiles() throws Exception {
        login("kakao");
        // amy (p1) is the only friend. The test scores the local player at 10, p1 at 20 and an
        // unlisted stranger at 30.
        KGStandIn.FRIENDS.add(new KGPlayer("p1", profile("amy", "u1")));
        call("saveRankingProperty", "key", "level", "value", "3");
        call("reportScore", "achievenmentId", "lb", "step", 10);
        KGStandIn.SCORES.get("lb").put("p1", 20L);
        KGStandIn.SCORES.get("lb").put("stranger", 30L);
        // Last season is seeded with a copy of the same scores, so both ranking methods in the
        // loop must give the same rows.
        KGStandIn.LAST_SEASON_SCORES.put("lb", new HashMap<String, Long>(KGStandIn.SCORES.get("lb")));
        for (String method : new String[]{"loadFriendRankings", "loadLastSeasonFriendRankings"}) {
            JSONArray data = call(method, "leaderboardId", "lb").getJSONArray("data");
            // Only friends and the local player are ranked, so the stranger is left out. amy at 20
            // comes before the local player's row at 10, and that row carries level "3".
            assertEquals(2, data.length());
            assertEquals("amy", data.getJSONObject(0).getString("profileNickname"));
            assertEquals("3", data.getJSONObject(1).getJSONObject("properties").getString("level"));
        }
        // amy can be reached by nickname because the friend ranking load has supplied her profile.
        assertTrue(call("sendGameMessage", "nickname", "amy").getBoolean("result"));
    }

    @Test
    public void gameLogsReplyOnSuccessOnly() throws Exception {
        login("kakao");
        for (String method : new String[]{"writeRoundLog", "writeResourceLog", "writeItemLog"}) {
            // Each log writer replies result true on success. After failNext it sends no reply at
            // all.
            assertTrue(call(method, "data", new JSONObject().put("round", 1)).getBoolean("result"));
            KGStandIn.failNext(method, 500);
            assertNull(call(method, "data", new JSONObject().put("round", 2)));
        }
    }

    @Test
    public void invitableFriendsInPagesAndInvitesByNicknameThenUuid() throws Exception {
        JSONObject args = new JSONObject().put("invitation_event_id", "9");
        // An invite sent before login gives no reply.
        assertNull(call("sendInviteMessage", "templateId", "t1", "argumentDic", args));
        login("kakao");
        KGStandIn.INVITABLE_FRIENDS.addAll(Arrays.asList(profile("amy", "u1"), profile("bob", "u2"), profile("cat", "u3")));
        // Offset 1 skips amy, so the page starts at u2. totalCount still counts all 3 invitable
        // friends.
        JSONObject page = call("loadInvitableFriendProfiles", "offset", 1, "limit", 5);
        assertEquals(3, page.getInt("totalCount"));
        assertEquals("u2", page.getJSONArray("data").getJSONObject(0).getString("uuid"));
        assertEquals(3, call("loadRecommendedInvitableFriendProfiles", "limit", 5).getJSONArray("data").length());

        // When the nickname and the uuid point at different friends, the message goes to amy, the
        // one named by nickname.
        assertTrue(call("sendInviteMessage", "templateId", "t1", "nickname", "amy", "uuid", "u2", "argumentDic", args).getBoolean("result"));
        // The nickname zed matches nobody, so the uuid u2 is used and the message goes to bob.
        assertTrue(call("sendNewInviteMessage", "templateId", "t1", "nickname", "zed", "uuid", "u2", "argumentDic", args).getBoolean("result"));
        // When neither the nickname nor the uuid matches, the reply carries code 400.
        JSONObject failed = call("sendNewInviteMessage", "templateId", "t1", "nickname", "zed", "uuid", "u9", "argumentDic", args);
        assertEquals(400, failed.getInt("code"));
        call("reportScore", "achievenmentId", "lb", "step", 10);
        call("loadFriendRankings", "leaderboardId", "lb");
        // The uuid u3 still resolves to cat after a friend ranking load.
        assertTrue(call("sendNewInviteMessage", "templateId", "t1", "uuid", "u3", "argumentDic", args).getBoolean("result"));
        assertEquals("cat", KGStandIn.SENT_TALK_MESSAGES.get(2).getString("to"));
        assertEquals("amy", KGStandIn.SENT_TALK_MESSAGES.get(0).getString("to"));
        assertEquals("bob", KGStandIn.SENT_TALK_MESSAGES.get(1).getString("to"));
        JSONObject sent = KGStandIn.SENT_TALK_MESSAGES.get(0).getJSONObject("args");
        // Each argumentDic key reaches the sent message wrapped as ${key}, and ${sender_name} is
        // "kakao" followed by the UIN.
        assertEquals("9", sent.getString("${invitation_event_id}"));
        assertEquals("kakao" + sdk.getPropStr("UIN"), sent.getString("${sender_name}"));
    }

    @Test
    public void kakaoTalkSettingsAndPlusFriends() throws Exception {
        login("kakao");
        KGStandIn.allowMessage = true;
        assertTrue(call("showAllowMessageSettingView").getBoolean("allowMessage"));
        // A failed settings view still replies, but it has no allowMessage field.
        KGStandIn.failNext("showAllowMessageSettingView", 500);
        assertFalse(call("showAllowMessageSettingView").has("allowMessage"));
        // Plus friend 77 is not a friend until addPlusFriend has been called.
        assertFalse(call("checkPlusFriend", "plusFriendId", 77).getBoolean("isFriend"));
        assertTrue(call("addPlusFriend", "plusFriendId", 77).getBoolean("result"));
        assertTrue(call("checkPlusFriend", "plusFriendId", 77).getBoolean("isFriend"));
        KGStandIn.failNext("checkPlusFriend", 500);
        JSONObject failed = call("checkPlusFriend", "plusFriendId", 77);
        // A failed check replies result false and leaves out isFriend.
        assertFalse(failed.getBoolean("result"));
        assertFalse(failed.has("isFriend"));
    }

    @Test
    public void kakaoStoryPosts() throws Exception {
        login("kakao");
        assertFalse(call("isKakaoStoryUser").getBoolean("isKakaoStoryUser"));
        // For a user who is not a KakaoStory user, postStory replies with code 404.
        assertEquals(404, call("postStory", "templateId", "t1", "content", "hi").getInt("code"));
        KGStandIn.kakaoStoryUser = true;
        assertTrue(call("postStory", "templateId", "t1", "content", "hi").getBoolean("result"));
        File image = File.createTempFile("story", ".png");
        assertTrue(call("postCustomStory", "filePath", image.getPath(), "content", "hi").getBoolean("result"));
        // A custom story needs its filePath to name an existing file. The temp file succeeds and a
        // missing path gives false.
        assertFalse(call("postCustomStory", "filePath", "/no/such.png", "content", "hi").getBoolean("result"));
    }

    @Test
    public void invitationEventsHostsAndJoiners() throws Exception {
        login("kakao");
        KGStandIn.INVITATION_EVENTS.add(new KGKakaoInvitationEvent(new JSONObject().put("eventId", 5)
                .put("joinRewardCode", "gem").put("totalJoinerCount", 1)));
        KGPlayer bob = new KGPlayer("p2", profile("bob", "u2"));
        // bob's joiner record gives a reward state and join time but no hostRewardState.
        KGStandIn.INVITATION_JOINERS.put(5, Arrays.asList(new KGKakaoInvitationJoiner(bob,
                new JSONObject().put("joinRewardState", "RECEIVED").put("joinTime", 1000))));
        JSONObject event = call("loadInvitationEvents").getJSONArray("data").getJSONObject(0);
        assertEquals(5, event.getInt("eventId"));
        // The event's joinRewardCode is replied under the key joinRewrdCode.
        assertEquals("gem", event.getString("joinRewrdCode"));
        // Before any host is seeded, the host reply has no userId.
        assertFalse(call("loadInvitationHost", "eventId", 5).has("userId"));
        KGStandIn.INVITATION_HOSTS.put(5, new KGKakaoInvitationHost(bob, 1));
        JSONObject host = call("loadInvitationHost", "eventId", 5);
        // The host's userId is the profile's idpUserId.
        assertEquals("k-bob", host.getString("userId"));
        assertEquals("bob", host.getString("profileNickname"));
        JSONObject joiner = call("loadInvitationJoiners", "eventId", 5).getJSONArray("data").getJSONObject(0);
        assertEquals("RECEIVED", joiner.getString("joinRewardState"));
        // Because the joiner JSON had no hostRewardState, the reply reports NONE.
        assertEquals("NONE", joiner.getString("hostRewardState"));
        assertEquals(1000, joiner.getLong("joinTime"));
    }
}
