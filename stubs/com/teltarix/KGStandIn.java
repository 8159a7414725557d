/*
 * The KG platform stand-in's own control (no registry serves the KG platform SDK; its sign-in,
 * billing and game servers can't be had here). It holds in memory what the platform's servers
 * would: only what the stand-in's own calls, the host or a test put in, nothing canned. The KG
 * classes beside it answer every call at once, on the calling thread, from this state.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

import org.json.JSONException;
import org.json.JSONObject;

public final class KGStandIn {
    static final int BAD_REQUEST = 400;
    static final int UNAUTHORIZED = 401;
    static final int UNPAID = 402;
    static final int NOT_FOUND = 404;
    static final int ORDER_NOT_PENDING = -3111;

    // What the host or a test puts in.
    public static final List<KGPlayer> FRIENDS = new ArrayList<KGPlayer>();
    public static final List<KGKakaoProfile> INVITABLE_FRIENDS = new ArrayList<KGKakaoProfile>();
    public static final Map<String, List<KGMessage>> MESSAGE_BOXES = new HashMap<String, List<KGMessage>>();
    /** Scores by leaderboard id, then player id. */
    public static final Map<String, Map<String, Long>> SCORES = new HashMap<String, Map<String, Long>>();
    public static final Map<String, Map<String, Long>> LAST_SEASON_SCORES = new HashMap<String, Map<String, Long>>();
    /** Ranking properties by player id. */
    public static final Map<String, Map<String, Object>> RANKING_PROPERTIES = new HashMap<String, Map<String, Object>>();
    public static final Map<String, Boolean> PUSH_OPTIONS = new HashMap<String, Boolean>();
    /** Also "inReview", "gameServerAddress" and "cdnAddress". */
    public static final Map<String, String> APP_OPTIONS = new HashMap<String, String>();
    public static final List<KGKakaoInvitationEvent> INVITATION_EVENTS = new ArrayList<KGKakaoInvitationEvent>();
    public static final Map<Integer, KGKakaoInvitationHost> INVITATION_HOSTS = new HashMap<Integer, KGKakaoInvitationHost>();
    public static final Map<Integer, List<KGKakaoInvitationJoiner>> INVITATION_JOINERS = new HashMap<Integer, List<KGKakaoInvitationJoiner>>();
    public static final Set<Integer> PLUS_FRIENDS = new HashSet<Integer>();
    /** Achievement states ("REVEALED", "UNLOCKED") and steps by achievement id. */
    public static final Map<String, String> ACHIEVEMENTS = new HashMap<String, String>();
    public static final Map<String, Integer> ACHIEVEMENT_STEPS = new HashMap<String, Integer>();
    /** The deep link that a screen gives back, by the screen that lastScreen names. */
    public static final Map<String, String> DEEP_LINKS = new HashMap<String, String>();
    /** KakaoTalk messages sent: "to" (the nickname), "templateId" and "args". */
    public static final List<JSONObject> SENT_TALK_MESSAGES = new ArrayList<JSONObject>();
    public static boolean kakaoStoryUser;
    public static boolean googleGamesLoggedIn;
    public static boolean allowMessage;
    public static String lastScreen;

    // What the stand-in's own calls keep.
    static KGLocalPlayer player;
    static String accessToken;
    static final Set<KGSession.KGOnlineNotificationListener> LISTENERS = new LinkedHashSet<KGSession.KGOnlineNotificationListener>();
    static final Map<String, String> PENDING_ORDERS = new HashMap<String, String>();
    private static final Map<String, Integer> FAILURES = new HashMap<String, Integer>();
    private static boolean nextPaymentPaid;
    private static long lastId;

    /**
     * Makes the next answer of the named call fail with the code: its method name, and
     * googleGamesLogin or googleGamesLogout for KGGoogleGames.
     */
    public static void failNext(String call, int code) {
        FAILURES.put(call, code);
    }

    /**
     * Lets the next payment go through; a payment is otherwise unpaid. For a test's own call only.
     */
    public static void payNextPayment() {
        nextPaymentPaid = true;
    }

    public static void sendOnlineNotification(Map<String, Object> message) {
        for (KGSession.KGOnlineNotificationListener listener : new ArrayList<KGSession.KGOnlineNotificationListener>(LISTENERS)) {
            listener.onMessage(message);
        }
    }

    public static void reset() {
        FRIENDS.clear();
        INVITABLE_FRIENDS.clear();
        MESSAGE_BOXES.clear();
        SCORES.clear();
        LAST_SEASON_SCORES.clear();
        RANKING_PROPERTIES.clear();
        PUSH_OPTIONS.clear();
        APP_OPTIONS.clear();
        INVITATION_EVENTS.clear();
        INVITATION_HOSTS.clear();
        INVITATION_JOINERS.clear();
        PLUS_FRIENDS.clear();
        ACHIEVEMENTS.clear();
        ACHIEVEMENT_STEPS.clear();
        DEEP_LINKS.clear();
        SENT_TALK_MESSAGES.clear();
        kakaoStoryUser = googleGamesLoggedIn = allowMessage = nextPaymentPaid = false;
        lastScreen = null;
        player = null;
        accessToken = null;
        LISTENERS.clear();
        PENDING_ORDERS.clear();
        FAILURES.clear();
    }

    static boolean takePayment() {
        boolean paid = nextPaymentPaid;
        nextPaymentPaid = false;
        return paid;
    }

    static long nextId() {
        return ++lastId;
    }

    /**
     * Starts a session for a new local player of the IdP, with its own player id, access token
     * and profile.
     */
    static void signIn(KGIdpProfile.KGIdpCode idpCode) {
        long id = nextId();
        JSONObject profile = put(new JSONObject(), "idpCode", idpCode.name());
        put(profile, "idpUserId", idpCode.name().toLowerCase() + "-" + id);
        if (idpCode == KGIdpProfile.KGIdpCode.Kakao) {
            put(profile, "nickname", "kakao" + id);
            put(profile, "thumbnailImageUrl", "thumbnail/kakao" + id + ".png");
            player = new KGLocalPlayer(String.valueOf(id), new KGKakaoProfile(profile));
        } else {
            player = new KGLocalPlayer(String.valueOf(id), new KGIdpProfile(profile));
        }
        accessToken = UUID.randomUUID().toString();
    }

    static JSONObject put(JSONObject json, String key, Object value) {
        try {
            return json.put(key, value);
        } catch (JSONException e) {
            throw new IllegalArgumentException(e);
        }
    }

    /**
     * Answers the failure that failNext set for this call, if any.
     */
    static <T> boolean failed(String call, KGResultCallback<T> callback) {
        Integer code = FAILURES.remove(call);
        if (code != null) {
            fail(callback, code);
        }
        return code != null;
    }

    static <T> void fail(KGResultCallback<T> callback, int code) {
        callback.onResult(new KGResult<T>(code, null));
    }

    static <T> void succeed(KGResultCallback<T> callback, T content) {
        callback.onResult(new KGResult<T>(KGResult.SUCCESS, content));
    }

    /**
     * Fails the call as failNext set, or unauthorized without a session.
     */
    static <T> boolean refused(String call, KGResultCallback<T> callback) {
        if (failed(call, callback)) {
            return true;
        }
        if (player == null) {
            fail(callback, UNAUTHORIZED);
            return true;
        }
        return false;
    }

    /**
     * A platform screen: shown at once, it gives back the deep link put in for it, if any.
     */
    static void show(String call, String screen, KGResultCallback<String> callback) {
        lastScreen = screen == null ? call : call + "/" + screen;
        if (!failed(call, callback)) {
            succeed(callback, DEEP_LINKS.get(lastScreen));
        }
    }
}
