// Stand-in for Firebase Cloud Messaging's RemoteMessage (not served): a data payload and its sender.
package com.google.firebase.messaging;

import java.util.Map;

public class RemoteMessage {
    private final Map<String, String> data;
    private final String from;

    /**
     * A data message from the given sender. It has no notification payload, so getNotification
     * returns null.
     */
    public RemoteMessage(Map<String, String> data, String from) {
        this.data = data;
        this.from = from;
    }

    public Map<String, String> getData() {
        return data;
    }

    public String getFrom() {
        return from;
    }

    public Notification getNotification() {
        return null;
    }

    /**
     * The notification payload of a message.
     */
    public static class Notification {
        private final String body;

        Notification(String body) {
            this.body = body;
        }

        public String getBody() {
            return body;
        }
    }
}
