// Firebase Auth phone sign-in (com.google.firebase.auth), a plain stand-in, not the real service:
// verifyPhoneNumber makes a random 6-digit code, writes it to the log as the "SMS"
// ("SMS to <phone>: <code>", tag PhoneAuthProvider) and calls onCodeSent on the main thread.
package com.google.firebase.auth;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.google.firebase.FirebaseException;

import java.security.SecureRandom;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.UUID;
import java.util.concurrent.Executor;
import java.util.concurrent.TimeUnit;

public class PhoneAuthProvider {
    private static final PhoneAuthProvider INSTANCE = new PhoneAuthProvider();
    private static final SecureRandom RANDOM = new SecureRandom();
    /** Verification id -> the code "sent" for it; FirebaseAuth checks credentials against it. */
    static final Map<String, String> SENT_CODES = new HashMap<>();

    public static PhoneAuthProvider getInstance() {
        return INSTANCE;
    }

    public static PhoneAuthCredential getCredential(String verificationId, String code) {
        return new PhoneAuthCredential(verificationId, code);
    }

    /**
     * Both timeout and unit are ignored here, while the real provider uses them to limit SMS
     * auto-retrieval. Any phone string gets a code, and onVerificationCompleted and
     * onVerificationFailed are never called.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Executor executor,
                                  OnVerificationStateChangedCallbacks callbacks) {
        sendCode(phoneNumber, executor, callbacks);
    }

    /**
     * The resend token is ignored, so each call makes a new verification id and code.
     */
    public void verifyPhoneNumber(String phoneNumber, long timeout, TimeUnit unit, Activity activity,
                                  OnVerificationStateChangedCallbacks callbacks, ForceResendingToken token) {
        final Handler main = new Handler(Looper.getMainLooper());
        sendCode(phoneNumber, new Executor() {
            @Override
            public void execute(Runnable command) {
                main.post(command);
            }
        }, callbacks);
    }

    private void sendCode(String phoneNumber, Executor executor, final OnVerificationStateChangedCallbacks callbacks) {
        final String verificationId = UUID.randomUUID().toString();
        String code = String.format(Locale.US, "%06d", RANDOM.nextInt(1000000));
        synchronized (SENT_CODES) {
            SENT_CODES.put(verificationId, code);
        }
        Log.i("PhoneAuthProvider", "SMS to " + phoneNumber + ": " + code);
        executor.execute(new Runnable() {
            @Override
            public void run() {
                callbacks.onCodeSent(verificationId, new ForceResendingToken());
            }
        });
    }

    public static class ForceResendingToken {
        ForceResendingToken() {
        }
    }

    public abstract static class OnVerificationStateChangedCallbacks {
        public abstract void onVerificationCompleted(PhoneAuthCredential credential);

        public abstract void onVerificationFailed(FirebaseException e);

        public void onCodeSent(String verificationId, ForceResendingToken token) {
        }
    }
}
