/*
 * Tests the game-shop payment path. With ENABLE_KAKAO_GAME_SHOP set and a kakao login, checkOrder
 * starts a payment, caches a paid order in CachedOrders, completes it and reports it through
 * checkOrderDone. queryInventory and consume later resolve whatever is still cached. The
 * orderStatus values checked are 2 for paid, 3 when no payment was made or the user is not logged
 * in, 11 for a failed start, and 10 for an order restored from the cache. Without the feature, the
 * order is handed to a SdkBase found in sdkInstMap.
 */
package com.netease.ntunisdk;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import com.netease.ntunisdk.base.OrderInfo;
import com.netease.ntunisdk.base.SdkBase;
import com.teltarix.KGResult;
import com.teltarix.KGResultCallback;
import com.teltarix.KGStandIn;
import com.teltarix.KGTeltaRixShop;

import java.util.Collections;
import java.util.List;

import org.json.JSONObject;
import org.junit.Test;

public class SdkKakaoShopTest extends ChannelTestBase {

    private OrderInfo order(String orderId) {
        OrderInfo order = new OrderInfo();
        order.setOrderId(orderId);
        order.setProductId("gem_100");
        return order;
    }

    private void shopLoggedIn() {
        sdk.setFeature("ENABLE_KAKAO_GAME_SHOP", true);
        login("kakao");
    }

    private CachedOrders cache() {
        return CachedOrders.getInstance(activity);
    }

    @Test
    public void paidOrderIsCachedCompletedAndReportedTwo() throws Exception {
        shopLoggedIn();
        // Without payNextPayment the payment is not paid, which the next test reports as status 3.
        KGStandIn.payNextPayment();
        sdk.checkOrder(order("o1"));
        JSONObject done = lastOrder();
        assertEquals(2, done.getInt("orderStatus"));
        assertEquals("gameshop_kakao", done.getString("orderChannel"));
        assertEquals(done.getString("sdkOrderId"), done.getString("orderEtc"));
        assertTrue(cache().isComplete("o1"));
        List<String> logs = reports("saveClientLog");
        // One paid checkOrder writes four client logs. The second records a successful
        // Complete_callback, and the fourth is prefixed "o1 " and has the Check_start step.
        assertEquals(4, logs.size());
        assertTrue(logs.get(1).contains("Complete_callback") && logs.get(1).contains("\"result\":true"));
        assertTrue(logs.get(3).startsWith("o1 {\"step\":\"Check_start\""));
    }

    @Test
    public void notLoggedInUnpaidAndCancelledOrders() throws Exception {
        sdk.setFeature("ENABLE_KAKAO_GAME_SHOP", true);
        sdk.checkOrder(order("o1"));
        assertEquals(3, lastOrder().getInt("orderStatus"));
        // Without a login, the order fails with status 3 and the reason "not login yet".
        assertEquals("not login yet", lastOrder().getString("orderErrReason"));
        login("kakao");
        sdk.checkOrder(order("o2"));
        assertEquals(3, lastOrder().getInt("orderStatus"));
        KGStandIn.failNext("startPayment", 9001);
        sdk.checkOrder(order("o3"));
        // A failed payment start reports 11 and caches nothing.
        assertEquals(11, lastOrder().getInt("orderStatus"));
        assertTrue(cache().getOrderIdSet().isEmpty());
    }

    @Test
    public void itemCodeIsGameShopPidThenChannelPidThenProductId() {
        shopLoggedIn();
        OrderInfo order = order("o1");
        // The item code is taken from the gameshop_kakao pid first, then from the kakaokr pid,
        // then from the product id. An empty gameshop_kakao pid falls through to the next one.
        order.getSdkPids().put("gameshop_kakao", "shop_gem");
        order.getSdkPids().put("kakaokr", "channel_gem");
        sdk.checkOrder(order);
        order.getSdkPids().put("gameshop_kakao", "");
        sdk.checkOrder(order);
        order.getSdkPids().clear();
        sdk.checkOrder(order);
        String item = "\"itemCode\":\"";
        // Each unpaid checkOrder writes two client logs, so the item codes of the three orders are
        // found at indices 1, 3 and 5.
        List<String> logs = reports("saveClientLog");
        assertTrue(logs.get(1).contains(item + "shop_gem"));
        assertTrue(logs.get(3).contains(item + "channel_gem"));
        assertTrue(logs.get(5).contains(item + "gem_100"));
    }

    @Test
    public void completedOrdersAreRestoredAsTenAndDropped() throws Exception {
        shopLoggedIn();
        KGStandIn.payNextPayment();
        sdk.checkOrder(order("o1"));
        // The completed o1 stays listed in getCheckedOrders until queryInventory reports it again
        // with 10 and drops it.
        assertEquals(1, sdk.getCheckedOrders().size());
        assertEquals("o1", sdk.getCheckedOrders().get(0).getOrderId());
        sdk.queryInventory();
        assertEquals(10, lastOrder().getInt("orderStatus"));
        assertTrue(sdk.getCheckedOrders().isEmpty());

        KGStandIn.payNextPayment();
        sdk.checkOrder(order("o2"));
        int reported = reports("checkOrderDone").size();
        // Consuming the paid o2 adds no report and empties the cache.
        sdk.consume(order("o2"));
        assertEquals(reported, reports("checkOrderDone").size());
        assertTrue(cache().getOrderIdSet().isEmpty());
    }

    @Test
    public void uncompletedOrdersAreCompletedAgain() throws Exception {
        shopLoggedIn();
        KGStandIn.payNextPayment();
        KGStandIn.failNext("completeOrder", 500);
        sdk.checkOrder(order("o1"));
        // When completeOrder fails, the order still reports 2 and stays cached.
        assertEquals(2, lastOrder().getInt("orderStatus"));
        assertEquals(Collections.singleton("o1"), cache().getOrderIdSet());

        KGStandIn.failNext("completeOrder", 500);
        sdk.queryInventory();
        // If completeOrder fails again during queryInventory, nothing new is reported. The next
        // queryInventory completes the order, reports 10 and clears the cache.
        assertEquals(1, reports("checkOrderDone").size());
        sdk.queryInventory();
        assertEquals(10, lastOrder().getInt("orderStatus"));
        assertTrue(cache().getOrderIdSet().isEmpty());
    }

    @Test
    public void alreadyCompletedAtThePlatformRestoresOnBothPaths() throws Exception {
        shopLoggedIn();
        KGStandIn.payNextPayment();
        // Code -3111 from completeOrder is treated as already completed, so checkOrder reports 10
        // at once.
        KGStandIn.failNext("completeOrder", -3111);
        sdk.checkOrder(order("o1"));
        assertEquals(10, lastOrder().getInt("orderStatus"));

        KGStandIn.payNextPayment();
        KGStandIn.failNext("completeOrder", 500);
        sdk.checkOrder(order("o2"));
        OrderInfo cached = cache().get("o2");
        // The order is completed directly at the shop, using the cached orderEtc and signature.
        // The consume that follows then finds it already done and reports 10 for o2.
        KGTeltaRixShop.completeOrder(cached.getOrderEtc(), cached.getSignature(), new KGResultCallback<Void>() {
            @Override
            public void onResult(KGResult<Void> result) {
                assertTrue(result.isSuccess());
            }
        });
        sdk.consume(cached);
        assertEquals(10, lastOrder().getInt("orderStatus"));
        assertEquals("o2", lastOrder().getString("orderId"));
        assertTrue(cache().getOrderIdSet().isEmpty());
    }

    @Test
    public void unknownOrEmptyOrderIdsAreHarmless() {
        // Consuming an empty or unknown order id, or querying an empty cache, reports nothing.
        sdk.consume(order(""));
        sdk.consume(order("unknown"));
        sdk.queryInventory();
        assertNull(last("checkOrderDone"));
        cache().append(order(""));
        // An order appended with an empty id does not appear among the checked orders.
        assertTrue(sdk.getCheckedOrders().isEmpty());
    }

    @Test
    public void withoutGameShopTheOrderGoesToThePayChannel() throws Exception {
        sdk.checkOrder(order("o1"));
        assertEquals(3, lastOrder().getInt("orderStatus"));
        // With the shop feature off and sdkInstMap empty, the order fails with 3 and this reason.
        assertEquals("sdkInstMap为空或size()小于1", lastOrder().getString("orderErrReason"));

        final OrderInfo[] handed = new OrderInfo[1];
        sdk.sdkInstMap.put("google_play", new SdkBase(activity) {
            @Override
            public void checkOrder(OrderInfo orderInfo) {
                handed[0] = orderInfo;
            }
        });
        OrderInfo order = order("o2");
        sdk.checkOrder(order);
        // The same OrderInfo object is handed to the registered channel, and only the earlier
        // failure appears as a checkOrderDone report.
        assertSame(order, handed[0]);
        assertEquals(1, reports("checkOrderDone").size());
    }
}
