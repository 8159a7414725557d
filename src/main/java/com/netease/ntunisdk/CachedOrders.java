/*
 * Keeps a persistent store of orders: append writes an order's JSON under its order ID plus an
 * "<id>_status" flag set to false, updateComplete flips that flag, and remove deletes both keys.
 * Lookups rebuild OrderInfo objects from the stored JSON, and getOrderIdSet recovers the IDs by
 * dropping every key that ends in "_status". Every write uses commit, so it reaches disk before
 * the method returns.
 */
package com.netease.ntunisdk;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.netease.ntunisdk.base.OrderInfo;

import java.util.Iterator;
import java.util.LinkedList;
import java.util.List;
import java.util.Set;

/**
 * 주문 정보(JSON)와 완료 여부를 주문 ID별로 Local SharedPreferences에 보존하는 캐시
 */

@SuppressLint("ApplySharedPref")
class CachedOrders {
    /**
     * Created on the first getInstance call with that call's context; contexts passed in later
     * calls are ignored.
     */
    private static CachedOrders instance;
    private SharedPreferences sharedPreferences;

    private CachedOrders(Context context) {
        sharedPreferences = context.getSharedPreferences("TeltaRixShopCachedOrders", Context.MODE_PRIVATE);
    }

    static CachedOrders getInstance(Context context) {
        if (instance == null) {
            instance = new CachedOrders(context);
        }
        return instance;
    }

    void append(OrderInfo orderInfo) {
        // Serialized before the ID check, but nothing is written when the ID is empty.
        String jsonObject = OrderInfo.obj2Json(orderInfo).toString();
        String orderId = orderInfo.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.putString(orderId, jsonObject);
        // Re-appending an existing ID overwrites its JSON and resets it to incomplete.
        editor.putBoolean(orderId + "_status", false);
        editor.commit();
    }

    void updateComplete(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        // Only the flag is written, so an ID that was never appended still reads as complete
        // afterwards while get finds no JSON for it.
        editor.putBoolean(orderId + "_status", true);
        editor.commit();
    }

    boolean isComplete(String orderId) {
        // False for an empty ID or for an ID with no flag stored.
        return !TextUtils.isEmpty(orderId) && sharedPreferences.getBoolean(orderId + "_status", false);
    }

    OrderInfo get(String orderId) {
        if (TextUtils.isEmpty(orderId)) {
            return null;
        }

        // An unknown ID yields whatever OrderInfo.jsonStr2Obj builds from "{}", not null.
        String jsonString = sharedPreferences.getString(orderId, "{}");
        return OrderInfo.jsonStr2Obj(jsonString);
    }

    void remove(OrderInfo orderInfo) {
        String orderId = orderInfo.getOrderId();
        if (TextUtils.isEmpty(orderId)) {
            return;
        }

        SharedPreferences.Editor editor = sharedPreferences.edit();
        editor.remove(orderId);
        editor.remove(orderId + "_status");
        editor.commit();
    }

    Set<String> getOrderIdSet() {
        Set<String> keySet = sharedPreferences.getAll().keySet();
        for (Iterator<String> iterator = keySet.iterator(); iterator.hasNext(); ) {
            String next = iterator.next();
            if (next != null && next.endsWith("_status")) {
                iterator.remove();
            }
        }

        return keySet;
    }

    /**
     * Returns one OrderInfo per cached order; the "_status" companion values are left out.
     */
    List<OrderInfo> getAllOrderInfos() {
        List<OrderInfo> cachedOrderInfoList = new LinkedList<>();
        for (String orderId : getOrderIdSet()) {
            OrderInfo orderInfo = get(orderId);
            cachedOrderInfoList.add(orderInfo);
        }
        return cachedOrderInfoList;
    }
}
