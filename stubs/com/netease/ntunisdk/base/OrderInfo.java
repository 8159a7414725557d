/*
 * Stand-in for the UniSDK host's order record (the host program that loads this channel; no
 * registry serves it). Written from its callers: obj2Json and jsonStr2Obj round-trip every field
 * that the channel sets and reads, as CachedOrders stores orders as that JSON.
 */
package com.netease.ntunisdk.base;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONException;
import org.json.JSONObject;

public class OrderInfo {
    private String orderId = "";
    private String productId = "";
    private Map<String, String> sdkPids = new HashMap<String, String>();
    private String orderChannel = "";
    private String sdkOrderId = "";
    private String orderEtc = "";
    private String signature = "";
    private int orderStatus;
    private String orderErrReason = "";

    public String getOrderId() {
        return orderId;
    }

    public void setOrderId(String orderId) {
        this.orderId = orderId;
    }

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public Map<String, String> getSdkPids() {
        return sdkPids;
    }

    public String getOrderChannel() {
        return orderChannel;
    }

    public void setOrderChannel(String orderChannel) {
        this.orderChannel = orderChannel;
    }

    public String getSdkOrderId() {
        return sdkOrderId;
    }

    public void setSdkOrderId(String sdkOrderId) {
        this.sdkOrderId = sdkOrderId;
    }

    public String getOrderEtc() {
        return orderEtc;
    }

    public void setOrderEtc(String orderEtc) {
        this.orderEtc = orderEtc;
    }

    public String getSignature() {
        return signature;
    }

    public void setSignature(String signature) {
        this.signature = signature;
    }

    public int getOrderStatus() {
        return orderStatus;
    }

    public void setOrderStatus(int orderStatus) {
        this.orderStatus = orderStatus;
    }

    public String getOrderErrReason() {
        return orderErrReason;
    }

    public void setOrderErrReason(String orderErrReason) {
        this.orderErrReason = orderErrReason;
    }

    public static JSONObject obj2Json(OrderInfo order) {
        JSONObject json = new JSONObject();
        try {
            json.put("orderId", order.orderId);
            json.put("productId", order.productId);
            json.put("sdkPids", new JSONObject(order.sdkPids));
            json.put("orderChannel", order.orderChannel);
            json.put("sdkOrderId", order.sdkOrderId);
            json.put("orderEtc", order.orderEtc);
            json.put("signature", order.signature);
            json.put("orderStatus", order.orderStatus);
            json.put("orderErrReason", order.orderErrReason);
        } catch (JSONException e) {
            UniSdkUtils.e("UniSDK", "obj2Json: " + e.getMessage());
        }
        return json;
    }

    /**
     * Returns null for text that is not a JSON object; "{}" gives an empty order.
     */
    public static OrderInfo jsonStr2Obj(String jsonStr) {
        try {
            JSONObject json = new JSONObject(jsonStr);
            OrderInfo order = new OrderInfo();
            order.orderId = json.optString("orderId");
            order.productId = json.optString("productId");
            JSONObject pids = json.optJSONObject("sdkPids");
            if (pids != null) {
                for (Iterator<String> keys = pids.keys(); keys.hasNext(); ) {
                    String key = keys.next();
                    order.sdkPids.put(key, pids.optString(key));
                }
            }
            order.orderChannel = json.optString("orderChannel");
            order.sdkOrderId = json.optString("sdkOrderId");
            order.orderEtc = json.optString("orderEtc");
            order.signature = json.optString("signature");
            order.orderStatus = json.optInt("orderStatus");
            order.orderErrReason = json.optString("orderErrReason");
            return order;
        } catch (JSONException e) {
            UniSdkUtils.e("UniSDK", "jsonStr2Obj: " + e.getMessage());
            return null;
        }
    }
}
