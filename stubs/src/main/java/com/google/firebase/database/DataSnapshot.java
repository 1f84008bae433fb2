// Stand-in for Firebase Realtime Database's DataSnapshot (not served): one child's key and stored value.
package com.google.firebase.database;

public class DataSnapshot {
    private final String key;
    private final Object value;

    DataSnapshot(String key, Object value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    /**
     * The value as stored: a String, number, boolean, List, or a Map for an object.
     */
    public Object getValue() {
        return value;
    }
}
