// Firebase Auth phone sign-in (com.google.firebase.auth), a plain stand-in, not the real service:
// signInWithCredential succeeds only with the code PhoneAuthProvider "sent" for that
// verification id, and fails with FirebaseAuthInvalidCredentialsException otherwise.
package com.google.firebase.auth;

import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.Tasks;

public class FirebaseAuth {
    private static final FirebaseAuth INSTANCE = new FirebaseAuth();
    private PhoneAuthCredential currentCredential;

    public static FirebaseAuth getInstance() {
        return INSTANCE;
    }

    public Task<AuthResult> signInWithCredential(PhoneAuthCredential credential) {
        String sent;
        synchronized (PhoneAuthProvider.SENT_CODES) {
            sent = PhoneAuthProvider.SENT_CODES.get(credential.verificationId);
        }
        if (sent == null || !sent.equals(credential.getSmsCode())) {
            return Tasks.forException(new FirebaseAuthInvalidCredentialsException("ERROR_INVALID_VERIFICATION_CODE",
                    "The sms verification code used to create the phone auth credential is invalid."));
        }
        currentCredential = credential;
        return Tasks.forResult(new AuthResult());
    }

    public void signOut() {
        currentCredential = null;
    }
}
