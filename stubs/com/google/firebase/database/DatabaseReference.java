/* Stand-in for the Firebase Realtime Database client: a path in FirebaseDatabase's in-memory data. */
package com.google.firebase.database;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class DatabaseReference {

    private final FirebaseDatabase database;
    private final String path;

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        this.path = path;
    }

    public DatabaseReference child(String pathString) {
        return new DatabaseReference(database, String.join("/", keys(path + "/" + pathString)));
    }

    /** A child under a new key that no other push gives. */
    public DatabaseReference push() {
        // Keys here join the current milliseconds and a random UUID, unlike the real client's
        // 20-character push IDs, so key length and form differ.
        return child(System.currentTimeMillis() + "-" + UUID.randomUUID());
    }

    public void setValue(Object value) {
        database.set(path, value);
    }

    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        database.listen(path, listener);
        return listener;
    }

    public void removeEventListener(ValueEventListener listener) {
        database.unlisten(listener);
    }

    static List<String> keys(String path) {
        List<String> keys = new ArrayList<>();
        for (String key : path.split("/")) {
            if (!key.isEmpty()) {
                keys.add(key);
            }
        }
        return keys;
    }
}
