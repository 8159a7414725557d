/*
 * Stand-in for the KG platform SDK's KakaoTalk messages (no registry serves it; KakaoTalk can't be
 * had): a message to a profile is kept in KGStandIn.SENT_TALK_MESSAGES; one to no profile fails.
 */
package com.teltarix;

import android.app.Activity;

import java.util.Map;

import org.json.JSONObject;

public class KGKakaoTalkMessage {
    public static void sendNewInviteMessage(KGKakaoProfile to, String templateId, Map<String, String> args,
                                            KGResultCallback<Boolean> callback) {
        send("sendNewInviteMessage", to, templateId, args, callback);
    }

    public static void sendNewGameMessage(KGKakaoProfile to, String templateId, Map<String, String> args,
                                          KGResultCallback<Boolean> callback) {
        send("sendNewGameMessage", to, templateId, args, callback);
    }

    private static void send(String call, KGKakaoProfile to, String templateId, Map<String, String> args,
                             KGResultCallback<Boolean> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        if (to == null) {
            KGStandIn.fail(callback, KGStandIn.BAD_REQUEST);
            return;
        }
        JSONObject message = KGStandIn.put(new JSONObject(), "to", to.getNickname());
        KGStandIn.put(message, "templateId", templateId);
        KGStandIn.SENT_TALK_MESSAGES.add(KGStandIn.put(message, "args", new JSONObject(args)));
        KGStandIn.succeed(callback, true);
    }

    /**
     * The setting screen gives back KGStandIn.allowMessage.
     */
    public static void showAllowMessageSettingView(Activity activity, final KGResultCallback<Boolean> callback) {
        KGStandIn.show("showAllowMessageSettingView", null, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                callback.onResult(new KGResult<Boolean>(result.getCode(), result.isSuccess() ? KGStandIn.allowMessage : null));
            }
        });
    }
}
