/*
 * Stand-in for the KG platform SDK's billing (no registry serves it; a billing service is not
 * rebuilt). A payment answers unpaid unless a test's own call, KGStandIn.payNextPayment, lets the
 * next one go through. A paid order gets a numeric order id and a token; completeOrder succeeds
 * once for that pair and answers -3111 for an order already completed or unknown.
 */
package com.teltarix;

import android.app.Activity;

import java.util.UUID;

public class KGTeltaRixShop {
    public static class KGKakaoOrder {
        private final long orderId;
        private final String orderToken;

        KGKakaoOrder(long orderId, String orderToken) {
            this.orderId = orderId;
            this.orderToken = orderToken;
        }

        public long getOrderId() {
            return orderId;
        }

        public String getOrderToken() {
            return orderToken;
        }
    }

    public static void startPayment(Activity activity, String itemCode, String gameOrderId,
                                    KGResultCallback<KGKakaoOrder> callback) {
        if (KGStandIn.failed("startPayment", callback)) {
            return;
        }
        if (!KGStandIn.takePayment()) {
            KGStandIn.fail(callback, KGStandIn.UNPAID);
            return;
        }
        KGKakaoOrder order = new KGKakaoOrder(KGStandIn.nextId(), UUID.randomUUID().toString());
        KGStandIn.PENDING_ORDERS.put(String.valueOf(order.getOrderId()), order.getOrderToken());
        KGStandIn.succeed(callback, order);
    }

    public static void completeOrder(String orderId, String orderToken, KGResultCallback<Void> callback) {
        if (KGStandIn.failed("completeOrder", callback)) {
            return;
        }
        if (KGStandIn.PENDING_ORDERS.remove(orderId, orderToken)) {
            KGStandIn.succeed(callback, null);
        } else {
            KGStandIn.fail(callback, KGStandIn.ORDER_NOT_PENDING);
        }
    }
}
