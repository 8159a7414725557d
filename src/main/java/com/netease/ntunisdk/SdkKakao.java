/*
 * Adapts the KG game-service library to SdkBase, so the host framework drives login, guest
 * binding, session pause and resume, payment, sharing, friends, achievements and leaderboards
 * through this one class. Login paths write the player id, access token and IdP user id into the
 * UIN, SESSION and USER_ID props, then report through loginDone. Paid orders stay in CachedOrders
 * until KGTeltaRixShop.completeOrder succeeds and consume or restoreOrder removes them. extendFunc
 * parses a JSON request, routes it by methodId, and each handler writes its result into that same
 * object and returns it through extendFuncCall. Profile and message loads fill two caches that
 * later sends, marks and deletes read, so those loads must run first.
 */
package com.netease.ntunisdk;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.net.Uri;
import android.text.TextUtils;

import com.facebook.CallbackManager;
import com.facebook.FacebookCallback;
import com.facebook.FacebookException;
import com.facebook.FacebookSdk;
import com.facebook.share.Sharer;
import com.facebook.share.model.ShareLinkContent;
import com.facebook.share.model.SharePhoto;
import com.facebook.share.model.SharePhotoContent;
import com.facebook.share.widget.ShareDialog;
import com.teltarix.KGAppOption;
import com.teltarix.KGCoupon;
import com.teltarix.KGFriendLeaderboard;
import com.teltarix.KGGoogleGames;
import com.teltarix.KGGoogleGamesAchievements;
import com.teltarix.KGIdpProfile;
import com.teltarix.KGTeltaRixShop;
import com.teltarix.KGKakaoInvitationEvent;
import com.teltarix.KGKakaoInvitationHost;
import com.teltarix.KGKakaoInvitationJoiner;
import com.teltarix.KGKakaoProfile;
import com.teltarix.KGKakaoStory;
import com.teltarix.KGKakaoTalk;
import com.teltarix.KGKakaoTalkMessage;
import com.teltarix.KGLeaderboard;
import com.teltarix.KGLocalPlayer;
import com.teltarix.KGLog;
import com.teltarix.KGMessage;
import com.teltarix.KGPlayer;
import com.teltarix.KGPromotion;
import com.teltarix.KGPush;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGSession;
import com.teltarix.KGSessionForCustomUI;
import com.teltarix.KGSupport;
import com.netease.ntunisdk.base.AccountInfo;
import com.netease.ntunisdk.base.OnFinishInitListener;
import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.netease.ntunisdk.base.SdkMgr;
import com.netease.ntunisdk.base.ShareInfo;
import com.netease.ntunisdk.base.UniSdkUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Every call that opens a screen casts myCtx to Activity, so an instance built on a Context that
 * is not an Activity throws ClassCastException on login, share, payment and most extendFunc
 * screens. showInAppWebView is the only one that checks the type first and quietly does nothing
 * instead.
 */
public class SdkKakao extends SdkBase {
    /**
     * getChannel returns this value. checkOrder also uses it as the second key it tries in the
     * order's sdk pid map, after PAY_CHANNEL.
     */
    private final static String CHANNEL = "kakaokr";
    /**
     * checkOrder tries this key first when it looks up the shop item code. It also stamps this
     * value as the channel of every order that goes through the game shop, whichever key actually
     * supplied the item code.
     */
    private final static String PAY_CHANNEL = "gameshop_kakao";
    /**
     * getSDKVersion and getUniSDKVersion both report this same string.
     */
    private final static String VERSION = "3.10.4";
    private final static String TAG = "UniSDK " + CHANNEL;

    /**
     * loadInvitableFriendProfiles falls back to this value when the request has no
     * "recommendLimit" key. An explicit value in the request, including 0, replaces it.
     */
    public static final int RECOMMEND_LIMIT_DEFAULT = 5;

    /**
     * The listener is created once, on the first registerOnlineNotification, and kept. register
     * and unregister therefore always pass the same instance to KGSession, and the unregister call
     * can match it.
     */
    private KGSession.KGOnlineNotificationListener mOnlineNotificationListener;

    /**
     * Maps message id to the KGMessage object that loadMessages returned. markAsReadMessages and
     * deleteMessages read it to turn the caller's plain id strings back into library objects.
     * Nothing here removes entries, so a message that has been deleted stays in the map.
     */
    private Map<String, KGMessage> mCachedMessagesMap = new HashMap<String, KGMessage>();
    /**
     * One profile is stored under several keys at once: its nickname, its IdP user id and, from
     * invitable loads, its UUID. A later put under the same key replaces the earlier profile. The
     * three message senders read this map by nickname first and then by uuid.
     */
    private Map<String, KGKakaoProfile> mCachedProfile = new HashMap<String, KGKakaoProfile>();

    public SdkKakao(Context ctx) {
        super(ctx);
    }

    @Override
    public void init(OnFinishInitListener listener) {
        // These flags are all set before listener.finishInit is called, so they are in place by
        // the time the host sees initialisation finish.
        setFeature("FEATURE_HAS_LOGOUT", true);
        setFeature("FEATURE_HAS_GUEST", true);
        setFeature("FEATURE_HAS_GUEST_BIND", true);
        setFeature("FEATURE_HAS_MANAGER", true);
        setFeature("FEATURE_HAS_SHARE", true);
        setFeature("FEATURE_HAS_FRIEND", true);
        setFeature("FEATURE_HAS_ACHIEVEMENT", true);

        setFeature("FEATURE_NEED_UNITED_LOGIN", true);

        // The isInitialized guard keeps a second init from initialising FacebookSdk again. The
        // application context is passed, not the Activity, so the SDK does not hold on to one
        // screen.
        if (!FacebookSdk.isInitialized()) {
            FacebookSdk.sdkInitialize(myCtx.getApplicationContext());
        }

        // finishInit(0) runs at once and on the same thread. No KG session is started here;
        // auto-login only happens when the host sends extendFunc with methodId "start".
        listener.finishInit(0);
    }


    @Override
    public void login() {
        // LOGIN_UI decides whether the library shows its own login screen. LOGIN_TYPE picks the
        // IdP when the game draws its own screen. When the props are unset they default to 0 and
        // "native".
        int loginUi = getPropInt("LOGIN_UI", 0);
        String loginType = getPropStr("LOGIN_TYPE", "native");
        UniSdkUtils.i(TAG, "login, loginUi=" + loginUi + ", loginType=" + loginType);

        // Only the exact value 1 uses KGSession.login with the library's own UI. Every other
        // value, including the default 0, goes to KGSessionForCustomUI with the IdP taken from
        // LOGIN_TYPE.
        if (1 == loginUi) {
            KGSession.login((Activity) myCtx, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {
                    UniSdkUtils.i(TAG, "KGSession.login: " + result.toString());
                    // KAKAO_CODE is stored before the result is branched on, so the raw library
                    // code can be read after a success and after a failure alike.
                    setPropInt("KAKAO_CODE", result.getCode());
                    if (result.isSuccess()) {
                        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        String accessToken = KGSession.getAccessToken();
                        KGIdpProfile profile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();

                        // All props are set before loginDone(0) is called, so a listener that
                        // reads them inside its callback already sees the new account.
                        setPropStr("UIN", playerId);
                        setPropStr("SESSION", accessToken);
                        setPropStr("USER_ID", getIdpUserId(profile));
                        setPropInt("LOGIN_STAT", 1);
                        loginDone(0);
                    } else {
                        int resultCode = result.getCode();
                        UniSdkUtils.i(TAG, "KGSession.login result: " + result.toString() + ", resultCode:" + resultCode);
                        // Code 9001 reports loginDone(1) and leaves the props as they were. Any
                        // other failure first clears the common props with resetCommonProp and
                        // then reports loginDone(10).
                        if (result.getCode() == 9001) {
                            loginDone(1);
                        } else {
                            resetCommonProp();
                            loginDone(10);
                        }
                    }
                }
            });
        } else {
            // Kakao is both the default and the result for any unmatched value. Matching ignores
            // case, so "Guest" selects Guest, while the default "native" or an unknown value such
            // as "line" falls through to Kakao.
            KGIdpProfile.KGIdpCode kgLoginType = KGIdpProfile.KGIdpCode.Kakao;
            if (loginType.equalsIgnoreCase("guest")) {
                kgLoginType = KGIdpProfile.KGIdpCode.Guest;
            }
            else if (loginType.equalsIgnoreCase("google")) {
                kgLoginType = KGIdpProfile.KGIdpCode.Google;
            }
            else if (loginType.equalsIgnoreCase("facebook")) {
                kgLoginType = KGIdpProfile.KGIdpCode.Facebook;
            }
            else if (loginType.equalsIgnoreCase("kakao")) {
                kgLoginType = KGIdpProfile.KGIdpCode.Kakao;
            }

            // This callback handles the result exactly like the one above: same props, same 9001
            // rule, same reset on other failures.
            KGSessionForCustomUI.login((Activity) myCtx, kgLoginType, new KGResultCallback<Void>() {
                @Override
                public void onResult(KGResult<Void> result) {
                    UniSdkUtils.i(TAG, "KGSessionForCustomUI.login: " + result.toString());
                    setPropInt("KAKAO_CODE", result.getCode());
                    if (result.isSuccess()) {
                        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        String accessToken = KGSession.getAccessToken();
                        KGIdpProfile profile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();

                        setPropStr("UIN", playerId);
                        setPropStr("SESSION", accessToken);
                        setPropStr("USER_ID", getIdpUserId(profile));
                        setPropInt("LOGIN_STAT", 1);
                        loginDone(0);
                    } else {
                        int resultCode = result.getCode();
                        UniSdkUtils.i(TAG, "KGSessionForCustomUI.login result: " + result.toString() + ", resultCode:" + resultCode);
                        if (result.getCode() == 9001) {
                            loginDone(1);
                        } else {
                            resetCommonProp();
                            loginDone(10);
                        }
                    }
                }
            });
        }
    }

    /**
     * Links the current guest account to an IdP through KGSession.connect. On success, the guest
     * UIN and SESSION are kept as ORIGIN_GUEST_UID and ORIGIN_GUEST_SESSION, and the new account
     * is reported through loginDone(0). On failure, the guest stays logged in and loginDone reports
     * 1 for 9001 and 10 for any other code.
     */
    @Override
    public void guestBind() {
        UniSdkUtils.i(TAG, "guestBind");
        KGSession.connect((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "KGSession.connect: " + result);
                setPropInt("KAKAO_CODE", result.getCode());
                if (result.isSuccess()) {
                    String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                    String accessToken = KGSession.getAccessToken();
                    KGIdpProfile profile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();

                    // The guest's UIN and SESSION must be copied out before the next two lines
                    // overwrite them. Moving the copies after those lines would leave
                    // ORIGIN_GUEST_UID holding the new player id.
                    setPropStr("ORIGIN_GUEST_UID", getPropStr("UIN"));
                    setPropStr("ORIGIN_GUEST_SESSION", getPropStr("SESSION"));
                    setPropStr("UIN", playerId);
                    setPropStr("SESSION", accessToken);
                    setPropStr("USER_ID", getIdpUserId(profile));
                    setPropInt("LOGIN_STAT", 1);
                    loginDone(0);
                } else {
                    UniSdkUtils.i(TAG, "KGSession.connect resultCode: " + result.getCode());
                    // Unlike login, a failed bind does not call resetCommonProp, so the guest
                    // account and its props stay in place.
                    loginDone(result.getCode() == 9001 ? 1 : 10);
                }
            }
        });
    }

    @Override
    public String getLoginSession() {
        if (hasLogin()) {
            // "not_login" comes back in place of a token whenever hasLogin is false, even if a
            // SESSION prop is still stored.
            return getPropStr("SESSION");
        } else {
            return "not_login";
        }
    }

    @Override
    public String getLoginUid() {
        // This returns an empty string rather than the stored UIN while logged out.
        if (!hasLogin()) {
            return "";
        } else {
            return getPropStr("UIN");
        }
    }

    @Override
    public void sdkOnResume() {
        // KGSession.resume is called on every host resume. A successful result is only logged. Any
        // failure is reported as loginDone(12) and leaves the props untouched.
        KGSession.resume((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "KGSession.resume: " + result);
                if (!result.isSuccess()) {
                    int resultCode = result.getCode();
                    UniSdkUtils.i(TAG, "KGSession.resume result: " + result.toString() + ", resultCode:" + resultCode);
                    UniSdkUtils.i(TAG, "OnLoginDoneListener.NEED_RELOGIN");
                    loginDone(12);
                }
            }
        });
    }

    @Override
    public void sdkOnPause() {
        // The pause result is only logged; no listener is told about it.
        KGSession.pause((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "KGSession.pause: " + result);
            }
        });
    }

    /**
     * With feature ENABLE_KAKAO_GAME_SHOP, pays through KGTeltaRixShop and closes the order
     * itself. Without it, the order is passed unchanged to the first IAP instance in sdkInstMap.
     */
    @Override
    public void checkOrder(final OrderInfo orderInfo) {
        UniSdkUtils.i(TAG, "checkOrder: " + OrderInfo.obj2Json(orderInfo));
        if (hasFeature("ENABLE_KAKAO_GAME_SHOP")) {
            // Without a login, the order fails with status 3 before the shop is contacted. Nothing
            // is added to CachedOrders on this path.
            if (!hasLogin()) {
                UniSdkUtils.e(TAG, "not login yet");
                orderInfo.setOrderErrReason("not login yet");
                orderInfo.setOrderStatus(3);

                checkOrderDone(orderInfo);
                return;
            }

            // The item code is looked up in this order: the PAY_CHANNEL key, then the getChannel()
            // key, then the product id. For example, pids {"kakaokr":"gem_10"} give "gem_10", and
            // an empty pid map falls back to getProductId().
            String itemCode = orderInfo.getSdkPids().get(PAY_CHANNEL);
            if (TextUtils.isEmpty(itemCode)) {
                itemCode = orderInfo.getSdkPids().get(getChannel());
            }
            if (TextUtils.isEmpty(itemCode)) {
                itemCode = orderInfo.getProductId();
            }

            orderInfo.setOrderChannel(PAY_CHANNEL);
            final String orderId = orderInfo.getOrderId();
            // The game's own order id is handed to the shop, so the shop order can be matched back
            // to it.
            KGTeltaRixShop.startPayment((Activity) myCtx, itemCode, orderId, new KGResultCallback<KGTeltaRixShop.KGKakaoOrder>() {
                @Override
                public void onResult(KGResult<KGTeltaRixShop.KGKakaoOrder> result) {
                    UniSdkUtils.i(TAG, "startPayment()-onResult: " + result);
                    saveGameShopLog(orderInfo, "Check_callback", "result", result.isSuccess(), "code", result.getCode());
                    if (result.isSuccess()) {
                        // The shop's numeric order id is stored both as sdkOrderId and as
                        // orderEtc, and the token is stored as the signature. For example, 12345
                        // becomes "12345". gameShopCompleteOrder reads orderEtc and the signature,
                        // so these fields must be set before the order is cached.
                        long orderIdNum = result.getContent().getOrderId();
                        String orderToken = result.getContent().getOrderToken();
                        orderInfo.setSdkOrderId(Long.toString(orderIdNum));
                        orderInfo.setOrderEtc(Long.toString(orderIdNum));
                        orderInfo.setSignature(orderToken);
                        UniSdkUtils.i(TAG, "startPayment() : order_id=" + orderIdNum + ", order_token=" + orderToken);
                        // The order is marked 2 and appended to CachedOrders before completion is
                        // attempted. If completeOrder then fails, queryInventory can still find
                        // the order and retry it.
                        orderInfo.setOrderStatus(2);

                        CachedOrders.getInstance(myCtx).append(orderInfo);
                        // With orderDone true, checkOrderDone waits until completeOrder answers.
                        // On success the order is marked complete and stays cached until consume
                        // removes it.
                        gameShopCompleteOrder(orderInfo, true);
                    } else {
                        // A failed payment is never cached. Code 9001 becomes status 11 and any
                        // other code becomes status 3, and either is reported right away.
                        if (result.getCode() == 9001) {
                            orderInfo.setOrderStatus(11);
                        } else {
                            orderInfo.setOrderStatus(3);
                        }
                        checkOrderDone(orderInfo);
                    }
                }
            });
            // This entry is logged after startPayment returns. If the callback ran synchronously,
            // the Check_callback entry is written before this Check_start entry.
            saveGameShopLog(orderInfo, "Check_start", "itemCode", itemCode);
        } else {
            // On the non-shop path, a null or empty sdkInstMap fails the order with status 3 and
            // reports it, and no IAP instance is called.
            if (sdkInstMap == null || sdkInstMap.size() < 1) {
                String errStr = "sdkInstMap为空或size()小于1";
                UniSdkUtils.e(TAG, errStr);
                orderInfo.setOrderStatus(3);
                orderInfo.setOrderErrReason(errStr);
                checkOrderDone(orderInfo);
                return;
            }

            // Only the first key that the key set's iterator yields gets the order. Any other
            // entries in sdkInstMap are ignored on this path.
            String sdkKey = sdkInstMap.keySet().iterator().next();
            SdkBase iapInst = sdkInstMap.get(sdkKey);
            iapInst.checkOrder(orderInfo);
        }
    }

    @Override
    protected void consume(OrderInfo orderInfo) {
        UniSdkUtils.i(TAG, "consume: " + OrderInfo.obj2Json(orderInfo));
        // orderDone is false here, so a completed order is dropped from the cache without a second
        // checkOrderDone, and one not yet completed is completed and then restored.
        completeOrderById(orderInfo.getOrderId(), false);
    }

    /**
     * The outcome depends on the cache and the flag. An uncached id does nothing. A completed
     * order with orderDone true is restored. A completed order with orderDone false is only
     * removed. An order not yet completed always goes to the one-argument gameShopCompleteOrder,
     * so orderDone is not passed on there.
     */
    private void completeOrderById(String orderId, boolean orderDone) {
        OrderInfo orderInfo = CachedOrders.getInstance(myCtx).get(orderId);
        if (null == orderInfo) {
            return;
        }

        if (CachedOrders.getInstance(myCtx).isComplete(orderId)) {
            if (orderDone) {
                restoreOrder(orderInfo);
            } else {
                CachedOrders.getInstance(myCtx).remove(orderInfo);
            }
        } else {
            // For an order that is cached but not yet complete, both queryInventory and consume
            // end up here with false. A successful completion then restores the order through
            // status 10.
            gameShopCompleteOrder(orderInfo);
        }
    }

    private void gameShopCompleteOrder(final OrderInfo orderInfo) {
        // This overload fixes orderDone to false. Its callers are completeOrderById and anything
        // else that replays a cached order.
        gameShopCompleteOrder(orderInfo, false);
    }

    /**
     * orderDone true belongs to the live payment in checkOrder: on success the order is marked
     * complete and reported as it is. orderDone false belongs to replays: on success the order is
     * restored with status 10 and leaves the cache.
     */
    private void gameShopCompleteOrder(final OrderInfo orderInfo, final boolean orderDone) {
        UniSdkUtils.i(TAG, orderDone + "/gameShopCompleteOrder: " + OrderInfo.obj2Json(orderInfo));
        String orderId = orderInfo.getOrderEtc();
        String orderToken = orderInfo.getSignature();
        // With no shop order id or token the method returns before contacting the shop. No
        // callback follows, and the order stays cached as it was.
        if (TextUtils.isEmpty(orderId) || TextUtils.isEmpty(orderToken)) {
            UniSdkUtils.w(TAG, "invalid orderId or orderToken");
            return;
        }

        KGTeltaRixShop.completeOrder(orderId, orderToken, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "completeOrder() : " + result);
                saveGameShopLog(orderInfo, "Complete_callback", "result", result.isSuccess(), "code", result.getCode());
                if (result.isSuccess()) {
                    if (orderDone) {
                        // The order is marked complete rather than removed, so a later consume
                        // finds isComplete true and only drops it from the cache.
                        CachedOrders.getInstance(myCtx).updateComplete(orderInfo.getOrderId());
                        checkOrderDone(orderInfo);
                    } else {
                        restoreOrder(orderInfo);
                    }
                } else {
                    UniSdkUtils.e(TAG, "completeOrder failure");
                    // Code -3111 is handled like a success on a replay: the order is restored and
                    // removed. Other failures report the order with status 2 still set when
                    // orderDone is true; when it is false they leave the order cached for the next
                    // queryInventory.
                    if (result.getCode() == -3111) {
                        restoreOrder(orderInfo);
                    } else {
                        if (orderDone) {
                            checkOrderDone(orderInfo);
                        }
                    }
                }
            }
        });
        // Like Check_start, this entry is written after completeOrder returns, so it can appear
        // after its callback entry.
        saveGameShopLog(orderInfo, "Complete_start", "fromOrderDone", orderDone);
    }

    /**
     * The status is set to 10 and the order is removed from the cache before checkOrderDone, so a
     * listener that queries getCheckedOrders no longer sees it.
     */
    private void restoreOrder(OrderInfo orderInfo) {
        orderInfo.setOrderStatus(10);
        CachedOrders.getInstance(myCtx).remove(orderInfo);
        checkOrderDone(orderInfo);
    }

    @Override
    protected void queryInventory() {
        UniSdkUtils.i(TAG, "queryInventory");
        // Every cached order id is replayed with orderDone true. A cached order that is already
        // complete is therefore restored, and one that is not yet complete is completed first and
        // then restored.
        for (String id : CachedOrders.getInstance(myCtx).getOrderIdSet()) {
            OrderInfo order = CachedOrders.getInstance(myCtx).get(id);
            // An id whose order can no longer be read from the cache is skipped, not passed on as
            // null.
            if (order != null) {
                completeOrderById(order.getOrderId(), true);
            }
        }
    }

    @Override
    public List<OrderInfo> getCheckedOrders() {
        // The list comes straight from CachedOrders, so it holds paid orders that have not yet
        // been restored or consumed.
        return CachedOrders.getInstance(myCtx).getAllOrderInfos();
    }

    // extParams are key/value pairs; an odd count is ignored
    private void saveGameShopLog(OrderInfo orderInfo, String step, Object... extParams) {
        JSONObject extJson = new JSONObject();
        try {
            // "step" is always written first. It survives when the extra parameters are dropped,
            // so each log line at least names its step.
            extJson.putOpt("step", step);

            // The length & 1 test checks for an even count. For example, ("result", true, "code",
            // 0) has 4 entries and adds two pairs, while three entries add nothing. Keys go
            // through String.valueOf, so a non-string key is written as its text.
            if (null != extParams && 0 == (extParams.length & 0x01)) {
                for (int i = 0; i < extParams.length; i += 2) {
                    extJson.put(String.valueOf(extParams[i]), extParams[i + 1]);
                }
            }
        } catch (JSONException e) {
            UniSdkUtils.w(TAG, "extraJson:" + e.getMessage());
        }
        // saveClientLog still receives whatever was built before a JSONException, so a failed put
        // loses only the later pairs.
        saveClientLog(orderInfo, extJson.toString());
    }

    @Override
    public void logout() {
        KGSession.logout((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "KGSession.logout: " + result);
                // Only a successful logout clears the props and reports 0. A failure reports 1 and
                // leaves the session props in place.
                if (result.isSuccess()) {
                    resetCommonProp();
                    logoutDone(0);
                } else {
                    logoutDone(1);
                }
            }
        });
    }

    @Override
    public void share(final ShareInfo shareInfo) {
        UniSdkUtils.i(TAG, "shareInfo:" + shareInfo.toString());
        int shareChannel = shareInfo.getShareChannel();
        // Channel 108 sends the share to a Facebook ShareDialog. Every other channel goes to the
        // KG invite or story paths below.
        if (108 == shareChannel) {
            UniSdkUtils.i(TAG, "share to fb");
            // The manager and callback are created once and reused for every later share.
            // sdkOnActivityResult forwards activity results to this manager, which is how the
            // dialog's outcome reaches mFbCallback.
            if (null == mFbCallbackManager) {
                mFbCallbackManager = CallbackManager.Factory.create();
            }
            if (null == mFbCallback) {
                // Success reports true. Cancel and error both report false, so the caller cannot
                // tell them apart through shareFinished.
                mFbCallback = new FacebookCallback<Sharer.Result>() {
                    @Override
                    public void onSuccess(Sharer.Result result) {
                        UniSdkUtils.i(TAG, "share success");
                        shareFinished(true);
                    }

                    @Override
                    public void onCancel() {
                        UniSdkUtils.i(TAG, "share cancelled");
                        shareFinished(false);
                    }

                    @Override
                    public void onError(FacebookException error) {
                        UniSdkUtils.i(TAG, "share failed, errorMsg=" + error.getMessage());
                        shareFinished(false);
                    }
                };
            }

            String type = shareInfo.getType();
            // A new dialog is built for each share but registered with the shared manager and
            // callback.
            ShareDialog dialog = new ShareDialog((Activity) myCtx);
            dialog.registerCallback(mFbCallbackManager, mFbCallback);
            // The type is compared ignoring case. A link share always needs getLink; the image URL
            // is added only when one is given.
            if ("TYPE_LINK".equalsIgnoreCase(type)) {
                ShareLinkContent.Builder builder = new ShareLinkContent.Builder()
                        .setContentUrl(Uri.parse(shareInfo.getLink()))
                        .setContentTitle(shareInfo.getTitle())
                        .setContentDescription(shareInfo.getText());
                if (!TextUtils.isEmpty(shareInfo.getImage())) {
                    builder.setImageUrl(Uri.parse(shareInfo.getImage()));
                }
                dialog.show(builder.build());
            }
            else if ("TYPE_IMAGE".equalsIgnoreCase(type)) {
                Bitmap bitmap = shareInfo.getShareBitmap();
                if (null == bitmap) {
                    if (TextUtils.isEmpty(shareInfo.getImage())) {
                        UniSdkUtils.i(TAG, "no image or bitmap");
                        shareFinished(false);
                        return;
                    } else if (shareInfo.getImage().startsWith("http") || shareInfo.getImage().startsWith("ftp")) {
                        UniSdkUtils.i(TAG, "network image not allowed");
                        shareFinished(false);
                        return;
                    } else {
                        bitmap = BitmapFactory.decodeFile(shareInfo.getImage());
                    }
                }

                SharePhoto photo = new SharePhoto.Builder().setBitmap(bitmap).build();
                dialog.show(new SharePhotoContent.Builder().addPhoto(photo).build());
            }
        } else {
            // Off the Facebook channel, "TYPE_INVITE" is matched case-sensitively, unlike the
            // types above. Every other type, including none, becomes a story post.
            final String templateId = shareInfo.getTemplateId();
            String type = shareInfo.getType();
            if ("TYPE_INVITE".equals(type)) {
                UniSdkUtils.i(TAG, "send kakao invite msg");
                // A null jsonObj sends the result to shareFinished instead of extendFuncCall. The
                // third argument is read only when a jsonObj is given, so the title is not used
                // here. The recipient is looked up by toUser.
                sendInviteMessage(templateId, shareInfo.getToUser(), shareInfo.getTitle(), null);
            } else {
                UniSdkUtils.i(TAG, "share to kakao story");
                final String content = shareInfo.getText();
                final String filePath = shareInfo.getImage();
                UniSdkUtils.i(TAG, "templateId:" + templateId + ", content:" + content + ",image:" + filePath);
                // Story membership is checked before posting. A story user without an image gets a
                // template post and one with an image path gets a custom post. Both pass a null
                // jsonObj, so their results go to shareFinished rather than extendFuncCall.
                isKakaoStoryUser(null, new KakaoStoryCallback() {
                    @Override
                    public void isKakaoStoryUser(boolean isStoryUser) {
                        if (isStoryUser) {
                            if (TextUtils.isEmpty(filePath)) {
                                postStory(templateId, content, null);
                            } else {
                                postCustomStory(filePath, content, null);
                            }
                        } else {
                            // SHARE_ERR_CODE is set on the SdkMgr instance, not on this adapter,
                            // before the false result is reported.
                            SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", -1);
                            shareFinished(false);
                        }
                    }
                });
            }
        }
    }

    @Override
    public void queryMyAccount() {
        AccountInfo accountInfo = new AccountInfo();
        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
        // With no current player, nothing is reported at all. The remark carries the whole profile
        // as JSON, and the icon is set only when the profile is a KGKakaoProfile.
        if (null != localPlayer) {
            accountInfo.setAccountId(localPlayer.getPlayerId());
            KGIdpProfile profile = localPlayer.getIdpProfile();
            if (profile instanceof  KGKakaoProfile) {
                KGKakaoProfile kakaoProfile = (KGKakaoProfile) profile;
                accountInfo.setIcon(kakaoProfile.getThumbnailImageUrl());
            }
            accountInfo.setRemark(profile.toJSONString());
            queryMyAccountFinished(accountInfo);
        }
    }

    @Override
    public void queryFriendList() {
        KGPlayer.loadFriendPlayers(new KGResultCallback<List<KGPlayer>>() {
            @Override
            public void onResult(KGResult<List<KGPlayer>> result) {
                // A failed load reports a null list, not an empty one, so callers can tell a
                // failure from having no friends.
                if (result.isSuccess()) {
                    List<KGPlayer> playerList = result.getContent();
                    List<AccountInfo> accountList = new ArrayList<AccountInfo>(playerList.size());
                    for (KGPlayer player: playerList) {
                        AccountInfo accountInfo = new AccountInfo();
                        accountInfo.setAccountId(player.getPlayerId());

                        KGIdpProfile profile = player.getIdpProfile();
                        accountInfo.setRemark(profile.toJSONString());
                        if (profile instanceof  KGKakaoProfile) {
                            KGKakaoProfile kakaoProfile = (KGKakaoProfile) profile;
                            accountInfo.setIcon(kakaoProfile.getThumbnailImageUrl());

                            // Each friend's profile is cached under both nickname and IdP user id,
                            // so later invite and game-message sends can find the recipient by
                            // either key.
                            mCachedProfile.put(kakaoProfile.getNickname(), kakaoProfile);
                            mCachedProfile.put(getIdpUserId(kakaoProfile), kakaoProfile);
                        }
                        accountList.add(accountInfo);
                    }
                    queryFriendListFinished(accountList);
                } else {
                    queryFriendListFinished(null);
                }
            }
        });
    }

    @Override
    public void extendFunc(String param) {
        try {
            // A request that is not valid JSON is logged in the catch below and gets no
            // extendFuncCall. An unknown methodId falls through every branch and is ignored
            // without a reply.
            JSONObject jsonObj = new JSONObject(param);
            String methodId = jsonObj.optString("methodId");

            UniSdkUtils.i(TAG, "extendFunc:" + param);
            if ("start".equals(methodId)) {
                start();
            } else if ("unregister".equals(methodId)) {
                unregister(jsonObj);
            } else if ("isEnablePush".equals(methodId)) {
                isEnablePush(jsonObj);
            } else if ("enablePush".equals(methodId)) {
                enablePush(jsonObj);
            } else if ("showCouponPopup".equals(methodId)) {
                showCouponPopup(jsonObj);
            } else if ("showStartingPromotionPopups".equals(methodId)) {
                showStartingPromotionPopups(jsonObj);
            } else if ("showEndingPromotionPopups".equals(methodId)) {
                showEndingPromotionPopups(jsonObj);
            } else if ("showCSView".equals(methodId)) {
                showCSView(jsonObj);
            } else if ("showNoticeView".equals(methodId)) {
                showNoticeView(jsonObj);
            } else if ("showEventView".equals(methodId) || "showEventWinningResultView".equals(methodId)) {
                showEventView(jsonObj);
            } else if ("showCommunityView".equals(methodId)) {
                showCommunityView(jsonObj);
            } else if ("getValue".equals(methodId)) {
                getValue(jsonObj);
            } else if ("showInAppWebView".equals(methodId)) {
                showInAppWebView(jsonObj);
            } else if ("refreshLocalIdpProfile".equals(methodId)) {
                refreshLocalIdpProfile(jsonObj);
            } else if ("retrieveAppData".equals(methodId)) {
                retrieveAppData(jsonObj);
            } else if ("loadUnreadMessageCount".equals(methodId)) {
                loadUnreadMessageCount(jsonObj);
            } else if ("loadMessages".equals(methodId)) {
                loadMessages(jsonObj);
            } else if ("markAsReadMessages".equals(methodId)) {
                markAsReadMessages(jsonObj);
            } else if ("deleteMessages".equals(methodId)) {
                deleteMessages(jsonObj);
            } else if ("saveRankingProperty".equals(methodId)) {
                saveRankingProperty(jsonObj);
            } else if ("saveRankingProperties".equals(methodId)) {
                saveRankingProperties(jsonObj);
            } else if ("loadMyRanking".equals(methodId)) {
                loadMyRanking(jsonObj);
            } else if ("loadMyLastSeasonRanking".equals(methodId)) {
                loadMyLastSeasonRanking(jsonObj);
            } else if ("loadRankings".equals(methodId)) {
                loadRankings(jsonObj);
            } else if ("loadLastSeasonRankings".equals(methodId)) {
                loadLastSeasonRankings(jsonObj);
            } else if ("loadFriendRankings".equals(methodId)) {
                loadFriendRankings(jsonObj);
            } else if ("loadLastSeasonFriendRankings".equals(methodId)) {
                loadLastSeasonFriendRankings(jsonObj);
            }
            else if ("accumulateScore".equals(methodId)) {
                // Both score methods read the key "achievenmentId", spelled as written, not
                // "achievementId" as the achievement handlers further down do. A missing step
                // becomes 0.
                accumulateScore(jsonObj.optString("achievenmentId"), jsonObj.optInt("step"), jsonObj);
            }
            else if ("reportScore".equals(methodId)) {
                reportScore(jsonObj.optString("achievenmentId"), jsonObj.optInt("step"), jsonObj);
            }
            else if ("writeRoundLog".equals(methodId)) {
                writeRoundLog(jsonObj);
            } else if ("writeResourceLog".equals(methodId)) {
                writeResourceLog(jsonObj);
            } else if ("writeItemLog".equals(methodId)) {
                writeItemLog(jsonObj);
            } else if ("loadInvitableFriendProfiles".equals(methodId)) {
                loadInvitableFriendProfiles(jsonObj);
            } else if("loadRecommendedInvitableFriendProfiles".equals(methodId)) {
                // The recommended variant runs the same handler. Only the request's
                // "recommendLimit" and its default shape what is loaded.
                loadInvitableFriendProfiles(jsonObj);
            } else if("sendInviteMessage".equals(methodId)) {
                // The request must carry an "argumentDic" object. optJSONObject returns null when
                // it is missing, and the optString call on null then throws a NullPointerException
                // that the JSONException catch does not handle.
                sendInviteMessage(jsonObj.optString("templateId"), jsonObj.optString("uuid"), jsonObj.optJSONObject("argumentDic").optString("invitation_event_id"), jsonObj);
            } else if("sendNewInviteMessage".equals(methodId)) {
                sendNewInviteMessage(jsonObj.optString("templateId"), jsonObj.optString("uuid"), jsonObj.optJSONObject("argumentDic").optString("invitation_event_id"), jsonObj);
            } else if("showAllowMessageSettingView".equals(methodId)) {
                showAllowMessageSettingView(jsonObj);
            } else if("sendGameMessage".equals(methodId)) {
                sendGameMessage(jsonObj);
            } else if("isKakaoStoryUser".equals(methodId)) {
                isKakaoStoryUser(jsonObj);
            } else if ("postStory".equals(methodId)) {
                postStory(jsonObj.optString("templateId"), jsonObj.optString("content"), jsonObj);
            } else if ("postCustomStory".equals(methodId)) {
                postCustomStory(jsonObj.optString("filePath"), jsonObj.optString("content"), jsonObj);
            } else if ("loadInvitationEvents".equals(methodId)) {
                loadInvitationEvents(jsonObj);
            } else if ("loadInvitationHost".equals(methodId)) {
                loadInvitationHost(jsonObj);
            } else if ("loadInvitationJoiners".equals(methodId)) {
                loadInvitationJoiners(jsonObj);
            } else if ("googleGamesIsLoggedIn".equals(methodId)) {
                googleGamesIsLoggedIn(jsonObj);
            } else if ("googleGamesLogin".equals(methodId)) {
                googleGamesLogin(jsonObj);
            } else if ("googleGamesLogout".equals(methodId)) {
                googleGamesLogout(jsonObj);
            } else if ("registerOnlineNotification".equals(methodId)) {
                // These two ignore the request object. Later notifications arrive as new objects
                // built by the listener.
                registerOnlineNotification();
            } else if ("unregisterOnlineNotification".equals(methodId)) {
                unregisterOnlineNotification();
            } else if ("checkPlusFriend".equals(methodId)) {
                checkPlusFriend(jsonObj);
            } else if ("addPlusFriend".equals(methodId)) {
                addPlusFriend(jsonObj);
            } else if ("unlockAchievement".equals(methodId)) {
                unlockAchievement(jsonObj);
            } else if ("revealAchievement".equals(methodId)) {
                revealAchievement(jsonObj);
            } else if ("incrementAchievement".equals(methodId)) {
                incrementAchievement(jsonObj);
            } else if ("setAchievementStep".equals(methodId)) {
                setAchievementStep(jsonObj);
            }
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "extendFunc JSONException:" + e.getMessage());
        }
    }

    private void start() {
        UniSdkUtils.i(TAG, "start");
        // This is the auto-login entry point. On success with a live session it fills the same
        // props as login and reports 0. On success without a session it reports 101, and on
        // failure 102. Neither failure clears the props.
        KGSession.start((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "KGSession.start: " + result.toString());
                setPropInt("KAKAO_CODE", result.getCode());
                if (result.isSuccess()) {
                    if (KGSession.isLoggedIn()) {
                        String playerId = KGLocalPlayer.getCurrentPlayer().getPlayerId();
                        String accessToken = KGSession.getAccessToken();
                        KGIdpProfile profile = KGLocalPlayer.getCurrentPlayer().getIdpProfile();
                        UniSdkUtils.i(TAG, "playerId:" + playerId);

                        setPropStr("UIN", playerId);
                        setPropStr("SESSION", accessToken);
                        setPropStr("USER_ID", getIdpUserId(profile));
                        setPropInt("LOGIN_STAT", 1);
                        loginDone(0);
                    } else {
                        UniSdkUtils.i(TAG, "fail auto login");
                        loginDone(101);
                    }
                } else {
                    UniSdkUtils.i(TAG, "KGSession.start resultCode: " + result.toString());
                    UniSdkUtils.i(TAG, "result fail");
                    loginDone(102);
                }
            }
        });
    }

    private void unregister(final JSONObject jsonObj) {
        KGSession.unregister((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "unregister: " + result.toString());
                try {
                    // The caller's request is echoed back with a boolean "result" added; the
                    // library code is not included.
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "unregister JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void isEnablePush(JSONObject jsonObj) {
        try {
            // This runs synchronously: the push state for "pushOption" is read and echoed in the
            // same call, with no library callback.
            jsonObj.put("isEnablePush", KGPush.isEnablePush(jsonObj.optString("pushOption")));
            extendFuncCall(jsonObj.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "isEnablePush JSONException:" + e.getMessage());
        }
    }

    private void enablePush(final JSONObject jsonObj) {
        // "isEnablePush" defaults to true when missing, so a request that names only pushOption
        // turns that push option on.
        KGPush.enablePush(jsonObj.optString("pushOption"), jsonObj.optBoolean("isEnablePush", true), new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "enablePush: " + result.toString());
                try {
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "enablePush JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void showCouponPopup(final JSONObject jsonObj) {
        KGCoupon.showCouponPopup((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                UniSdkUtils.i(TAG, "showCouponPopup: " + result.toString());
                try {
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "showCouponPopup JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void showStartingPromotionPopups(final JSONObject jsonObj) {
        KGPromotion.showStartingPromotionPopups((Activity) myCtx, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                UniSdkUtils.i(TAG, "showStartingPromotionPopups: " + result.toString());
                try {
                    jsonObj.put("result", result.isSuccess());
                    // "deepLinkUrl" is always written, as an empty string when the library returns
                    // no link, so callers can read it without checking for it.
                    jsonObj.put("deepLinkUrl", result.getContent() == null ? "" : result.getContent());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "showStartingPromotionPopups JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void showEndingPromotionPopups(final JSONObject jsonObj) {
        KGPromotion.showEndingPromotionPopups((Activity) myCtx, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                UniSdkUtils.i(TAG, "showEndingPromotionPopups: " + result.toString());
                try {
                    jsonObj.put("result", result.isSuccess());
                    jsonObj.put("deepLinkUrl", result.getContent() == null ? "" : result.getContent());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "showEndingPromotionPopups JSONException:" + e.getMessage());
                }
            }
        });
    }

    /**
     * openManager passes null, so jsonObj can be null here. In that case nothing is sent back.
     * With a request, it is echoed whatever the outcome, and "deepLinkUrl" is added only for a
     * successful non-empty link.
     */
    private void showCSView(final JSONObject jsonObj) {
        KGSupport.showCSView((Activity) myCtx, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                if (result.isSuccess()) {
                    String link = result.getContent();
                    if (!TextUtils.isEmpty(link) && null != jsonObj) {
                        try {
                            jsonObj.put("deepLinkUrl", link);
                        } catch (JSONException e) {
                            UniSdkUtils.e(TAG, "showCSView JSONException:" + e.getMessage());
                        }
                    }
                }
                if (null != jsonObj) {
                    extendFuncCall(jsonObj.toString());
                }
            }
        });
    }

    private void showNoticeView(final JSONObject jsonObj) {
        KGSupport.showNoticeView((Activity) myCtx, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                if (result.isSuccess()) {
                    String link = result.getContent();
                    // extendFuncCall is made only when the view closes successfully with a
                    // non-empty link. Otherwise the request is not echoed.
                    if (!TextUtils.isEmpty(link)) {
                        try {
                            jsonObj.put("deepLinkUrl", link);
                            extendFuncCall(jsonObj.toString());
                        } catch (JSONException e) {
                            UniSdkUtils.e(TAG, "showNoticeView JSONException:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void showEventView(final JSONObject jsonObj) {
        // A missing "eventKey" becomes an empty string, and the winning-result view is opened with
        // it.
        String eventKey = jsonObj.optString("eventKey");
        KGSupport.showEventWinningResultView((Activity) myCtx, eventKey, new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                if (result.isSuccess()) {
                    String link = result.getContent();
                    if (!TextUtils.isEmpty(link)) {
                        try {
                            jsonObj.put("deepLinkUrl", link);
                            extendFuncCall(jsonObj.toString());
                        } catch (JSONException e) {
                            UniSdkUtils.e(TAG, "showEventView JSONException:" + e.getMessage());
                        }
                    }
                }
            }
        });
    }

    private void showCommunityView(final JSONObject jsonObj) {
        // As with the notice and event views, the request is echoed only when the library returns
        // a non-empty link.
        KGResultCallback<String> callback = new KGResultCallback<String>() {
            @Override
            public void onResult(KGResult<String> result) {
                if (result.isSuccess()) {
                    String link = result.getContent();
                    if (!TextUtils.isEmpty(link)) {
                        try {
                            jsonObj.put("deepLinkUrl", link);
                            extendFuncCall(jsonObj.toString());
                        } catch (JSONException e) {
                            UniSdkUtils.e(TAG, "showCommunityView JSONException:" + e.getMessage());
                        }
                    }
                }
            }
        };

        // "pageCode" wins over "articleId", and neither opens the default page. For example,
        // {"pageCode":"p1","articleId":7} opens p1. has() tests only whether the key is present,
        // so an empty pageCode still takes the first branch.
        if (jsonObj.has("pageCode")) {
            KGSupport.showCommunityView((Activity) myCtx, jsonObj.optString("pageCode"), callback);
        } else if (jsonObj.has("articleId")) {
            KGSupport.showCommunityView((Activity) myCtx, jsonObj.optLong("articleId"), callback);
        } else {
            KGSupport.showCommunityView((Activity) myCtx, callback);
        }
    }

    private void showInAppWebView(final JSONObject jsonObj) {
        // This is the one screen call that checks the type before casting. With a non-Activity
        // context it returns without a callback.
        if (null != myCtx && myCtx instanceof Activity) {
            String url = jsonObj.optString("url");
            UniSdkUtils.i(TAG, "url: " + url);

            KGSupport.showInAppWebView((Activity) myCtx, url, new KGResultCallback<String>() {
                @Override
                public void onResult(KGResult<String> result) {
                    UniSdkUtils.i(TAG, "showInAppWebView result: " + result.toString());
                    try {
                        jsonObj.put("result", result.isSuccess());
                        jsonObj.put("deepLinkUrl", result.getContent() == null ? "" : result.getContent());
                        // Besides result and deepLinkUrl, the raw library code is echoed so
                        // callers can tell failure kinds apart.
                        jsonObj.put("code", result.getCode());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "showInAppWebView JSONException:" + e.getMessage());
                    }
                }
            });
        }
    }

    private void getValue(JSONObject json) {
        String key = json.optString("key");
        String value = "";
        // An empty or missing key is never sent to KGAppOption; "value" is echoed as an empty
        // string instead.
        if (!TextUtils.isEmpty(key)) {
            value = KGAppOption.getValue(key);
        }
        try {
            json.put("value", value);
        } catch (JSONException e) {
            e.printStackTrace();
        }
        // The request is echoed even after a JSONException, in which case the reply may lack
        // "value".
        extendFuncCall(json.toString());
    }

    private void retrieveAppData(final JSONObject jsonObj) {
        try {
            // The three app-option fields are always added. An optional "key" is then copied in
            // under its own name; for example, {"key":"notice"} gains "notice": value. A key that
            // matches one of the three names replaces that field.
            jsonObj.put("IN_REVIEW", KGAppOption.isInReview());
            jsonObj.put("GAME_SERVER_ADDRESS", KGAppOption.getGameServerAddress());
            jsonObj.put("CDN_ADDRESS", KGAppOption.getCDNAddress());

            if (jsonObj.has("key")) {
                String key = jsonObj.optString("key");
                jsonObj.put(key, KGAppOption.getValue(key));
            }
            extendFuncCall(jsonObj.toString());
        } catch (JSONException e) {
            UniSdkUtils.e(TAG, "retrieveAppData JSONException:" + e.getMessage());
        }
    }

    private void refreshLocalIdpProfile(final JSONObject jsonObj) {
        KGIdpProfile.refreshLocalIdpProfile(new KGResultCallback<KGIdpProfile>() {
            @Override
            public void onResult(KGResult<KGIdpProfile> result) {
                try {
                    // Only the success flag goes back. The refreshed profile in the result content
                    // is not passed on.
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "refreshLocalIdpProfile JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void loadUnreadMessageCount(final JSONObject jsonObj) {
        String messageBoxId = jsonObj.optString("messageBoxId");
        KGMessage.loadUnreadMessageCount(messageBoxId, new KGResultCallback<Integer>() {
            @Override
            public void onResult(KGResult<Integer> result) {
                try {
                    // "count" is added only on success, but the request is echoed in every case,
                    // so a missing count means the load failed.
                    if (result.isSuccess()) {
                        int count = result.getContent();
                        jsonObj.put("count", count);
                    }
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "loadUnreadMessageCount JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadMessages(final JSONObject jsonObj) {
        String messageBoxId = jsonObj.optString("messageBoxId");
        // A missing "nextPageKey" becomes 0 and a missing "count" becomes 0. Both are passed to
        // the library as they are.
        long nextPageKey = jsonObj.optLong("nextPageKey");
        int count = jsonObj.optInt("count");
        int state = jsonObj.optInt("state");
        KGMessage.KGMessageState msgState = KGMessage.KGMessageState.UNREAD;

        // States 1 to 4 map to UNREAD, READ, EXPIRED and DELETED. Any other value, including a
        // missing "state" that optInt reads as 0, keeps the UNREAD default. For example, state 2
        // loads read messages.
        switch (state) {
            case 0x01: msgState = KGMessage.KGMessageState.UNREAD; break;
            case 0x02: msgState = KGMessage.KGMessageState.READ; break;
            case 0x03: msgState = KGMessage.KGMessageState.EXPIRED; break;
            case 0x04: msgState = KGMessage.KGMessageState.DELETED; break;
        }

        KGMessage.loadMessages(messageBoxId, Collections.singletonList(msgState), nextPageKey, count, new KGResultCallback<KGMessage.KGMessageResponse>() {
            @Override
            public void onResult(KGResult<KGMessage.KGMessageResponse> result) {
                try {
                    if (result.isSuccess()) {
                        KGMessage.KGMessageResponse response = result.getContent();
                        int messageSize = response.getMessages().size();
                        jsonObj.put("messageSize", messageSize);
                        long newNextPageKey = response.getNextPageKey();
                        jsonObj.put("newNextPageKey", newNextPageKey);
                        int maxCount = response.getMaxCount();
                        jsonObj.put("maxCount", maxCount);
                        int totalCount = response.getTotalCount();
                        jsonObj.put("totalCount", totalCount);

                        List<KGMessage> messages = response.getMessages();
                        JSONArray arr = new JSONArray();
                        for (KGMessage message: messages) {
                            // Caching each message by id is what lets markAsReadMessages and
                            // deleteMessages act on it later, since those calls receive only id
                            // strings.
                            mCachedMessagesMap.put(message.getMessageId(), message);
                            arr.put(new JSONObject(message.toJSONString()));
                        }
                        jsonObj.put("messages", arr);
                        // "end" is true when the library's next-page key is -1. Otherwise
                        // newNextPageKey should be sent back as nextPageKey to fetch the next
                        // page.
                        jsonObj.put("end", newNextPageKey == -1);
                    }
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "loadMessages JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void markAsReadMessages(final JSONObject jsonObj) {
        // The request must hold a "messageIds" array, because the loop below calls length() on it.
        // Each id should come from an earlier loadMessages, since only those ids are in
        // mCachedMessagesMap.
        final JSONArray ids = jsonObj.optJSONArray("messageIds");
        List<KGMessage> messageList = new LinkedList<KGMessage>();
        for (int i = 0; i != ids.length(); ++i) {
            String id = ids.optString(i);
            // An id that was never loaded is looked up as null, and that null is still added to
            // the list.
            KGMessage message = mCachedMessagesMap.get(id);
            messageList.add(message);
        }

        KGMessage.markAsReadMessages(messageList, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "markAsReadMessages JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void deleteMessages(final JSONObject jsonObj) {
        // The same rules as markAsReadMessages apply. Deleted messages are not removed from
        // mCachedMessagesMap.
        final JSONArray ids = jsonObj.optJSONArray("messageIds");
        List<KGMessage> messageList = new LinkedList<KGMessage>();
        for (int i = 0; i != ids.length(); ++i) {
            String id = ids.optString(i);
            KGMessage message = mCachedMessagesMap.get(id);
            messageList.add(message);
        }

        KGMessage.deleteMessages(messageList, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "deleteMessages JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void saveRankingProperty(final JSONObject jsonObj) {
        // Both key and value go to the library as strings. A missing key or value becomes an empty
        // string.
        KGLeaderboard.saveRankingProperty(jsonObj.optString("key"), jsonObj.optString("value"), new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "saveRankingProperty JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void saveRankingProperties(final JSONObject jsonObj) {
        // The LinkedHashMap keeps the JSON object's key order. Values are copied as they are, so
        // numbers, strings and nested objects pass through unchanged. The request must carry a
        // "data" object.
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        JSONObject dataJson = jsonObj.optJSONObject("data");
        Iterator<String> keys = dataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, dataJson.opt(key));
        }

        KGLeaderboard.saveRankingProperties(data, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "saveRankingProperties JSONException:" + e.getMessage());
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadMyRanking(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        KGLeaderboard.loadMyRanking(leaderboardId, new KGResultCallback<KGLeaderboard.KGMyRankingResponse>() {
            @Override
            public void onResult(KGResult<KGLeaderboard.KGMyRankingResponse> result) {
                // On success the reply gets totalPlayerCount, rank, score and a "properties"
                // object built from the ranking map. A failed load is still echoed, without those
                // fields.
                if (result.isSuccess()) {
                    KGLeaderboard.KGMyRankingResponse response = result.getContent();
                    int totalPlayerCount = response.getTotalPlayerCount();
                    KGLeaderboard.KGRankingInfo rankingInfo = response.getRankingInfo();
                    int rank = rankingInfo.getRank();
                    long score = rankingInfo.getScore();
                    Map<String, Object> properties = rankingInfo.getRankingProperties();
                    try {
                        jsonObj.put("totalPlayerCount", totalPlayerCount);
                        jsonObj.put("rank", rank);
                        jsonObj.put("score", score);
                        jsonObj.put("properties", new JSONObject(properties));
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadMyRanking JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadMyLastSeasonRanking(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        // This reply has the same fields as loadMyRanking but reads last season's ranking.
        KGLeaderboard.loadLastSeasonMyRanking(leaderboardId, new KGResultCallback<KGLeaderboard.KGMyRankingResponse>() {
            @Override
            public void onResult(KGResult<KGLeaderboard.KGMyRankingResponse> result) {
                if (result.isSuccess()) {
                    KGLeaderboard.KGMyRankingResponse response = result.getContent();
                    int totalPlayerCount = response.getTotalPlayerCount();
                    KGLeaderboard.KGRankingInfo rankingInfo = response.getRankingInfo();
                    int rank = rankingInfo.getRank();
                    long score = rankingInfo.getScore();
                    Map<String, Object> properties = rankingInfo.getRankingProperties();
                    try {
                        jsonObj.put("totalPlayerCount", totalPlayerCount);
                        jsonObj.put("rank", rank);
                        jsonObj.put("score", score);
                        jsonObj.put("properties", new JSONObject(properties));
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadMyLastSeasonRanking JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadRankings(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        // Missing rank bounds become 0. Each ranking in the reply's "data" array carries playerId,
        // rank, score, isLocalPlayer and properties.
        int beginRank = jsonObj.optInt("beginRank");
        int endRank = jsonObj.optInt("endRank");
        KGLeaderboard.loadRankings(leaderboardId, beginRank, endRank, new KGResultCallback<KGLeaderboard.KGRankingResponse>() {
            @Override
            public void onResult(KGResult<KGLeaderboard.KGRankingResponse> result) {
                if (result.isSuccess()) {
                    KGLeaderboard.KGRankingResponse response = result.getContent();
                    int totalPlayerCount = response.getTotalPlayerCount();
                    List<KGLeaderboard.KGRankingInfo> rankingInfoList = response.getRankingInfos();
                    try {
                        jsonObj.put("totalPlayerCount", totalPlayerCount);
                        JSONArray infoArray = new JSONArray();
                        for (KGLeaderboard.KGRankingInfo rankingInfo: rankingInfoList) {
                            JSONObject infoJson = new JSONObject();
                            String playerId = rankingInfo.getPlayerId();
                            int rank = rankingInfo.getRank();
                            long score = rankingInfo.getScore();
                            Map<String, Object> properties = rankingInfo.getRankingProperties();
                            boolean isLocalPlayer = rankingInfo.isLocalPlayer();

                            infoJson.put("playerId", playerId);
                            infoJson.put("rank", rank);
                            infoJson.put("score", score);
                            infoJson.put("isLocalPlayer", isLocalPlayer);
                            infoJson.put("properties", new JSONObject(properties));
                            infoArray.put(infoJson);
                        }
                        jsonObj.put("data", infoArray);
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadRankings JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadLastSeasonRankings(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        int beginRank = jsonObj.optInt("beginRank");
        int endRank = jsonObj.optInt("endRank");
        // The entries have the same shape as in loadRankings, built from last season's rankings.
        KGLeaderboard.loadLastSeasonRankings(leaderboardId, beginRank, endRank, new KGResultCallback<KGLeaderboard.KGRankingResponse>() {
            @Override
            public void onResult(KGResult<KGLeaderboard.KGRankingResponse> result) {
                if (result.isSuccess()) {
                    KGLeaderboard.KGRankingResponse response = result.getContent();
                    int totalPlayerCount = response.getTotalPlayerCount();
                    List<KGLeaderboard.KGRankingInfo> rankingInfoList = response.getRankingInfos();
                    JSONArray rankDataList = new JSONArray();
                    try {
                        jsonObj.put("totalPlayerCount", totalPlayerCount);
                        for (KGLeaderboard.KGRankingInfo rankingInfo: rankingInfoList) {
                            JSONObject rankData = new JSONObject();

                            String playerId = rankingInfo.getPlayerId();
                            int rank = rankingInfo.getRank();
                            long score = rankingInfo.getScore();
                            boolean isLocalPlayer = rankingInfo.isLocalPlayer();
                            Map<String, Object> properties = rankingInfo.getRankingProperties();

                            rankData.put("playerId", playerId);
                            rankData.put("rank", rank);
                            rankData.put("score", score);
                            rankData.put("isLocalPlayer", isLocalPlayer);
                            rankData.put("properties", new JSONObject(properties));

                            rankDataList.put(rankData);
                        }
                        jsonObj.put("data", rankDataList);
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadLastSeasonRankings JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadFriendRankings(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        KGFriendLeaderboard.loadFriendRankings(leaderboardId, new KGResultCallback<KGFriendLeaderboard.KGFriendRankingResponse>() {
            @Override
            public void onResult(KGResult<KGFriendLeaderboard.KGFriendRankingResponse> result) {
                if (result.isSuccess()) {
                    KGFriendLeaderboard.KGFriendRankingResponse response = result.getContent();
                    List<KGFriendLeaderboard.KGFriendRankingInfo> rankingInfoList = response.getRankingInfos();

                    try {
                        JSONArray rankings = new JSONArray();
                        for (KGFriendLeaderboard.KGFriendRankingInfo rankingInfo: rankingInfoList) {
                            int rank = rankingInfo.getRank();
                            long score = rankingInfo.getScore();
                            String playerId = rankingInfo.getPlayer().getPlayerId();
                            boolean isLocalPlayer = rankingInfo.isLocalPlayer();
                            Map<String, Object> properties = rankingInfo.getRankingProperties();

                            JSONObject item = new JSONObject();
                            item.put("rank", rank);
                            item.put("score", score);
                            item.put("playerId", playerId);
                            item.put("isLocalPlayer", isLocalPlayer);
                            item.put("properties", new JSONObject(properties));

                            // Friend rankings also add the Kakao nickname, thumbnail and user id,
                            // and cache the profile under nickname and user id for later message
                            // sends.
                            KGIdpProfile profile = rankingInfo.getPlayer().getIdpProfile();
                            if (profile instanceof KGKakaoProfile) {
                                KGKakaoProfile kakaoProfile = (KGKakaoProfile)profile;

                                String profileNickname = kakaoProfile.getNickname();
                                String profileThumbnailImage = kakaoProfile.getThumbnailImageUrl();
                                item.put("profileNickname", profileNickname);
                                item.put("profileThumbnailImage", profileThumbnailImage);
                                item.put("userId", getIdpUserId(kakaoProfile));

                                mCachedProfile.put(profileNickname, kakaoProfile);
                                mCachedProfile.put(getIdpUserId(kakaoProfile), kakaoProfile);
                            }

                            rankings.put(item);
                        }

                        jsonObj.put("data", rankings);
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadFriendRankings JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    private void loadLastSeasonFriendRankings(final JSONObject jsonObj) {
        String leaderboardId = jsonObj.optString("leaderboardId");
        KGFriendLeaderboard.loadLastSeasonFriendRankings(leaderboardId, new KGResultCallback<KGFriendLeaderboard.KGFriendRankingResponse>() {
            @Override
            public void onResult(KGResult<KGFriendLeaderboard.KGFriendRankingResponse> result) {
                if (result.isSuccess()) {
                    KGFriendLeaderboard.KGFriendRankingResponse response = result.getContent();
                    List<KGFriendLeaderboard.KGFriendRankingInfo> rankingInfoList = response.getRankingInfos();

                    try {
                        JSONArray rankings = new JSONArray();
                        for (KGFriendLeaderboard.KGFriendRankingInfo rankingInfo: rankingInfoList) {
                            int rank = rankingInfo.getRank();
                            long score = rankingInfo.getScore();
                            String playerId = rankingInfo.getPlayer().getPlayerId();
                            boolean isLocalPlayer = rankingInfo.isLocalPlayer();
                            Map<String, Object> properties = rankingInfo.getRankingProperties();

                            JSONObject item = new JSONObject();
                            item.put("rank", rank);
                            item.put("score", score);
                            item.put("playerId", playerId);
                            item.put("isLocalPlayer", isLocalPlayer);
                            item.put("properties", new JSONObject(properties));

                            // The entry fields match loadFriendRankings, but these profiles are
                            // not added to mCachedProfile.
                            KGIdpProfile profile = rankingInfo.getPlayer().getIdpProfile();
                            if (profile instanceof KGKakaoProfile) {
                                KGKakaoProfile kakaoProfile = (KGKakaoProfile)profile;

                                String profileNickname = kakaoProfile.getNickname();
                                String profileThumbnailImage = kakaoProfile.getThumbnailImageUrl();
                                item.put("profileNickname", profileNickname);
                                item.put("profileThumbnailImage", profileThumbnailImage);
                                item.put("userId", getIdpUserId(kakaoProfile));
                            }

                            rankings.put(item);
                        }

                        jsonObj.put("data", rankings);
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadLastSeasonFriendRankings JSONException:" + e.getMessage());
                    }
                }
                extendFuncCall(jsonObj.toString());
            }
        });
    }

    @Override
    public void displayAchievement() {
        UniSdkUtils.i(TAG, "displayAchievement");
        // This only opens the achievement screen; no result is reported back.
        KGGoogleGamesAchievements.showAchievementView((Activity) myCtx);
    }

    @Override
    public void updateAchievement(String achievementId, int numberDelta) {
        // A positive delta accumulates that amount. Zero or a negative delta reports its negation
        // as an absolute score; for example, 5 accumulates 5 and -120 reports 120. Both calls go
        // to KGLeaderboard with a null jsonObj, so no result is reported.
        if (numberDelta > 0) {
            accumulateScore(achievementId, numberDelta, null);
        } else {
            reportScore(achievementId, -numberDelta, null);
        }
    }

    private void unlockAchievement(JSONObject jsonObj) {
        // These four achievement calls send nothing back. A missing "step" becomes 0.
        KGGoogleGamesAchievements.unlock(jsonObj.optString("achievementId"));
    }

    private void revealAchievement(JSONObject jsonObj) {
        KGGoogleGamesAchievements.reveal(jsonObj.optString("achievementId"));
    }

    private void incrementAchievement(JSONObject jsonObj) {
        KGGoogleGamesAchievements.increment(jsonObj.optString("achievementId"), jsonObj.optInt("step"));
    }

    private void setAchievementStep(JSONObject jsonObj) {
        KGGoogleGamesAchievements.setSteps(jsonObj.optString("achievementId"), jsonObj.optInt("step"));
    }

    private void accumulateScore(String achievementId, int addPoints, final JSONObject jsonObj) {
        KGLeaderboard.accumulateScore(achievementId, addPoints, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                // A null jsonObj, as from updateAchievement, drops the result; only extendFunc
                // requests get a reply.
                if (null != jsonObj) {
                    try {
                        jsonObj.put("result", result.isSuccess());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "accumulateScore JSONException:" + e.getMessage());
                    }
                    extendFuncCall(jsonObj.toString());
                }
            }
        });
    }

    private void reportScore(final String achievementId, final int score, final JSONObject jsonObj) {
        KGLeaderboard.reportScore(achievementId, score, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                if (null != jsonObj) {
                    try {
                        jsonObj.put("result", result.isSuccess());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "reportScore JSONException:" + e.getMessage());
                    }
                    extendFuncCall(jsonObj.toString());
                }
            }
        });
    }

    private void writeRoundLog(final JSONObject jsonObj) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        JSONObject dataJson = jsonObj.optJSONObject("data");
        // The request must carry a "data" object; its pairs are copied in key order. A reply is
        // sent only when the write succeeds, and a failure sends nothing back.
        Iterator<String> keys = dataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, dataJson.opt(key));
        }

        KGLog.writeRoundLog(data, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> kgResult) {
                if (kgResult.isSuccess()) {
                    try {
                        jsonObj.put("result", kgResult.isSuccess());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "writeRoundLog JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void writeResourceLog(final JSONObject jsonObj) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        JSONObject dataJson = jsonObj.optJSONObject("data");
        // This works like writeRoundLog, sending the pairs to the resource log instead.
        Iterator<String> keys = dataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, dataJson.opt(key));
        }

        KGLog.writeResourceLog(data, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> kgResult) {
                if (kgResult.isSuccess()) {
                    try {
                        jsonObj.put("result", kgResult.isSuccess());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "writeResourceLog JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void writeItemLog(final JSONObject jsonObj) {
        Map<String, Object> data = new LinkedHashMap<String, Object>();
        JSONObject dataJson = jsonObj.optJSONObject("data");
        // This works like writeRoundLog, sending the pairs to the item log instead.
        Iterator<String> keys = dataJson.keys();
        while (keys.hasNext()) {
            String key = keys.next();
            data.put(key, dataJson.opt(key));
        }

        KGLog.writeItemLog(data, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> kgResult) {
                if (kgResult.isSuccess()) {
                    try {
                        jsonObj.put("result", kgResult.isSuccess());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "writeItemLog JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadInvitableFriendProfiles(final JSONObject jsonObj) {
        // Missing offset and limit become 0, while recommendLimit falls back to
        // RECOMMEND_LIMIT_DEFAULT.
        int offset = jsonObj.optInt("offset");
        int limit = jsonObj.optInt("limit");
        int recommendLimit = jsonObj.optInt("recommendLimit", RECOMMEND_LIMIT_DEFAULT);

        KGKakaoProfile.loadInvitableFriendProfiles(recommendLimit, offset, limit, new KGResultCallback<KGKakaoProfile.KGKakaoFriendsResponse>() {
            @Override
            public void onResult(KGResult<KGKakaoProfile.KGKakaoFriendsResponse> kgResult) {
                if (kgResult.isSuccess()) {
                    try {
                        KGKakaoProfile.KGKakaoFriendsResponse response = kgResult.getContent();
                        int totalCount = response.getTotalCount();
                        jsonObj.put("totalCount", totalCount);
                        JSONArray infoArray = new JSONArray();
                        for (KGKakaoProfile kakaoProfile : response.getFriendList()) {
                            UniSdkUtils.i(TAG, "loadInvitableFriendProfiles-onResult-friendList-profile: " + kakaoProfile.toString());

                            // Each entry starts from the profile's own JSON, so the added
                            // nickname, thumbnail, userId and uuid fields replace any keys of the
                            // same name in it.
                            JSONObject infoJson = new JSONObject(kakaoProfile.toJSONString());
                            String profileNickname = kakaoProfile.getNickname();
                            String profileThumbnailImage = kakaoProfile.getThumbnailImageUrl();
                            infoJson.put("profileNickname", profileNickname);
                            infoJson.put("profileThumbnailImage", profileThumbnailImage);
                            infoJson.put("userId", getIdpUserId(kakaoProfile));
                            infoJson.put("uuid", kakaoProfile.getUUID());


                            infoArray.put(infoJson);
                            mCachedProfile.put(profileNickname, kakaoProfile);
                            mCachedProfile.put(getIdpUserId(kakaoProfile), kakaoProfile);
                            // Only this load also caches profiles by UUID. That key is what lets
                            // the uuid fallback in the message senders find a recipient.
                            mCachedProfile.put(kakaoProfile.getUUID(), kakaoProfile);
                        }
                        jsonObj.put("data", infoArray);
                        // The reply is sent only on success; a failed load sends nothing back.
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadInvitableFriendProfiles JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void sendInviteMessage(String templateId, String uuid, String invitation_event_id, final JSONObject jsonObj) {
        // Without a live KG session this returns at once, with no extendFuncCall and, on the share
        // path, no shareFinished.
        if (!KGSession.isLoggedIn()) {
            UniSdkUtils.e(TAG, "not login");
            return;
        }

        Map<String, String> args = new LinkedHashMap<String, String>();
        String myNickname = ((KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile()).getNickname();
        String nickname = "";
        if (jsonObj != null) {
            // The sender name comes from argumentDic and defaults to the player's own nickname.
            // Placeholders are keyed in the literal "${name}" form. On the share path jsonObj is
            // null, so args stays empty.
            String senderName = jsonObj.optJSONObject("argumentDic").optString("sender_name", myNickname);
            if (!TextUtils.isEmpty(senderName)) {
                args.put("${sender_name}", senderName);
            }
            // The event id placeholder is added only when it is non-empty. An empty id from a
            // missing argumentDic entry adds nothing.
            if (!TextUtils.isEmpty(invitation_event_id)) {
                args.put("${invitation_event_id}", invitation_event_id);
            }
            nickname = jsonObj.optString("nickname");
        }

        // The recipient is looked up by nickname first and by uuid only if that misses. "nickname"
        // defaults to an empty string, so the lookup falls to uuid when the caller gives none.
        KGKakaoProfile profile =  mCachedProfile.get(nickname);
        KGKakaoProfile toProfile =  (profile == null) ? mCachedProfile.get(uuid) : profile;
        KGKakaoTalkMessage.sendNewInviteMessage(toProfile, templateId, args, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> kgResult) {
                // With a request, the result and code are echoed. On the share path,
                // SHARE_ERR_CODE becomes 1 on success or the library code on failure, for example
                // 400 becomes 400, and then shareFinished is called.
                if (null != jsonObj) {
                    try {
                        jsonObj.put("result", kgResult.isSuccess());
                        jsonObj.put("code", kgResult.getCode());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "sendInviteMessage JSONException:" + e.getMessage());
                    }
                } else {
                    if (kgResult.isSuccess()) {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", 1);
                    } else {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", kgResult.getCode());
                    }
                    shareFinished(kgResult.isSuccess());
                }
            }
        });
    }

    private void sendNewInviteMessage(String templateId, String uuid, String invitation_event_id, final JSONObject jsonObj) {
        if (!KGSession.isLoggedIn()) {
            UniSdkUtils.e(TAG, "not login");
            return;
        }

        // extendFunc's "sendNewInviteMessage" comes here. It builds the same arguments and uses
        // the same nickname-then-uuid lookup as sendInviteMessage.
        Map<String, String> args = new LinkedHashMap<String, String>();
        String myNickname = ((KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile()).getNickname();
        String nickname = "";
        if (jsonObj != null) {
            String senderName = jsonObj.optJSONObject("argumentDic").optString("sender_name", myNickname);
            if (!TextUtils.isEmpty(senderName)) {
                args.put("${sender_name}", senderName);
            }
            if (!TextUtils.isEmpty(invitation_event_id)) {
                args.put("${invitation_event_id}", invitation_event_id);
            }
            nickname = jsonObj.optString("nickname");
        }

        KGKakaoProfile profile =  mCachedProfile.get(nickname);
        KGKakaoProfile toProfile =  (profile == null) ? mCachedProfile.get(uuid) : profile;

        // The library call and the way results are reported are the same as in sendInviteMessage.
        KGKakaoTalkMessage.sendNewInviteMessage(toProfile, templateId, args, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> kgResult) {
                if (null != jsonObj) {
                    try {
                        jsonObj.put("result", kgResult.isSuccess());
                        jsonObj.put("code", kgResult.getCode());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "sendNewInviteMessage JSONException:" + e.getMessage());
                    }
                } else {
                    if (kgResult.isSuccess()) {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", 1);
                    } else {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", kgResult.getCode());
                    }
                    shareFinished(kgResult.isSuccess());
                }
            }
        });
    }

    private void showAllowMessageSettingView(final JSONObject jsonObj) {
        KGKakaoTalkMessage.showAllowMessageSettingView((Activity) myCtx, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> kgResult) {
                try {
                    jsonObj.put("result", kgResult.isSuccess());
                    // "allowMessage" is added only on success. The reply is always sent, with
                    // "result" telling whether the setting was read.
                    if (kgResult.isSuccess()) {
                        boolean allowMessage = kgResult.getContent();
                        jsonObj.put("allowMessage", allowMessage);
                    }
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "showAllowMessageSettingView JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void sendGameMessage(final JSONObject jsonObj) {
        // Without a live session this returns with no reply to the caller.
        if (!KGSession.isLoggedIn()) {
            UniSdkUtils.e(TAG, "not login");
            return;
        }
        String templateId = jsonObj.optString("templateId");
        String uuid = jsonObj.optString("uuid");

        KGKakaoProfile myProfile = (KGKakaoProfile) KGLocalPlayer.getCurrentPlayer().getIdpProfile();

        Map<String, String> args = new LinkedHashMap<String, String>();
        // Unlike the invite senders, the sender name here is always the player's own nickname; the
        // request cannot override it.
        args.put("${sender_name}", myProfile.getNickname());
        String nickname = jsonObj.optString("nickname");


        // The recipient is looked up by nickname first and then by uuid. A missing "nickname"
        // becomes an empty string, so the uuid is used in that case.
        KGKakaoProfile profile =  mCachedProfile.get(nickname);
        KGKakaoProfile toProfile =  (profile == null) ? mCachedProfile.get(uuid) : profile;

        KGKakaoTalkMessage.sendNewGameMessage(toProfile, templateId, args, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> kgResult) {
                try {
                    jsonObj.put("result", kgResult.isSuccess());
                    jsonObj.put("code", kgResult.getCode());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "sendGameMessage JSONException:" + e.getMessage());
                }
            }
        });
    }

    /**
     * This lets share chain straight into a story post once membership is known, without going
     * through extendFuncCall.
     */
    private interface KakaoStoryCallback {
        void isKakaoStoryUser(boolean isStoryUser);
    }

    private void isKakaoStoryUser(JSONObject jsonObj){
        // The extendFunc path passes no callback, so the answer comes back only as
        // "isKakaoStoryUser" in the echoed request.
        isKakaoStoryUser(jsonObj, null);
    }

    private void isKakaoStoryUser(final JSONObject jsonObj, final KakaoStoryCallback callback){
        KGKakaoStory.isKakaoStoryUser(new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> result) {
                // Both the callback and the echo run only on success; a failed check calls
                // neither. When both are given, the callback runs before the request is echoed.
                if(result.isSuccess()) {
                    try {
                        boolean isStoryUser = result.getContent();
                        if (null != callback) {
                            callback.isKakaoStoryUser(isStoryUser);
                        }
                        if(null != jsonObj) {
                            jsonObj.put("isKakaoStoryUser", isStoryUser);
                            extendFuncCall(jsonObj.toString());
                        }
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "isKakaoStoryUser JSONException:" + e.getMessage());
                    }
                }
            }

        });
    }

     private void postStory(String templateId, String content, final JSONObject jsonObj){
        KGKakaoStory.postStory(templateId, content, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> result) {
                // share passes null, which routes the result to SHARE_ERR_CODE and shareFinished.
                // A request from extendFunc gets result and code echoed instead.
                if(null != jsonObj) {
                    try {
                        jsonObj.put("result", result.isSuccess());
                        jsonObj.put("code", result.getCode());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "postStory JSONException:" + e.getMessage());
                    }
                } else {
                    if (result.isSuccess()) {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", 1);
                    } else {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", result.getCode());
                    }
                    shareFinished(result.isSuccess());
                }
            }
        });
     }

    private void postCustomStory(String filePath, String content, final JSONObject jsonObj){
        KGKakaoStory.postCustomStory(filePath, content, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                // Results are routed the same way as in postStory, for a post built from a local
                // file path.
                if(null != jsonObj) {
                    try {
                        jsonObj.put("result", result.isSuccess());
                        jsonObj.put("code", result.getCode());
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "postCustomStory JSONException:" + e.getMessage());
                    }
                } else {
                    if (result.isSuccess()) {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", 1);
                    } else {
                        SdkMgr.getInst().setPropInt("SHARE_ERR_CODE", result.getCode());
                    }
                    shareFinished(result.isSuccess());
                }
            }
        });
    }

    private void loadInvitationEvents(final JSONObject jsonObj) {
        KGKakaoInvitationEvent.loadInvitationEvents(new KGResultCallback<List<KGKakaoInvitationEvent>>() {
            @Override
            public void onResult(KGResult<List<KGKakaoInvitationEvent>> result) {
                if (result.isSuccess()) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        for (KGKakaoInvitationEvent ev: result.getContent()) {
                            int eventId = ev.getEventId();
                            boolean isEventCardEnabled = ev.isEventCardEnabled();
                            long startTime = ev.getStartTime();
                            long finishTime = ev.getFinishTime();
                            int maxHostRewardCount = ev.getMaxHostRewardCount();
                            String hostRewardCode = ev.getHostRewardCode();
                            String joinRewardCode = ev.getJoinRewardCode();
                            String invitationUrl = ev.getInvitationUrl();
                            int totalJoinerCount = ev.getTotalJoinerCount();

                            JSONObject item = new JSONObject();
                            item.put("eventId", eventId);
                            item.put("isEventCardEnabled", isEventCardEnabled);
                            item.put("startTime", startTime);
                            item.put("finishTime", finishTime);
                            item.put("maxHostRewardCount", maxHostRewardCount);
                            item.put("hostRewardCode", hostRewardCode);
                            // The join reward code is written under the key "joinRewrdCode",
                            // spelled as written here, and callers must read it by that key.
                            item.put("joinRewrdCode", joinRewardCode);
                            item.put("invitationUrl", invitationUrl);
                            item.put("totalJoinerCount", totalJoinerCount);

                            jsonArray.put(item);
                        }

                        // The reply is sent only on success. Times are passed through as the
                        // library's long values.
                        jsonObj.put("data", jsonArray);

                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadInvitationEvents JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadInvitationHost(final JSONObject jsonObj) {
        KGKakaoInvitationHost.loadInvitationHost(jsonObj.optInt("eventId"), new KGResultCallback<KGKakaoInvitationHost>() {
            @Override
            public void onResult(KGResult<KGKakaoInvitationHost> result) {
                if (result.isSuccess()) {
                    try {
                        KGKakaoInvitationHost host = result.getContent();
                        // A null host still sends a reply, but without joiner or profile fields.
                        if (null != host) {
                            KGPlayer player = host.getPlayer();
                            int totalJoinerCount = host.getTotalJoinerCount();
                            jsonObj.put("totalJoinerCount", totalJoinerCount);

                            KGIdpProfile playerProfile = player.getIdpProfile();
                            // userId is always added. The nickname and thumbnail URL are added
                            // only when the host's profile is a KGKakaoProfile.
                            jsonObj.put("userId", getIdpUserId(playerProfile));
                            if (playerProfile instanceof KGKakaoProfile) {
                                KGKakaoProfile kakaoProfile = (KGKakaoProfile) playerProfile;
                                jsonObj.put("profileNickname", kakaoProfile.getNickname());
                                jsonObj.put("profileThumbnailImageUrl", kakaoProfile.getThumbnailImageUrl());
                            }
                        }

                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadInvitationHost JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void loadInvitationJoiners(final JSONObject jsonObj) {
        KGKakaoInvitationJoiner.loadInvitationJoiners(jsonObj.optInt("eventId"), new KGResultCallback<List<KGKakaoInvitationJoiner>>() {
            @Override
            public void onResult(KGResult<List<KGKakaoInvitationJoiner>> result) {
                if (result.isSuccess()) {
                    try {
                        JSONArray jsonArray = new JSONArray();
                        // Each joiner becomes one entry with its reward codes, reward states, join
                        // time and user id, plus the profile fields for a KGKakaoProfile. A failed
                        // load sends nothing back.
                        for (KGKakaoInvitationJoiner joiner : result.getContent()) {
                            KGPlayer player = joiner.getPlayer();
                            String hostRewardCode = joiner.getHostRewardCode();
                            KGKakaoInvitationJoiner.KGKakaoInvitationRewardState hostRewardState = joiner.getHostRewardState();
                            String joinRewardCode = joiner.getJoinRewardCode();
                            KGKakaoInvitationJoiner.KGKakaoInvitationRewardState joinRewardState = joiner.getJoinRewardState();
                            long joinTime = joiner.getJoinTime();

                            JSONObject item = new JSONObject();
                            item.put("hostRewardCode", hostRewardCode);
                            item.put("joinRewardCode", joinRewardCode);
                            item.put("joinTime", joinTime);
                            item.put("hostRewardState", hostRewardState);
                            item.put("joinRewardState", joinRewardState);

                            KGIdpProfile profile = player.getIdpProfile();
                            item.put("userId", getIdpUserId(profile));
                            if (profile instanceof KGKakaoProfile) {
                                KGKakaoProfile kakaoProfile = (KGKakaoProfile) profile;
                                item.put("profileNickname", kakaoProfile.getNickname());
                                item.put("profileThumbnailImageUrl", kakaoProfile.getThumbnailImageUrl());
                            }

                            jsonArray.put(item);
                        }

                        jsonObj.put("data", jsonArray);

                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "loadInvitationJoiners JSONException:" + e.getMessage());
                    }
                }
            }
        });
    }

    private void googleGamesIsLoggedIn(JSONObject jsonObj) {
        try {
            // This runs synchronously and catches Throwable, so any error from the library is
            // logged and the request gets no reply.
            jsonObj.put("result", KGGoogleGames.isLoggedIn());
            extendFuncCall(jsonObj.toString());
        } catch (Throwable t) {
            UniSdkUtils.e(TAG, "googleGamesIsLoggedIn:" + t.getMessage());
        }
    }

    private void googleGamesLogin(final JSONObject jsonObj) {
        KGGoogleGames.login((Activity) myCtx, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "googleGamesLogin JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void googleGamesLogout(final JSONObject jsonObj) {
        KGGoogleGames.logout(new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "googleGamesLogout JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void checkPlusFriend(final JSONObject jsonObj) {
        int plusFriendId = jsonObj.optInt("plusFriendId");
        KGKakaoTalk.checkPlusFriend(plusFriendId, new KGResultCallback<Boolean>() {
            @Override
            public void onResult(KGResult<Boolean> result) {
                try {
                    // The reply keys differ by outcome: a success sets only "isFriend", and a
                    // failure sets only "result" to false.
                    if (result.isSuccess()) {
                        jsonObj.put("isFriend", result.getContent());
                    } else {
                        jsonObj.put("result", false);
                    }
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "checkPlusFriend JSONException:" + e.getMessage());
                }
            }
        });
    }


    private void addPlusFriend(final JSONObject jsonObj) {
        int plusFriendId = jsonObj.optInt("plusFriendId");
        KGKakaoTalk.addPlusFriend(plusFriendId, new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                try {
                    jsonObj.put("result", result.isSuccess());
                    extendFuncCall(jsonObj.toString());
                } catch (JSONException e) {
                    UniSdkUtils.e(TAG, "addPlusFriend JSONException:" + e.getMessage());
                }
            }
        });
    }

    private void registerOnlineNotification() {
        if (null == mOnlineNotificationListener) {
            // Each notification is wrapped as
            // {"methodId":"registerOnlineNotification","data":{...}} and sent through
            // extendFuncCall. Callers can recognise these unprompted messages by that methodId.
            mOnlineNotificationListener = new KGSession.KGOnlineNotificationListener() {
                @Override
                public void onMessage(Map<String, Object> map) {
                    try {
                        JSONObject jsonObj = new JSONObject();
                        jsonObj.put("methodId", "registerOnlineNotification");
                        jsonObj.put("data", new JSONObject(map));
                        extendFuncCall(jsonObj.toString());
                    } catch (JSONException e) {
                        UniSdkUtils.e(TAG, "registerOnlineNotification JSONException:" + e.getMessage());
                    }
                }
            };
        }
        // registerOnlineNotificationListener is called every time this runs, always with the same
        // listener instance.
        KGSession.registerOnlineNotificationListener(mOnlineNotificationListener);
    }

    private void unregisterOnlineNotification() {
        // The field is kept after unregistering, so a later register reuses the same listener
        // object.
        if (null != mOnlineNotificationListener) {
            KGSession.unregisterOnlineNotificationListener(mOnlineNotificationListener);
        }
    }

    @Override
    public void sdkOnActivityResult(int requestCode, int resultCode, Intent data) {
        // Activity results are forwarded only after a Facebook share has created the manager;
        // before that they are ignored here.
        if (null != mFbCallbackManager) {
            mFbCallbackManager.onActivityResult(requestCode, resultCode, data);
        }
    }

    @Override
    public int getAuthType() {
        // No current player, or a player without a profile, gives 0. Otherwise Facebook maps to 4,
        // Google to 5, Kakao to 1, Guest to 2 and any other IdP to 0.
        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
        if (null == localPlayer) {
            return 0;
        }

        KGIdpProfile profile = localPlayer.getIdpProfile();
        if (null != profile){
            KGIdpProfile.KGIdpCode idpCode = profile.getIdpCode();
            switch (idpCode) {
                case Facebook:
                    return 4;
                case Google:
                    return 5;
                case Kakao:
                    return 1;
                case Guest:
                    return 2;
                default:
                    return 0;
            }
        }
        return 0;
    }

    @Override
    public String getAuthTypeName() {
        KGLocalPlayer localPlayer = KGLocalPlayer.getCurrentPlayer();
        if (null == localPlayer) {
            return "unlogin";
        }

        KGIdpProfile profile = localPlayer.getIdpProfile();
        if (null != profile){
            KGIdpProfile.KGIdpCode idpCode = profile.getIdpCode();
            switch (idpCode) {
                case Facebook:
                    return "facebook";
                case Google:
                    return "google";
                // Kakao is reported as "native", the same value that login's LOGIN_TYPE default
                // maps back to the Kakao IdP.
                case Kakao:
                    return "native";
                case Guest:
                    return "guest";
                default:
                    return "unlogin";
            }
        }
        return "unlogin";
    }

    @Override
    public void openManager() {
        // openManager passes null, so the support view opens without any extendFuncCall reply.
        showCSView(null);
    }

    @Override
    public void exit() {
        super.exit();
    }

    @Override
    public String getUniSDKVersion() {
        // This returns the same value as getSDKVersion, so both report VERSION.
        return getSDKVersion();
    }

    private String getIdpUserId(KGIdpProfile idpProfile) {
        // Every USER_ID prop and every "userId" field in this class comes from here. The same
        // value is also used as a key in mCachedProfile.
        return String.valueOf(idpProfile.get("idpUserId"));
    }

    /**
     * Both Facebook fields are created lazily on the first Facebook share. share and
     * sdkOnActivityResult use them.
     */
    private FacebookCallback<Sharer.Result> mFbCallback;
    private CallbackManager mFbCallbackManager;

    @Override
    public String getChannel() {
        return CHANNEL;
    }

    @Override
    public String getSDKVersion() {
        return VERSION;
    }

    @Override
    public void upLoadUserInfo() {
    }
}
