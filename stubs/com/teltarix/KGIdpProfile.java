/*
 * Stand-in for the KG platform SDK's IdP profile (no registry serves it), backed by its JSON.
 */
package com.teltarix;

import org.json.JSONObject;

public class KGIdpProfile {
    public enum KGIdpCode {
        Kakao, Guest, Google, Facebook
    }

    protected final JSONObject json;

    public KGIdpProfile(JSONObject json) {
        this.json = json;
    }

    public KGIdpCode getIdpCode() {
        return KGIdpCode.valueOf(json.optString("idpCode"));
    }

    public Object get(String key) {
        return json.opt(key);
    }

    public String toJSONString() {
        return json.toString();
    }

    @Override
    public String toString() {
        return toJSONString();
    }

    public static void refreshLocalIdpProfile(KGResultCallback<KGIdpProfile> callback) {
        if (!KGStandIn.refused("refreshLocalIdpProfile", callback)) {
            KGStandIn.succeed(callback, KGStandIn.player.getIdpProfile());
        }
    }
}
