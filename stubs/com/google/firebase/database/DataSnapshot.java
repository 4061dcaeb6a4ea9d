/* Stand-in for the Firebase Realtime Database client: the data at a path when a listener is called. */
package com.google.firebase.database;

import java.util.Map;

public class DataSnapshot {

    private final Object value;

    DataSnapshot(Object value) {
        this.value = value;
    }

    public DataSnapshot child(String pathString) {
        Object node = value;
        for (String key : DatabaseReference.keys(pathString)) {
            node = node instanceof Map ? ((Map<?, ?>) node).get(key) : null;
        }
        return new DataSnapshot(node);
    }

    /** A Map for an object, Long for a whole number, Double, String, Boolean, or null when absent. */
    public Object getValue() {
        return value;
    }
}
