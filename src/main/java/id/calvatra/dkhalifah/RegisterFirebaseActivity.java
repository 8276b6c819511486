/*
 * Confirms a new user's phone number by SMS through Firebase phone authentication, then writes the
 * registration to the Realtime Database and to local preferences. onCreate reads the user,
 * referrer, quiz, referral and merchant from the intent extras, reserves a push key under "User",
 * starts a two-minute resend countdown and asks Firebase to send a code. Automatic verification
 * and the Continue button both end in signInWithPhoneAuthCredential. On success, cekVerif runs a
 * fixed chain: the optional referral writes, then simpanUser, simpanMerchant and suksesDaftar,
 * which ends the Firebase session and opens the merchant editor.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.gms.tasks.TaskExecutors;
import com.google.firebase.FirebaseException;
import com.google.firebase.auth.AuthResult;
import com.google.firebase.auth.FirebaseAuth;
import com.google.firebase.auth.FirebaseAuthInvalidCredentialsException;
import com.google.firebase.auth.PhoneAuthCredential;
import com.google.firebase.auth.PhoneAuthProvider;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.Locale;
import java.util.concurrent.TimeUnit;

public class RegisterFirebaseActivity extends AppCompatActivity {
    @BindView(R.id.edt_hp) EditText edtHp;
    @BindView(R.id.txt_user) TextView txtUser;
    @BindView(R.id.edt1) EditText edt1;
    @BindView(R.id.edt2) EditText edt2;
    @BindView(R.id.edt3) EditText edt3;
    @BindView(R.id.edt4) EditText edt4;
    @BindView(R.id.progressBar) ProgressBar progressBar;
    @BindView(R.id.txt_failed) TextView txtFailed;
    @BindView(R.id.tv_coundown) TextView txtCountDown;
    @BindView(R.id.txt_resend) TextView txtResend;
    @BindView(R.id.edt_code) EditText edtCode;
    /**
     * 120000 ms is two minutes, so the countdown starts at 02:00 and the resend link appears when
     * it reaches zero.
     */
    private static final long START_TIME_IN_MILLIS = 120000;
    private FirebaseDatabase firebaseDatabase;
    private CountDownTimer mCountDownTimer;
    private DatabaseReference dbUser;
    private FirebaseAuth mAuth;
    private User user, userRef;
    private Kuis kuis;
    private Referral referral;

    private ArrayList<String> keyRef;
    /**
     * The remaining countdown time, overwritten on every tick; resetTimer has to restore it to the
     * full value before it starts a new timer, or the new timer would start from zero.
     */
    private long mTimeLeftInMillis = START_TIME_IN_MILLIS;
    private String otp = "";
    private String verif = "";
    private int isTry = 0;
    /**
     * Stays empty until onCodeSent stores the id; verifyPhoneNumberWithCode stops early while it
     * is empty.
     */
    private String mVerificationId = "";
    /**
     * Stays null until onCodeSent runs, and is then handed to resendVerificationCode when the
     * resend link is tapped.
     */
    private PhoneAuthProvider.ForceResendingToken mResendToken;
    private SharedPref sharedPref;
    private boolean mTimerRunning;
    /**
     * Boxed, and unboxed in cekVerif; getBoolean gives false when the "ISREFERRAL" extra is
     * absent, so a missing flag means the plain registration path.
     */
    private Boolean hasReferral;
    private Merchant merchant;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_firebase);

        ButterKnife.bind(this);

        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent intent = getIntent();
        // Every extra is read through getExtras(); user, referral and merchant are dereferenced
        // later in this class, so the caller must supply all of them.
        otp = intent.getExtras().getString("CODE");
        user = (User)intent.getExtras().getSerializable("USERBARU");
        userRef = (User)intent.getExtras().getSerializable("USERREF");
        kuis = (Kuis) intent.getExtras().getSerializable("KUIS");
        referral = (Referral) intent.getExtras().getSerializable("REFERRAL");
        merchant = (Merchant) intent.getExtras().getSerializable("MERCHANT");
        hasReferral = intent.getExtras().getBoolean("ISREFERRAL");

        firebaseDatabase = FirebaseDatabase.getInstance();

        // push() only creates a unique key here and writes nothing. The key becomes the user's
        // key, is stored by setAuth in simpanUser, and is read back by getAuth in simpanMerchant
        // as the Merchant node key.
        dbUser = firebaseDatabase.getReference().child("User").push();

        mAuth = FirebaseAuth.getInstance();
        // A new account starts with a point balance of "0".
        user.setPoint("0");
        user.setKey(dbUser.getKey());
        keyRef = new ArrayList<>();
        keyRef.clear();
        txtFailed.setVisibility(View.GONE);
        txtResend.setVisibility(View.GONE);

        // When the referral already lists keys, simpanReferral2 appends the new user to that list;
        // otherwise it appends to the empty list created above.
        if (referral.getKeyRef() != null){
            keyRef = referral.getKeyRef();
        }

        sharedPref = new SharedPref(this);

        progressBar.setVisibility(View.GONE);
        // Shows the number with the prefix as entered; the send methods strip one leading 0, but
        // this display does not.
        edtHp.setText("+62" + user.getPhone());

        // The timer starts before the code is requested, so the resend link stays hidden for the
        // first two minutes.
        startTimer();
        sendVerificationCode(user.getPhone());

        txtCountDown.setVisibility(View.VISIBLE);

        txtResend.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The resend link is shown only by onFinish, so the previous timer has already
                // ended when resetTimer starts a new one.
                resetTimer();
                txtResend.setVisibility(View.GONE);
                txtFailed.setVisibility(View.GONE);
                resendVerificationCode(user.getPhone(), mResendToken);
            }
        });

        // Each single-character box moves focus to the next one as soon as it holds one character.
        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt1.getText().toString().length() == 1) {
                    edt2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

        edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt2.getText().toString().length() == 1) {
                    edt3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                if (edt3.getText().toString().length() == 1) {
                    edt4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });


        edt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {

            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                // The last box has no box after it, so typing there only hides the failure
                // message.
                if (edt4.getText().toString().length() == 1) {
                    txtFailed.setVisibility(View.GONE);
                }
            }

            @Override
            public void afterTextChanged(Editable s) {

            }
        });

    }

    private void resetTimer(){
        mTimeLeftInMillis = START_TIME_IN_MILLIS;
        updateCountDownText();
        startTimer();
    }

    private void startTimer(){
        txtCountDown.setVisibility(View.VISIBLE);
        txtResend.setVisibility(View.GONE);

        // Counts down in 1000 ms ticks from the current remaining time and writes each remaining
        // value back to mTimeLeftInMillis.
        mCountDownTimer = new CountDownTimer(mTimeLeftInMillis, 1000) {
            @Override
            public void onTick(long l) {
                mTimeLeftInMillis = l;
                updateCountDownText();
            }

            @Override
            public void onFinish() {
                mTimerRunning = false;
                txtCountDown.setText("00:00");
                txtResend.setVisibility(View.VISIBLE);
            }
        }.start();

        mTimerRunning = true;
    }

    private void updateCountDownText(){
        // Example: 95000 ms gives 95 s, which is 1 minute and 35 seconds, so the text shows
        // "01:35".
        int menit = (int) (mTimeLeftInMillis / 1000) / 60;
        int detik = (int) (mTimeLeftInMillis / 1000) % 60;

        String counter = String.format(Locale.getDefault(), "%02d:%02d",menit,detik);

        txtCountDown.setText(counter);
    }

    @OnClick(R.id.btn_continue)
    public void continueVerif() {
        // The progress bar is hidden again by the empty-input check in verifyPhoneNumberWithCode
        // or by the sign-in callback.
        progressBar.setVisibility(View.VISIBLE);
        txtFailed.setVisibility(View.GONE);
        verifyPhoneNumberWithCode();
    }

    private void sendVerificationCode(String no) {
        // Drops one leading 0, so "08123" is sent as "+628123". An empty number makes
        // substring(0,1) throw.
        if (no.substring(0,1).equals("0")){
            no = no.substring(1);
        }
        // Allows 60 seconds for automatic code retrieval and delivers the callbacks on the main
        // thread.
        PhoneAuthProvider.getInstance().verifyPhoneNumber("+62" + no,60, TimeUnit.SECONDS, TaskExecutors.MAIN_THREAD,mCallbacks);
    }

    private void resendVerificationCode(String no, PhoneAuthProvider.ForceResendingToken token){
        if (no.substring(0,1).equals("0")){
            no = no.substring(1);
        }

        // Same request as the first send, but scoped to this activity and carrying the resend
        // token, so Firebase sends a new code for the same number.
        PhoneAuthProvider.getInstance().verifyPhoneNumber(
                "+62" + no,
                60,
                TimeUnit.SECONDS,
                this,
                mCallbacks,
                token);
    }

    private PhoneAuthProvider.OnVerificationStateChangedCallbacks mCallbacks = new PhoneAuthProvider.OnVerificationStateChangedCallbacks(){

        @Override
        public void onVerificationCompleted(@NonNull PhoneAuthCredential phoneAuthCredential) {
            // Instant verification or auto-retrieval signs the user in with this credential, as
            // the Continue button does with a typed code.
            signInWithPhoneAuthCredential(phoneAuthCredential);
        }

        @Override
        public void onVerificationFailed(@NonNull FirebaseException e) {
            // A failure is only shown and logged; the countdown keeps running, and the resend link
            // still appears when it reaches zero.
            Toast.makeText(RegisterFirebaseActivity.this, e.getMessage(), Toast.LENGTH_LONG).show();
            Log.e("Verification", "Error : " + e.getMessage());
        }

        @Override
        public void onCodeSent(String s, PhoneAuthProvider.ForceResendingToken forceResendingToken) {
            super.onCodeSent(s, forceResendingToken);
            // The verification id is needed by getCredential; until it arrives it is empty, and
            // Continue refuses to build a credential.
            mVerificationId = s;
            mResendToken = forceResendingToken;
        }

    };

    private void verifyPhoneNumberWithCode() {
        verif = edtCode.getText().toString();
        // Only edtCode is read as the code; getCredential throws on an empty id or code.
        if (mVerificationId.isEmpty() || verif.isEmpty()) {
            progressBar.setVisibility(View.GONE);
            edtCode.setError("Invalid code.");
            return;
        }
        signInWithPhoneAuthCredential(PhoneAuthProvider.getCredential(mVerificationId, verif));
    }

    private void signInWithPhoneAuthCredential(PhoneAuthCredential credential) {
        // The listener is bound to this activity, so the Tasks API removes it when the activity
        // stops.
        mAuth.signInWithCredential(credential).addOnCompleteListener(this, new OnCompleteListener<AuthResult>() {
            @Override
            public void onComplete(@NonNull Task<AuthResult> task) {
                if (task.isSuccessful()) {
                    // Sign in success, continue with saving the registration
                    Log.d("Verif", "signInWithCredential:success");
                    progressBar.setVisibility(View.GONE);
                    cekVerif();

                } else {
                    // Sign in failed
                    Log.w("Verif", "signInWithCredential:failure", task.getException());
                    // Failures other than a wrong code are only logged, and the progress bar stays
                    // visible.
                    if (task.getException() instanceof FirebaseAuthInvalidCredentialsException) {
                        // The verification code entered was invalid
                        progressBar.setVisibility(View.GONE);
                        edtCode.setError("Invalid code.");
                    }

                }

            }


        });

    }

    public void cekVerif(){
        isTry += 1;
        // Adds a leading "0" to the phone, so the phone saved in preferences, in the database and
        // on the merchant carries a 0 that the number sent to Firebase did not.
        user.setPhone("0"+user.getPhone());
        // The user is stored in preferences here and stored again in simpanUser.
        sharedPref.setList(user);
        if (hasReferral){
            simpanReferral();
        } else {
            simpanUser();
        }
    }

    private void simpanReferral(){
        // setValue replaces whatever is stored under Kuis/<referrer key> with this quiz object.
        firebaseDatabase.getReference().child("Kuis").child(userRef.getKey()).setValue(kuis);
        simpanReferral2();
    }

    private void simpanReferral2(){
        DatabaseReference reference = firebaseDatabase.getReference().child("Referral").child(referral.getKey());

        // The new user's key is appended, and setValue then rewrites the whole referral node with
        // the extended list.
        keyRef.add(user.getKey());

        referral.setKeyRef(keyRef);

        // None of these database writes is awaited; the chain moves to the next step at once.
        reference.setValue(referral);

        simpanUser();

    }

    private void simpanUser(){
        sharedPref.setAuth(user.getKey());
        sharedPref.setList(user);
        sharedPref.setNama(user.getNama());
        sharedPref.setHp(user.getPhone());

        // Writes the user to the push key reserved in onCreate.
        dbUser.setValue(user);
        simpanMerchant();
    }

    private void simpanMerchant(){
        DatabaseReference reference = firebaseDatabase.getReference().child("Merchant").child(sharedPref.getAuth());
        merchant.setHp(user.getPhone());
        merchant.setKey(sharedPref.getAuth());
        reference.setValue(merchant);
        sharedPref.setMerchant(merchant);
        // Marks the user as logged in but with registration unfinished; on the next launch
        // SplashScreenActivity reads these flags and routes back to EditMerchantActivity.
        sharedPref.setRegister(false);
        sharedPref.setIsLogin(true);
        suksesDaftar(merchant);

    }

    private void suksesDaftar(Merchant merchant){
        // The Firebase session is ended here, so afterwards login state lives only in the
        // SharedPref flags set in simpanMerchant.
        mAuth.signOut();

        FirebaseAuth.getInstance().signOut();
        Intent intent = new Intent(RegisterFirebaseActivity.this, EditMerchantActivity.class);
        intent.putExtra("MERCHANT", merchant);
        startActivity(intent);
        // Finishing removes the verification screen, so Back from the merchant editor does not
        // return to it.
        finish();

    }
}
