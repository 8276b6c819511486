// Firebase Storage (com.google.firebase.storage), a small working replacement of the Firebase
// client for this app (stubs/): uploaded bytes are kept under a local folder (system property
// "stubs.storage.dir", default target/storage) at the reference's path, and the download URL is
// the stored file's file:// Uri, which Glide loads.
package com.google.firebase.storage;

public class FirebaseStorage {
    private static final FirebaseStorage INSTANCE = new FirebaseStorage();

    public static FirebaseStorage getInstance() {
        return INSTANCE;
    }

    public StorageReference getReference() {
        return new StorageReference("");
    }
}
