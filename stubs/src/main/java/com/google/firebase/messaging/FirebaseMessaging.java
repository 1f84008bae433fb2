// Stand-in for Firebase Cloud Messaging's FirebaseMessaging (not served): remembers topics, no push service.
package com.google.firebase.messaging;

import java.util.LinkedHashSet;
import java.util.Set;

public class FirebaseMessaging {
    private static FirebaseMessaging instance;

    private final Set<String> topics = new LinkedHashSet<>();

    private FirebaseMessaging() {
    }

    public static synchronized FirebaseMessaging getInstance() {
        if (instance == null) {
            instance = new FirebaseMessaging();
        }
        return instance;
    }

    public void subscribeToTopic(String topic) {
        topics.add(topic);
    }

    /**
     * The stand-in's own: the topics subscribed so far, in order, for tests.
     */
    public Set<String> getSubscribedTopics() {
        return topics;
    }
}
