/*
 * Checks how shares are routed. Channel 108 goes to Facebook, and channel 100 goes to a Kakao
 * invite or a KakaoStory post. Each share ends in a "true" or "false" shareFinished report, and
 * Kakao shares also set SHARE_ERR_CODE. The Facebook link test grants INTERNET and runs init
 * first. It then completes the started FacebookActivity by feeding a protocol result intent back
 * through sdkOnActivityResult, which shows results reach the channel only through that call.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.os.Bundle;

import com.facebook.FacebookActivity;
import com.facebook.internal.NativeProtocol;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.ShareInfo;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGStandIn;

import java.util.Arrays;

import org.json.JSONObject;
import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;

public class SdkKakaoShareTest extends ChannelTestBase {

    /**
     * Link, title and templateId are the same for every share. Only the channel, type and image
     * vary.
     */
    private ShareInfo share(int channel, String type, String image) {
        ShareInfo info = new ShareInfo();
        info.setShareChannel(channel);
        info.setType(type);
        info.setImage(image);
        info.setLink("https://example.com/event");
        info.setTitle("Event");
        info.setTemplateId("t1");
        return info;
    }

    @Test
    public void facebookLinkShowsTheShareDialogAndResultsAreForwarded() {
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.INTERNET);
        sdk.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int code) {
            }
        });
        sdk.share(share(108, "type_link", null));
        // The request code and intent of the started FacebookActivity are reused to build a
        // matching result intent.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(FacebookActivity.class.getName(), started.intent.getComponent().getClassName());
        Bundle results = new Bundle();
        results.putString(NativeProtocol.RESULT_ARGS_DIALOG_COMPLETION_GESTURE_KEY, "post");
        sdk.sdkOnActivityResult(started.requestCode, Activity.RESULT_OK,
                NativeProtocol.createProtocolResultIntent(started.intent, results, null));
        assertEquals("true", last("shareFinished"));
    }

    @Test
    public void facebookImageNeedsALocalImage() {
        // An empty image, an https URL and an ftp URL all report false, and no activity is
        // started. The type is matched in upper case here and in lower case at 638.
        sdk.share(share(108, "TYPE_IMAGE", ""));
        sdk.share(share(108, "TYPE_IMAGE", "https://example.com/a.png"));
        sdk.share(share(108, "TYPE_IMAGE", "ftp://example.com/a.png"));
        assertEquals(Arrays.asList("false", "false", "false"), reports("shareFinished"));
        assertNull(shadowOf(activity).getNextStartedActivityForResult());
    }

    @Test
    public void kakaoInviteGoesToTheFriendNamedByToUser() throws Exception {
        login("kakao");
        KGStandIn.INVITABLE_FRIENDS.add(new KGKakaoProfile(new JSONObject().put("nickname", "amy").put("uuid", "u-amy")));
        // The invitable friends and the friend rankings are loaded before the invite, so that
        // toUser can be resolved.
        call("loadInvitableFriendProfiles", "limit", 10);
        call("reportScore", "achievenmentId", "lb", "step", 10);
        call("loadFriendRankings", "leaderboardId", "lb");
        ShareInfo invite = share(100, "TYPE_INVITE", null);
        invite.setToUser("u-amy");
        sdk.share(invite);
        // toUser u-amy resolves to amy. The share reports true and SHARE_ERR_CODE is 1.
        assertEquals("true", last("shareFinished"));
        assertEquals(1, sdk.getPropInt("SHARE_ERR_CODE", 0));
        assertEquals("amy", KGStandIn.SENT_TALK_MESSAGES.get(0).getString("to"));
        invite.setToUser("u-nobody");
        // An unknown uuid reports false with SHARE_ERR_CODE 400.
        sdk.share(invite);
        assertEquals("false", last("shareFinished"));
        assertEquals(400, sdk.getPropInt("SHARE_ERR_CODE", 0));
    }

    @Test
    public void kakaoStoryPostsForStoryUsersOnly() throws Exception {
        login("kakao");
        // A user who is not a KakaoStory user gets false with -1.
        sdk.share(share(100, "TYPE_TEXT", null));
        assertEquals("false", last("shareFinished"));
        assertEquals(-1, sdk.getPropInt("SHARE_ERR_CODE", 0));
        KGStandIn.kakaoStoryUser = true;
        sdk.share(share(100, "TYPE_TEXT", null));
        assertEquals("true", last("shareFinished"));
        assertEquals(1, sdk.getPropInt("SHARE_ERR_CODE", 0));
        // For a story user, an image share whose file is missing reports false with 400.
        sdk.share(share(100, "TYPE_IMAGE", "/no/such/image.png"));
        assertEquals("false", last("shareFinished"));
        assertEquals(400, sdk.getPropInt("SHARE_ERR_CODE", 0));
    }
}
