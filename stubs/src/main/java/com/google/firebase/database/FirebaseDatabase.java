// Stand-in for Firebase Realtime Database's FirebaseDatabase (not served): an in-memory tree, one per process.
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TreeMap;

/**
 * Holds each node's children by the node's path ("" is the root, "messages" a child of it), in
 * key order, with the child listeners of each node. Listeners hear of changes on the main
 * thread, as with the real database.
 */
public class FirebaseDatabase {
    private static FirebaseDatabase instance;

    private final Map<String, TreeMap<String, Object>> children = new HashMap<>();
    private final Map<String, List<ChildEventListener>> listeners = new HashMap<>();
    private long lastPushTime;

    private FirebaseDatabase() {
    }

    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            instance = new FirebaseDatabase();
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    /**
     * A key that sorts after every key made before it: the time in ms, moved on by one when two
     * pushes fall in the same ms, written with a fixed width.
     */
    synchronized String nextPushKey() {
        lastPushTime = Math.max(System.currentTimeMillis(), lastPushTime + 1);
        return String.format(Locale.ROOT, "-%015d", lastPushTime);
    }

    /**
     * Stores value as child key of the node at parent, then tells that node's listeners: a new
     * key is added, an existing one changed. Either way with the key before it in key order.
     */
    synchronized void set(String parent, String key, Object value) {
        TreeMap<String, Object> siblings = children.get(parent);
        if (siblings == null) {
            siblings = new TreeMap<>();
            children.put(parent, siblings);
        }
        boolean added = !siblings.containsKey(key);
        siblings.put(key, value);
        final DataSnapshot snapshot = new DataSnapshot(key, value);
        final String previousKey = siblings.lowerKey(key);
        for (final ChildEventListener listener : listenersOf(parent)) {
            if (added) {
                post(() -> listener.onChildAdded(snapshot, previousKey));
            } else {
                post(() -> listener.onChildChanged(snapshot, previousKey));
            }
        }
    }

    /**
     * Registers listener on the node at path, and first tells it of the children already there.
     */
    synchronized void addListener(String path, final ChildEventListener listener) {
        listenersOf(path).add(listener);
        TreeMap<String, Object> siblings = children.get(path);
        if (siblings == null) {
            return;
        }
        String previousKey = null;
        for (Map.Entry<String, Object> child : siblings.entrySet()) {
            final DataSnapshot snapshot = new DataSnapshot(child.getKey(), child.getValue());
            final String previous = previousKey;
            post(() -> listener.onChildAdded(snapshot, previous));
            previousKey = child.getKey();
        }
    }

    synchronized void removeListener(String path, ChildEventListener listener) {
        listenersOf(path).remove(listener);
    }

    private List<ChildEventListener> listenersOf(String path) {
        List<ChildEventListener> list = listeners.get(path);
        if (list == null) {
            list = new ArrayList<>();
            listeners.put(path, list);
        }
        return list;
    }

    private void post(Runnable runnable) {
        new Handler(Looper.getMainLooper()).post(runnable);
    }
}
