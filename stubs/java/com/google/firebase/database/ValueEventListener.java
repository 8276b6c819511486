// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): called back on the main thread.
package com.google.firebase.database;

public interface ValueEventListener {
    void onDataChange(DataSnapshot snapshot);

    void onCancelled(DatabaseError error);
}
