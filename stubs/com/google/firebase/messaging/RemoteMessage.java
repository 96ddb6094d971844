// Stand-in for Firebase Cloud Messaging (com.google.firebase.messaging), which can't be had: a received push message.
package com.google.firebase.messaging;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

/** A push message: its data pairs and, when it carries one, the notification to show. */
public final class RemoteMessage {

    /** The title and text of a push message's notification. */
    public static final class Notification {
        private final String title;
        private final String body;

        public Notification(String title, String body) {
            this.title = title;
            this.body = body;
        }

        public String getTitle() {
            return title;
        }

        public String getBody() {
            return body;
        }
    }

    private final Map<String, String> data;
    private final Notification notification;

    /** A message with these data pairs and notification (null: none). */
    public RemoteMessage(Map<String, String> data, Notification notification) {
        this.data = data == null ? new HashMap<>() : new HashMap<>(data);
        this.notification = notification;
    }

    public Map<String, String> getData() {
        return Collections.unmodifiableMap(data);
    }

    public Notification getNotification() {
        return notification;
    }
}
