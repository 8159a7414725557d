package com.netease.ntunisdk;

import android.app.Activity;
import android.util.Log;

import com.netease.ntunisdk.base.SdkMgr;
import com.teltarix.KGStandIn;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.util.ReflectionHelpers;

/**
 * The channel as UniSDK joins it: made on an Activity and handed to the host, its reports read from
 * the log.
 */
@RunWith(RobolectricTestRunner.class)
public abstract class ChannelTestBase {
    protected Activity activity;
    protected SdkKakao sdk;

    @Before
    public void setUpChannel() {
        KGStandIn.reset();
        // Nulls the CachedOrders singleton so that the next getInstance builds a new one, and
        // orders cached by an earlier test are not seen.
        ReflectionHelpers.setStaticField(CachedOrders.class, "instance", null);
        activity = Robolectric.buildActivity(Activity.class).setup().get();
        sdk = new SdkKakao(activity);
        SdkMgr.setInst(sdk);
    }

    /** The values of the host's reports of that name, in order. */
    protected static List<String> reports(String name) {
        List<String> values = new ArrayList<String>();
        for (ShadowLog.LogItem item : ShadowLog.getLogsForTag("UniSDK")) {
            // A report is logged as "name value". The trailing space stops "loginDone" from
            // matching any longer name that starts with the same text.
            if (item.type == Log.INFO && item.msg.startsWith(name + " ")) {
                values.add(item.msg.substring(name.length() + 1));
            }
        }
        return values;
    }

    /** The last report of that name, or null. */
    protected static String last(String name) {
        List<String> values = reports(name);
        return values.isEmpty() ? null : values.get(values.size() - 1);
    }

    /** The last order reported by checkOrderDone. */
    protected static JSONObject lastOrder() throws Exception {
        return new JSONObject(last("checkOrderDone"));
    }

    /** Calls extendFunc with methodId and key/value pairs; returns its reply, or null for none. */
    protected JSONObject call(String methodId, Object... keyValues) throws Exception {
        JSONObject json = new JSONObject().put("methodId", methodId);
        for (int i = 0; i < keyValues.length; i += 2) {
            json.put((String) keyValues[i], keyValues[i + 1]);
        }
        // The reply count is taken before the call, so a reply is returned only when extendFunc
        // logged a new one. For example, 2 replies before and 2 after gives null.
        int before = reports("extendFuncCall").size();
        sdk.extendFunc(json.toString());
        List<String> replies = reports("extendFuncCall");
        return replies.size() == before ? null : new JSONObject(replies.get(replies.size() - 1));
    }

    protected void login(String loginType) {
        sdk.setPropStr("LOGIN_TYPE", loginType);
        sdk.login();
    }
}
