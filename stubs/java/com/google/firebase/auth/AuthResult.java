// Firebase Auth phone sign-in (com.google.firebase.auth), a plain stand-in: the result of a
// successful sign-in (the app reads nothing from it).
package com.google.firebase.auth;

public class AuthResult {
    AuthResult() {
    }
}
