package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.os.Build;

import com.facebook.FacebookSdk;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.teltarix.KGSession;
import com.teltarix.KGStandIn;

import java.util.Arrays;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

public class SdkKakaoSessionTest extends ChannelTestBase {

    @Test
    public void initSetsFeaturesStartsFacebookAndReportsZero() {
        // A one-element array lets the anonymous listener record the init code. It starts at -1 so
        // the test can tell whether the listener ran.
        final int[] code = {-1};
        sdk.init(new OnFinishInitListener() {
            @Override
            public void finishInit(int c) {
                code[0] = c;
            }
        });
        assertEquals(0, code[0]);
        assertTrue(sdk.hasFeature("FEATURE_HAS_GUEST_BIND") && sdk.hasFeature("FEATURE_NEED_UNITED_LOGIN"));
        assertTrue(FacebookSdk.isInitialized());
        assertEquals("kakaokr", sdk.getChannel());
        assertEquals("3.10.4", sdk.getUniSDKVersion());
        sdk.exit();
        // exit reports the channel name.
        assertEquals("kakaokr", last("exit"));
    }

    @Test
    public void loginSetsPropsOrReportsOneOrTenWithPropsReset() {
        // Before login, the uid is empty and the session is "not_login".
        assertEquals("", sdk.getLoginUid());
        assertEquals("not_login", sdk.getLoginSession());
        // With LOGIN_UI set and no LOGIN_TYPE, login still succeeds with 0. USER_ID becomes
        // "kakao-" plus the UIN, and KAKAO_CODE becomes 200.
        sdk.setPropInt("LOGIN_UI", 1);
        sdk.login();
        assertEquals("0", last("loginDone"));
        String uin = sdk.getPropStr("UIN");
        assertEquals(uin, sdk.getLoginUid());
        assertEquals(KGSession.getAccessToken(), sdk.getLoginSession());
        assertEquals("kakao-" + uin, sdk.getPropStr("USER_ID"));
        assertEquals(200, sdk.getPropInt("KAKAO_CODE", 0));

        // Code 9001 reports loginDone 1, keeps the earlier UIN and stores 9001 in KAKAO_CODE.
        KGStandIn.failNext("login", 9001);
        sdk.login();
        assertEquals("1", last("loginDone"));
        assertEquals(uin, sdk.getPropStr("UIN"));
        assertEquals(9001, sdk.getPropInt("KAKAO_CODE", 0));

        // Code 500 on a google login reports 10 and ends the login, leaving UIN empty.
        KGStandIn.failNext("login", 500);
        login("google");
        assertEquals("10", last("loginDone"));
        assertFalse(sdk.hasLogin());
        assertEquals("", sdk.getPropStr("UIN"));
    }

    @Test
    public void loginTypeChoosesTheIdpThatAuthTypeNames() {
        assertEquals("unlogin", sdk.getAuthTypeName());
        // Types are passed in upper case, so matching ignores case. kakao and native both give the
        // name "native" and auth type 1.
        String[] types = {"guest", "google", "facebook", "kakao", "native"};
        String[] names = {"guest", "google", "facebook", "native", "native"};
        int[] codes = {2, 5, 4, 1, 1};
        for (int i = 0; i < types.length; i++) {
            login(types[i].toUpperCase());
            assertEquals(types[i], names[i], sdk.getAuthTypeName());
            assertEquals(types[i], codes[i], sdk.getAuthType());
        }
    }

    @Test
    public void autoLoginReportsZeroOr101Or102() throws Exception {
        // start with no earlier session reports 101. After a guest login and resetCommonProp it
        // restores the session and reports 0, and a failed start reports 102.
        call("start");
        assertEquals("101", last("loginDone"));
        login("guest");
        sdk.resetCommonProp();
        call("start");
        assertEquals("0", last("loginDone"));
        assertTrue(sdk.hasLogin());
        KGStandIn.failNext("start", 500);
        call("start");
        assertEquals("102", last("loginDone"));
    }

    @Test
    public void guestBindKeepsTheGuestAndLogsInTheNewAccount() {
        login("guest");
        String guestUin = sdk.getPropStr("UIN");
        String guestSession = sdk.getPropStr("SESSION");
        // The first bind saves the guest's UIN and session as ORIGIN_GUEST_UID and
        // ORIGIN_GUEST_SESSION, then logs in a new account of auth type 1. This adds a second
        // loginDone 0.
        sdk.guestBind();
        assertEquals(Arrays.asList("0", "0"), reports("loginDone"));
        assertEquals(guestUin, sdk.getPropStr("ORIGIN_GUEST_UID"));
        assertEquals(guestSession, sdk.getPropStr("ORIGIN_GUEST_SESSION"));
        assertNotEquals(guestUin, sdk.getPropStr("UIN"));
        assertEquals(1, sdk.getAuthType());
        sdk.guestBind();
        KGStandIn.failNext("connect", 9001);
        sdk.guestBind();
        // Binding again once the account is no longer a guest reports 10, a failed connect reports
        // 1, and the login survives both.
        assertEquals(Arrays.asList("0", "0", "10", "1"), reports("loginDone"));
        assertTrue(sdk.hasLogin());
    }

    @Test
    public void resumeWithoutSessionAsksForRelogin() {
        login("kakao");
        // Resuming with a live session reports nothing. After logout, resume reports 12.
        sdk.sdkOnResume();
        sdk.sdkOnPause();
        assertEquals(Arrays.asList("0"), reports("loginDone"));
        sdk.logout();
        sdk.sdkOnResume();
        assertEquals("12", last("loginDone"));
    }

    @Test
    public void logoutResetsPropsOrReportsOne() {
        login("kakao");
        // A failed logout reports 1 and keeps the login.
        KGStandIn.failNext("logout", 500);
        sdk.logout();
        assertEquals("1", last("logoutDone"));
        assertTrue(sdk.hasLogin());
        sdk.logout();
        assertEquals("0", last("logoutDone"));
        assertFalse(sdk.hasLogin());
    }

    @Test
    public void unregisterRepliesWithResult() throws Exception {
        login("kakao");
        // unregister ends the KGSession, so a second unregister replies false.
        assertTrue(call("unregister").getBoolean("result"));
        assertFalse(KGSession.isLoggedIn());
        assertFalse(call("unregister").getBoolean("result"));
    }

    @Test
    public void applicationInstallsMultiDexBelowLollipopOnly() {
        ApplicationKakao application = new ApplicationKakao(activity);
        assertEquals("kakaokr", application.getChannel());
        application.handleOnApplicationAttachBaseContext(activity, RuntimeEnvironment.getApplication());
        // At Robolectric's default SDK level, attaching logs nothing under MultiDex.
        assertTrue(ShadowLog.getLogsForTag("MultiDex").isEmpty());
        int sdkInt = Build.VERSION.SDK_INT;
        // SDK_INT is forced to KITKAT and restored in finally, so the tests that follow still see
        // the real level.
        ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", Build.VERSION_CODES.KITKAT);
        try {
            application.handleOnApplicationAttachBaseContext(activity, RuntimeEnvironment.getApplication());
        } finally {
            ReflectionHelpers.setStaticField(Build.VERSION.class, "SDK_INT", sdkInt);
        }
        assertFalse(ShadowLog.getLogsForTag("MultiDex").isEmpty());
    }
}
