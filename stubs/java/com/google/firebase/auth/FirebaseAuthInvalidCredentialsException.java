// Firebase Auth phone sign-in (com.google.firebase.auth), a plain stand-in: the failure of a
// sign-in with a wrong code.
package com.google.firebase.auth;

import com.google.firebase.FirebaseException;

public class FirebaseAuthInvalidCredentialsException extends FirebaseException {
    public FirebaseAuthInvalidCredentialsException(String errorCode, String message) {
        super(errorCode + ": " + message);
    }
}
