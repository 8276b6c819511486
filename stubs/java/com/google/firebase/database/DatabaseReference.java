// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): a path in the in-memory tree that can be written.
package com.google.firebase.database;

import com.google.android.gms.tasks.Task;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class DatabaseReference extends Query {

    DatabaseReference(List<String> path) {
        super(path);
    }

    /** The path may hold several segments, e.g. "Konfig/Poin". */
    public DatabaseReference child(String pathString) {
        List<String> child = new ArrayList<>(path);
        for (String segment : pathString.split("/")) {
            if (!segment.isEmpty()) {
                child.add(segment);
            }
        }
        return new DatabaseReference(Collections.unmodifiableList(child));
    }

    /** A child with a new unique key; nothing is written until setValue. */
    public DatabaseReference push() {
        return child(FirebaseDatabase.pushKey());
    }

    public String getKey() {
        return path.isEmpty() ? null : path.get(path.size() - 1);
    }

    /** Stores the value's properties (null removes the node); done once the listeners are told. */
    public Task<Void> setValue(Object value) {
        return FirebaseDatabase.write(path, CustomClassMapper.toNode(value));
    }

    public Task<Void> removeValue() {
        return setValue(null);
    }
}
