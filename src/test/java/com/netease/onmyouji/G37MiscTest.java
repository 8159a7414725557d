/*
 * Checks the G37Misc glue against what it calls: text review through EnvManager, device and
 * package facts read through Robolectric shadows, camera queries, and GM bridge calls, whose
 * effects show in UnisdkNtGmBridge's static fields. setUp builds a started activity, wraps it in a
 * new G37Misc and calls ntDestroy, so bridge state from an earlier test does not carry over.
 * EnvManager's static state is reset only where the review test needs it.
 */
package com.netease.onmyouji;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.hardware.Camera;
import android.telephony.TelephonyManager;

import com.netease.environment.EnvManager;
import com.netease.unisdk.gmbridge.UnisdkNtGmBridge;

import java.util.Arrays;
import java.util.Locale;
import java.util.TimeZone;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowCamera;
import org.robolectric.shadows.ShadowTelephonyManager;
import org.robolectric.util.ReflectionHelpers;

@RunWith(RobolectricTestRunner.class)
public class G37MiscTest {
    private Activity activity;
    private G37Misc misc;

    @Before
    public void setUp() {
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        misc = new G37Misc(activity);
        UnisdkNtGmBridge.ntDestroy();
    }

    @Test
    public void reviewAnswersCodesOrMinusOneBeforeInit() {
        // sGameId is static, so it is cleared here to make the pre-init case hold whatever ran
        // first. With no game id, the review answers "not initialized", which is not JSON, and
        // checkNickName is expected to give -1.
        ReflectionHelpers.setStaticField(EnvManager.class, "sGameId", null);
        assertEquals(-1, misc.checkNickName("abe"));
        misc.initEnvSDK("g37", "secret", "http://localhost");
        // BLOCKED_WORDS is a static set that nothing here empties, so "oni" stays blocked for
        // later tests in the same JVM. Review is a substring match, so "bad oni" gives 1 and "abe"
        // gives 0.
        EnvManager.BLOCKED_WORDS.add("oni");
        assertEquals(0, misc.checkNickName("abe"));
        assertEquals(1, misc.checkNickName("bad oni"));
        assertEquals(1, misc.checkWords("an oni here", "1", "world"));
        assertEquals(0, misc.checkWords("hello", "1", "world"));
    }

    @Test
    public void deviceFacts() {
        assertEquals(TimeZone.getDefault().getID(), misc.getTimeZoneName());
        assertEquals(Locale.getDefault().getLanguage(), misc.getSysLanguage());
        assertEquals("1", misc.getVersionCode());
        assertEquals("1.0", misc.getVersionName());
        // With no launch URI the answer is the empty string, not null.
        assertEquals("", misc.getLaunchURI());
        ShadowTelephonyManager telephony = shadowOf((TelephonyManager) activity.getSystemService(Context.TELEPHONY_SERVICE));
        // The permission flag must be set before each read: without READ_PHONE_STATE the IMSI
        // comes back as "no_permission", and with it the shadow's subscriber id comes back
        // unchanged.
        telephony.setReadPhoneStatePermission(false);
        assertEquals("no_permission", misc.getIMSI());
        telephony.setReadPhoneStatePermission(true);
        telephony.setSubscriberId("450081234567890");
        assertEquals("450081234567890", misc.getIMSI());
    }

    @Test
    public void cameraFacts() {
        misc.setCamFrameRate(30);
        assertEquals(30, misc.m_camFrameRate);
        // No camera infos are registered yet, so no front camera is found. A CameraInfo left at
        // its default faces back, so only index 1 counts as front once both are added.
        assertFalse(misc.isSupportFrontCamera());
        Camera.CameraInfo front = new Camera.CameraInfo();
        front.facing = Camera.CameraInfo.CAMERA_FACING_FRONT;
        ShadowCamera.addCameraInfo(0, new Camera.CameraInfo());
        ShadowCamera.addCameraInfo(1, front);
        assertTrue(misc.isSupportFrontCamera());
        // Builds the expected answer by flattening camera 0's supported preview sizes into width
        // and height pairs, in order; sizes 320x240 and 640x480 would give [320, 240, 640, 480].
        int[] expected = new int[0];
        Camera camera = Camera.open(0);
        for (Camera.Size size : camera.getParameters().getSupportedPreviewSizes()) {
            expected = Arrays.copyOf(expected, expected.length + 2);
            expected[expected.length - 2] = size.width;
            expected[expected.length - 1] = size.height;
        }
        camera.release();
        assertTrue(expected.length > 0);
        assertArrayEquals(expected, misc.getSupportCameraSize());
    }

    @Test
    public void gmBridgeGetsEachCallAfterInit() {
        // Before initGMBridge a token is not passed on, so the bridge's token stays null.
        misc.onGMBridgeGetToken("early");
        assertNull(UnisdkNtGmBridge.token);
        misc.initGMBridge("uid-1");
        misc.onGMBridgeGetToken("token-1");
        misc.onGMBridgeRecieveMSG("hello");
        misc.GMBridgeShowFloatButton(true);
        misc.GMBridgeOpenPageByRefer("mail");
        assertEquals("uid-1", UnisdkNtGmBridge.uid);
        assertEquals("token-1", UnisdkNtGmBridge.token);
        assertEquals(Arrays.asList("hello"), UnisdkNtGmBridge.MESSAGES);
        assertTrue(UnisdkNtGmBridge.showFloatButton && UnisdkNtGmBridge.pageOpen);
        assertEquals("mail", UnisdkNtGmBridge.refer);
        // Opening the page without a refer clears the one set by GMBridgeOpenPageByRefer;
        // destroying the bridge then closes the page and drops the uid.
        misc.GMBridgeOpenPage();
        assertNull(UnisdkNtGmBridge.refer);
        misc.GMBridgeDestroy();
        assertFalse(UnisdkNtGmBridge.pageOpen);
        assertNull(UnisdkNtGmBridge.uid);
    }
}
