/*
 * Exercises the channel's account, push, screen, app-option, Google Games, achievement and
 * online-notification calls, mostly through call and extendFunc. KGStandIn supplies the friends,
 * deep links, app options and the record of the last screen opened. Several steps run before any
 * login, to show which calls need a session and what they report without one. The last test checks
 * that unknown or missing methodIds give no reply, and that a body which is not JSON is logged as
 * an error under the "UniSDK kakaokr" tag.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.teltarix.KGKakaoProfile;
import com.teltarix.KGPlayer;
import com.teltarix.KGStandIn;

import java.util.Collections;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.shadows.ShadowLog;

public class SdkKakaoExtendFuncTest extends ChannelTestBase {

    /**
     * The idpUserId is "k" plus the playerId, so friend("7", "amy") can be addressed by uuid "k7".
     * The thumbnail is the nickname plus ".png", and it is reported as the icon.
     */
    private static KGPlayer friend(String playerId, String nickname) throws Exception {
        return new KGPlayer(playerId, new KGKakaoProfile(new JSONObject().put("idpUserId", "k" + playerId)
                .put("nickname", nickname).put("thumbnailImageUrl", nickname + ".png")));
    }

    @Test
    public void myAccountAndFriendsAreReportedAndFriendsCached() throws Exception {
        sdk.queryMyAccount();
        sdk.queryFriendList();
        // Before login, queryMyAccount reports nothing, while queryFriendList reports the string
        // "null".
        assertNull(last("queryMyAccountFinished"));
        assertEquals("null", last("queryFriendListFinished"));

        login("kakao");
        sdk.queryMyAccount();
        String uin = sdk.getPropStr("UIN");
        // The account is reported in map form, with accountId set to the UIN and icon set to
        // "thumbnail/kakao" plus the UIN plus ".png".
        assertTrue(last("queryMyAccountFinished").startsWith("{accountId=" + uin + ", icon=thumbnail/kakao" + uin + ".png, remark={"));
        KGStandIn.FRIENDS.add(friend("7", "amy"));
        sdk.queryFriendList();
        assertTrue(last("queryFriendListFinished").startsWith("[{accountId=7, icon=amy.png, remark={"));
        // After queryFriendList, amy can be reached both by nickname and by her uuid "k7".
        assertTrue(call("sendGameMessage", "nickname", "amy", "templateId", "t1").getBoolean("result"));
        assertTrue(call("sendGameMessage", "uuid", "k7", "templateId", "t1").getBoolean("result"));
    }

    @Test
    public void pushOptionsAreReadAndSet() throws Exception {
        login("kakao");
        // The night option starts off. enablePush with no isEnablePush field turns it on, and
        // passing false turns it back off.
        assertFalse(call("isEnablePush", "pushOption", "night").getBoolean("isEnablePush"));
        assertTrue(call("enablePush", "pushOption", "night").getBoolean("result"));
        assertTrue(call("isEnablePush", "pushOption", "night").getBoolean("isEnablePush"));
        call("enablePush", "pushOption", "night", "isEnablePush", false);
        assertFalse(call("isEnablePush", "pushOption", "night").getBoolean("isEnablePush"));
    }

    @Test
    public void screensReplyByTheirRules() throws Exception {
        // These popups need no login and always reply. The promotion popups reply with an empty
        // deepLinkUrl when there is no link to give.
        assertTrue(call("showCouponPopup").getBoolean("result"));
        assertEquals("", call("showStartingPromotionPopups").getString("deepLinkUrl"));
        KGStandIn.DEEP_LINKS.put("showEndingPromotionPopups", "game://shop");
        assertEquals("game://shop", call("showEndingPromotionPopups").getString("deepLinkUrl"));

        // Always a reply, the link only when one came back; none without a link.
        assertFalse(call("showCSView").has("deepLinkUrl"));
        assertNull(call("showNoticeView"));
        assertNull(call("showEventView", "eventKey", "e1"));
        KGStandIn.DEEP_LINKS.put("showCSView", "game://cs");
        KGStandIn.DEEP_LINKS.put("showNoticeView", "game://notice");
        // The winning-result view is looked up by its screen name, a slash and the eventKey.
        KGStandIn.DEEP_LINKS.put("showEventWinningResultView/e1", "game://e1");
        assertEquals("game://cs", call("showCSView").getString("deepLinkUrl"));
        assertEquals("game://notice", call("showNoticeView").getString("deepLinkUrl"));
        assertEquals("game://e1", call("showEventWinningResultView", "eventKey", "e1").getString("deepLinkUrl"));
        // openManager opens the CS view, shown by lastScreen, but adds no extendFuncCall reply.
        int replies = reports("extendFuncCall").size();
        sdk.openManager();
        assertEquals(replies, reports("extendFuncCall").size());
        assertEquals("showCSView", KGStandIn.lastScreen);

        // A failed web view replies result false with the failure code. The screen is recorded as
        // the name, a slash and the url.
        KGStandIn.failNext("showInAppWebView", 500);
        JSONObject web = call("showInAppWebView", "url", "https://example.com");
        assertFalse(web.getBoolean("result"));
        assertEquals(500, web.getInt("code"));
        assertEquals("showInAppWebView/https://example.com", KGStandIn.lastScreen);
    }

    @Test
    public void communityViewOpensPageThenArticleThenHome() throws Exception {
        KGStandIn.DEEP_LINKS.put("showCommunityView/page=p1", "game://p1");
        KGStandIn.DEEP_LINKS.put("showCommunityView/article=42", "game://a42");
        KGStandIn.DEEP_LINKS.put("showCommunityView", "game://home");
        // pageCode takes precedence over articleId. articleId alone opens the article, and with
        // neither the home view opens.
        assertEquals("game://p1", call("showCommunityView", "pageCode", "p1", "articleId", 42).getString("deepLinkUrl"));
        assertEquals("game://a42", call("showCommunityView", "articleId", 42).getString("deepLinkUrl"));
        assertEquals("game://home", call("showCommunityView").getString("deepLinkUrl"));
    }

    @Test
    public void appOptionsAndProfileRefresh() throws Exception {
        KGStandIn.APP_OPTIONS.put("notice", "hello");
        KGStandIn.APP_OPTIONS.put("inReview", "true");
        KGStandIn.APP_OPTIONS.put("cdnAddress", "cdn.local");
        assertEquals("hello", call("getValue", "key", "notice").getString("value"));
        // With no key given, getValue replies an empty value.
        assertEquals("", call("getValue").getString("value"));
        JSONObject data = call("retrieveAppData", "key", "notice");
        // retrieveAppData turns inReview into a boolean IN_REVIEW and cdnAddress into CDN_ADDRESS,
        // and it leaves out GAME_SERVER_ADDRESS because no value was seeded for it. The requested
        // key is added under its own name.
        assertTrue(data.getBoolean("IN_REVIEW"));
        assertEquals("cdn.local", data.getString("CDN_ADDRESS"));
        assertFalse(data.has("GAME_SERVER_ADDRESS"));
        assertEquals("hello", data.getString("notice"));
        // The refresh fails before any login and succeeds after a guest login.
        assertFalse(call("refreshLocalIdpProfile").getBoolean("result"));
        login("guest");
        assertTrue(call("refreshLocalIdpProfile").getBoolean("result"));
    }

    @Test
    public void googleGamesAndAchievements() throws Exception {
        call("unlockAchievement", "achievementId", "a1");
        // Unlocking before googleGamesLogin records nothing.
        assertTrue(KGStandIn.ACHIEVEMENTS.isEmpty());
        assertFalse(call("googleGamesIsLoggedIn").getBoolean("result"));
        assertTrue(call("googleGamesLogin").getBoolean("result"));
        assertTrue(call("googleGamesIsLoggedIn").getBoolean("result"));
        call("revealAchievement", "achievementId", "a1");
        call("unlockAchievement", "achievementId", "a2");
        call("setAchievementStep", "achievementId", "a3", "step", 4);
        // A step set to 4 followed by an increment of 3 leaves a3 at 7.
        call("incrementAchievement", "achievementId", "a3", "step", 3);
        assertEquals("REVEALED", KGStandIn.ACHIEVEMENTS.get("a1"));
        assertEquals("UNLOCKED", KGStandIn.ACHIEVEMENTS.get("a2"));
        assertEquals(Integer.valueOf(7), KGStandIn.ACHIEVEMENT_STEPS.get("a3"));
        sdk.displayAchievement();
        assertEquals("showAchievementView", KGStandIn.lastScreen);
        assertTrue(call("googleGamesLogout").getBoolean("result"));
        assertFalse(call("googleGamesIsLoggedIn").getBoolean("result"));
    }

    @Test
    public void onlineNotificationsComeBackUntilUnregistered() throws Exception {
        // Unregistering first is harmless, and registering twice still yields one notification per
        // event, as the count of 1 below shows. The register calls themselves send no reply.
        call("unregisterOnlineNotification");
        call("registerOnlineNotification");
        call("registerOnlineNotification");
        KGStandIn.sendOnlineNotification(Collections.<String, Object>singletonMap("event", "raid"));
        // The notification is delivered as an extendFuncCall report whose methodId is
        // registerOnlineNotification, with the event under data.
        JSONObject notice = new JSONObject(last("extendFuncCall"));
        assertEquals("registerOnlineNotification", notice.getString("methodId"));
        assertEquals("raid", notice.getJSONObject("data").getString("event"));
        assertEquals(1, reports("extendFuncCall").size());
        call("unregisterOnlineNotification");
        KGStandIn.sendOnlineNotification(Collections.<String, Object>singletonMap("event", "raid"));
        // After unregistering, the same event adds no report.
        assertEquals(1, reports("extendFuncCall").size());
    }

    @Test
    public void unknownMethodsDoNothingAndNonJsonIsLogged() throws Exception {
        assertNull(call("noSuchMethod"));
        sdk.extendFunc("{}");
        sdk.extendFunc("not json");
        assertTrue(reports("extendFuncCall").isEmpty());
        // The JSONException entry is the third one logged under this tag in this test.
        ShadowLog.LogItem error = ShadowLog.getLogsForTag("UniSDK kakaokr").get(2);
        assertTrue(error.msg.startsWith("extendFunc JSONException"));
    }
}
