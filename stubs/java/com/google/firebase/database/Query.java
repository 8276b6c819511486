// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): a read of one path of the in-memory tree. Children already come in key order.
package com.google.firebase.database;

import java.util.List;

public class Query {
    final List<String> path;

    Query(List<String> path) {
        this.path = path;
    }

    public Query orderByKey() {
        return new Query(path);
    }

    /** Called back once at once, then again whenever the data at or under this path changes. */
    public ValueEventListener addValueEventListener(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener, false);
        return listener;
    }

    /** Stops a listener that addValueEventListener gave this path. */
    public void removeEventListener(ValueEventListener listener) {
        FirebaseDatabase.unlisten(path, listener);
    }

    public void addListenerForSingleValueEvent(ValueEventListener listener) {
        FirebaseDatabase.listen(path, listener, true);
    }
}
