// Part of the small working replacement of the Firebase Realtime Database client for this app
// (stubs/): the tree in memory never cancels a read, so no DatabaseError is ever delivered.
package com.google.firebase.database;

public class DatabaseError {
    private DatabaseError() {
    }
}
