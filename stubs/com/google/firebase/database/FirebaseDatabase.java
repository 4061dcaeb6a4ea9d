/*
 * Stand-in for the Firebase Realtime Database client (com.google.firebase.database), which is not served
 * here. It keeps the database in memory, in this process: it starts from firebase-data.json beside it,
 * takes writes, and tells listeners of changes. Only the members that the app calls.
 */
package com.google.firebase.database;

import android.os.Handler;
import android.os.Looper;

import org.json.JSONException;
import org.json.JSONObject;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class FirebaseDatabase {

    private static FirebaseDatabase instance;

    private final Map<String, Object> root;
    private final Map<ValueEventListener, String> listeners = new LinkedHashMap<>();
    private final Handler mainThread = new Handler(Looper.getMainLooper());

    private FirebaseDatabase(Map<String, Object> root) {
        this.root = root;
    }

    /**
     * Unlike the real client, this needs no initialised FirebaseApp. The first call builds the one
     * instance from the JSON resource, and every later call in the process, tests included, shares
     * it.
     */
    public static synchronized FirebaseDatabase getInstance() {
        if (instance == null) {
            try (InputStream in = FirebaseDatabase.class.getResourceAsStream("firebase-data.json")) {
                instance = new FirebaseDatabase(toMap(new JSONObject(new String(in.readAllBytes(), StandardCharsets.UTF_8))));
            } catch (IOException | JSONException e) {
                throw new IllegalStateException("firebase-data.json is not readable", e);
            }
        }
        return instance;
    }

    public DatabaseReference getReference() {
        return new DatabaseReference(this, "");
    }

    public DatabaseReference getReference(String path) {
        return getReference().child(path);
    }

    synchronized Object get(String path) {
        return new DataSnapshot(root).child(path).getValue();
    }

    @SuppressWarnings("unchecked")
    synchronized void set(String path, Object value) {
        List<String> keys = DatabaseReference.keys(path);
        Map<String, Object> node = root;
        for (String key : keys.subList(0, keys.size() - 1)) {
            Object next = node.get(key);
            if (!(next instanceof Map)) {
                next = new LinkedHashMap<String, Object>();
                node.put(key, next);
            }
            node = (Map<String, Object>) next;
        }
        // A null value stays as a null entry here, while the real client's setValue(null) deletes
        // the node. Objects are stored as given, with no bean-to-map conversion.
        node.put(keys.get(keys.size() - 1), value);
        for (Map.Entry<ValueEventListener, String> listener : listeners.entrySet()) {
            String at = listener.getValue();
            if (at.isEmpty() || path.equals(at) || path.startsWith(at + "/") || at.startsWith(path + "/")) {
                notify(at, listener.getKey());
            }
        }
    }

    synchronized void listen(String path, ValueEventListener listener) {
        listeners.put(listener, path);
        notify(path, listener);
    }

    synchronized void unlisten(ValueEventListener listener) {
        listeners.remove(listener);
    }

    /** Like the real client, listeners hear of the data on the main thread. */
    private void notify(final String path, final ValueEventListener listener) {
        mainThread.post(new Runnable() {
            @Override
            public void run() {
                listener.onDataChange(new DataSnapshot(get(path)));
            }
        });
    }

    private static Map<String, Object> toMap(JSONObject json) throws JSONException {
        Map<String, Object> map = new LinkedHashMap<>();
        for (Iterator<String> it = json.keys(); it.hasNext(); ) {
            String key = it.next();
            Object value = json.get(key);
            if (value instanceof JSONObject) {
                value = toMap((JSONObject) value);
            } else if (value instanceof Integer) {
                value = Long.valueOf((Integer) value);
            }
            map.put(key, value);
        }
        return map;
    }
}
