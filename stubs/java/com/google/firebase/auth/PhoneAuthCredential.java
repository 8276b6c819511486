// Firebase Auth phone sign-in (com.google.firebase.auth), a plain stand-in: the verification id
// and the code the user typed.
package com.google.firebase.auth;

public class PhoneAuthCredential {
    final String verificationId;
    private final String smsCode;

    PhoneAuthCredential(String verificationId, String smsCode) {
        this.verificationId = verificationId;
        this.smsCode = smsCode;
    }

    public String getSmsCode() {
        return smsCode;
    }
}
