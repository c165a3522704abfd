// Replacement for the Firebase Realtime Database client (see README): a path into the tree that
// FirebaseDatabase holds in this process.
package com.google.firebase.database;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.ArrayList;
import java.util.List;

public class DatabaseReference {
    private final FirebaseDatabase database;
    private final List<String> path = new ArrayList<>();

    DatabaseReference(FirebaseDatabase database, String path) {
        this.database = database;
        for (String part : path.split("/")) {
            if (!part.isEmpty()) {
                this.path.add(part);
            }
        }
    }

    public DatabaseReference child(String name) {
        return new DatabaseReference(database, String.join("/", path) + "/" + name);
    }

    /** Stores the object's public fields at this node; null removes the node. */
    public void setValue(Object value) {
        synchronized (database) {
            JsonObject parent = database.root;
            for (int i = 0; i < path.size() - 1; i++) {
                JsonElement next = parent.get(path.get(i));
                if (next == null || !next.isJsonObject()) {
                    next = new JsonObject();
                    parent.add(path.get(i), next);
                }
                parent = next.getAsJsonObject();
            }
            String name = path.get(path.size() - 1);
            if (value == null) {
                parent.remove(name);
            } else {
                parent.add(name, new Gson().toJsonTree(value));
            }
        }
    }

    /** Hands the listener a snapshot of this node as it is now. */
    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        JsonElement node;
        synchronized (database) {
            node = database.root;
            for (String part : path) {
                node = node != null && node.isJsonObject() ? node.getAsJsonObject().get(part) : null;
            }
            node = node == null ? null : node.deepCopy();
        }
        listener.onDataChange(new DataSnapshot(node));
    }
}
