/*
 * Stand-in for the KG platform SDK's message inbox (no registry serves it; its servers can't be
 * had). A message is backed by its JSON ("messageId", "state"), in the message boxes that the host
 * or a test put in KGStandIn.MESSAGE_BOXES.
 */
package com.teltarix;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import org.json.JSONObject;

public class KGMessage {
    public enum KGMessageState {
        UNREAD, READ, EXPIRED, DELETED
    }

    public static class KGMessageResponse {
        private final List<KGMessage> messages;
        private final long nextPageKey;
        private final int maxCount;
        private final int totalCount;

        KGMessageResponse(List<KGMessage> messages, long nextPageKey, int maxCount, int totalCount) {
            this.messages = messages;
            this.nextPageKey = nextPageKey;
            this.maxCount = maxCount;
            this.totalCount = totalCount;
        }

        public List<KGMessage> getMessages() {
            return messages;
        }

        /**
         * -1 after the last page.
         */
        public long getNextPageKey() {
            return nextPageKey;
        }

        public int getMaxCount() {
            return maxCount;
        }

        public int getTotalCount() {
            return totalCount;
        }
    }

    private final JSONObject json;

    public KGMessage(JSONObject json) {
        this.json = json;
    }

    public String getMessageId() {
        return json.optString("messageId");
    }

    private KGMessageState getState() {
        return KGMessageState.valueOf(json.optString("state", KGMessageState.UNREAD.name()));
    }

    public String toJSONString() {
        return json.toString();
    }

    private static List<KGMessage> box(String messageBoxId) {
        List<KGMessage> box = KGStandIn.MESSAGE_BOXES.get(messageBoxId);
        return box == null ? Collections.<KGMessage>emptyList() : box;
    }

    public static void loadUnreadMessageCount(String messageBoxId, KGResultCallback<Integer> callback) {
        if (KGStandIn.refused("loadUnreadMessageCount", callback)) {
            return;
        }
        int count = 0;
        for (KGMessage message : box(messageBoxId)) {
            if (message.getState() == KGMessageState.UNREAD) {
                count++;
            }
        }
        KGStandIn.succeed(callback, count);
    }

    /**
     * A page of at most count messages in one of the states, from the page key (0 at first) on.
     */
    public static void loadMessages(String messageBoxId, List<KGMessageState> states, long nextPageKey, int count,
                                    KGResultCallback<KGMessageResponse> callback) {
        if (KGStandIn.refused("loadMessages", callback)) {
            return;
        }
        List<KGMessage> matching = new ArrayList<KGMessage>();
        for (KGMessage message : box(messageBoxId)) {
            if (states.contains(message.getState())) {
                matching.add(message);
            }
        }
        int from = (int) Math.min(nextPageKey, matching.size());
        int to = Math.min(from + count, matching.size());
        long next = to < matching.size() ? to : -1;
        KGStandIn.succeed(callback, new KGMessageResponse(new ArrayList<KGMessage>(matching.subList(from, to)), next, count, matching.size()));
    }

    public static void markAsReadMessages(List<KGMessage> messages, KGResultCallback<Void> callback) {
        setState("markAsReadMessages", messages, KGMessageState.READ, callback);
    }

    public static void deleteMessages(List<KGMessage> messages, KGResultCallback<Void> callback) {
        setState("deleteMessages", messages, KGMessageState.DELETED, callback);
    }

    private static void setState(String call, List<KGMessage> messages, KGMessageState state, KGResultCallback<Void> callback) {
        if (KGStandIn.refused(call, callback)) {
            return;
        }
        if (messages.contains(null)) {
            KGStandIn.fail(callback, KGStandIn.BAD_REQUEST);
            return;
        }
        for (KGMessage message : messages) {
            KGStandIn.put(message.json, "state", state.name());
        }
        KGStandIn.succeed(callback, null);
    }
}
