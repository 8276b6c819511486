/*
 * Last step of registration: the user types a code into four one-character fields, and it is
 * compared with the CODE extra from the launching Intent. On a match it writes records to Firebase
 * Realtime Database and to SharedPref, then opens EditMerchantActivity with the new merchant.
 * After three failed attempts the screen closes. Saving runs as a fixed chain, simpanReferral then
 * simpanReferral2 then simpanUser then simpanMerchant then suksesDaftar, and the first two run
 * only when ISREFERRAL is true. The user's key comes from a push() in onCreate, and the merchant
 * record is stored under that same key.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;

public class VerificationRegisterActivity extends AppCompatActivity {

    @BindView(R.id.edt_hp)
    EditText edtHp;
    @BindView(R.id.txt_user)
    TextView txtUser;
    @BindView(R.id.edt1)
    EditText edt1;
    @BindView(R.id.edt2)
    EditText edt2;
    @BindView(R.id.edt3)
    EditText edt3;
    @BindView(R.id.edt4)
    EditText edt4;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;


    /**
     * otp holds the expected code from the Intent, and verif holds the four fields joined together
     * at the last check.
     */
    private String otp = "", verif = "";
    /**
     * Number of codes submitted so far. cekVerif compares it with 3.
     */
    private int isTry = 0;
    private DatabaseReference dbUser;
    private FirebaseDatabase firebaseDatabase;
    private User user, userRef;
    private Kuis kuis;
    private Referral referral;
    private Boolean hasReferral;
    private SharedPref sharedPref;
    private Merchant merchant;
    private ArrayList<String> keyRef;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_register);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent getInfo = getIntent();
        // getExtras() must be non-null. user and referral are dereferenced further down, so both
        // must be present.
        otp = getInfo.getExtras().getString("CODE");
        user = (User) getInfo.getExtras().getSerializable("USERBARU");
        userRef = (User) getInfo.getExtras().getSerializable("USERREF");
        kuis = (Kuis) getInfo.getExtras().getSerializable("KUIS");
        referral = (Referral) getInfo.getExtras().getSerializable("REFERRAL");
        merchant = (Merchant) getInfo.getExtras().getSerializable("MERCHANT");
        // getBoolean returns false when the key is absent, so no ISREFERRAL extra means the
        // non-referral path.
        hasReferral = getInfo.getExtras().getBoolean("ISREFERRAL");

        firebaseDatabase = FirebaseDatabase.getInstance();
        // push() creates a new unique child key on the client without writing anything. The key
        // becomes the user's id, and the data is written only later, in simpanUser.
        dbUser = firebaseDatabase.getReference().child("User").push();
        user.setPoint("0");
        user.setKey(dbUser.getKey());
        keyRef = new ArrayList<>();
        keyRef.clear();
        // When the referral already has a key list, that list replaces the empty one, so
        // simpanReferral2 appends the new user to the existing entries.
        if (referral.getKeyRef() != null) {
            keyRef = referral.getKeyRef();
        }
        sharedPref = new SharedPref(VerificationRegisterActivity.this);

        progressBar.setVisibility(View.GONE);
        edtHp.setText(user.getPhone());
        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence char1, int i, int i1, int i2) {
                // Once a field holds one character, focus moves to the next field. The fourth
                // field submits by itself, so a full code is checked without pressing continue.
                if (edt1.getText().toString().length() == 1) {
                    edt2.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt2.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence char1, int i, int i1, int i2) {
                if (edt2.getText().toString().length() == 1) {
                    edt3.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt3.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence char1, int i, int i1, int i2) {
                if (edt3.getText().toString().length() == 1) {
                    edt4.requestFocus();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });

        edt4.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence char1, int i, int i1, int i2) {
                if (edt4.getText().toString().length() == 1) {
                    // Both this path and the continue button call cekVerif, and each call counts
                    // as one attempt.
                    cekVerif();
                }
            }

            @Override
            public void afterTextChanged(Editable editable) {

            }
        });
    }

    @OnClick(R.id.btn_continue)
    public void continueVerif() {
        cekVerif();
    }

    public void cekVerif() {
        // Catches calls made after the third attempt has already been used, for example a tap
        // arriving before finish() takes effect.
        if (isTry >= 3) {
            Toast.makeText(this, "Anda Telah Mencoba 3 Kali, Silahkan Ulangi Dari Awal !", Toast.LENGTH_SHORT).show();
            finish();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The attempt is counted before comparing. Wrong codes on attempts 1 and 2 show an error
        // toast, and a wrong third code sets isTry to 3 and closes the screen.
        isTry++;
        // An empty field adds nothing to the string, so the other characters move up instead of
        // leaving a gap.
        verif = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
        if ((verif.equals(otp))) {
            if (hasReferral) {
                simpanReferral();
            } else {
                simpanUser();
            }
            // The Firebase setValue calls in the chain are asynchronous. The progress bar hides
            // and the next screen opens without waiting for the writes to finish.
            progressBar.setVisibility(View.GONE);
        } else {
            if (isTry >= 3) {
                Toast.makeText(this, "Anda Telah Mencoba 3 Kali, Silahkan Ulangi Dari Awal !", Toast.LENGTH_SHORT).show();
                progressBar.setVisibility(View.GONE);
                finish();
                return;
            } else {
                Toast.makeText(this, "Kode Verifikasi Yang Anda Masukkan Salah !", Toast.LENGTH_SHORT).show();
            }
            progressBar.setVisibility(View.GONE);
        }
    }

    private void simpanReferral() {
        // Stores kuis under the referrer's key in the Kuis node, so userRef must be present
        // whenever ISREFERRAL is true.
        firebaseDatabase.getReference().child("Kuis").child(userRef.getKey()).setValue(kuis);
        simpanReferral2();
    }

    private void simpanReferral2() {
        DatabaseReference dbRefReferral = firebaseDatabase.getReference().child("Referral").child(referral.getKey());
        // Records the new user as referred by this referral before the whole referral object is
        // written back.
        keyRef.add(user.getKey());
        referral.setKeyRef(keyRef);
        dbRefReferral.setValue(referral);
        simpanUser();
    }

    private void simpanUser() {
        // simpanMerchant uses sharedPref.getAuth() as the merchant key, so setAuth must run before
        // it.
        sharedPref.setAuth(user.getKey());
        sharedPref.setList(user);
        sharedPref.setNama(user.getNama());
        sharedPref.setHp(user.getPhone());
        dbUser.setValue(user);
        simpanMerchant();
    }

    private void simpanMerchant() {
        DatabaseReference dbRefMerchant = firebaseDatabase.getReference().child("Merchant").child(sharedPref.getAuth());
        merchant.setKey(sharedPref.getAuth());
        dbRefMerchant.setValue(merchant);
        sharedPref.setMerchant(merchant);
        // These flags are set after the merchant is saved locally, at the end of the chain.
        sharedPref.setRegister(false);
        sharedPref.setIsLogin(true);
        suksesDaftar(merchant);
    }

    private void suksesDaftar(Merchant merchantNew) {
        Intent i = new Intent(VerificationRegisterActivity.this, EditMerchantActivity.class);
        i.putExtra("MERCHANT", merchantNew);
        startActivity(i);
        // Closing this screen means Back cannot return to code entry once registration is done.
        finish();
    }
}
