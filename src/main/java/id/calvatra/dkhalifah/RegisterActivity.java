/*
 * The form is checked locally first. Then the username and the optional referral username are
 * matched against a live list of all users read from the "User" node. The work runs as a chain:
 * daftar, cekUsername, buatUser, then ambilKuis and ambilReferral when there is a referrer, then
 * kirimKode and verifikasi. Each step leaves its result in fields (user, merchant, userRef, kuis,
 * referral), which verifikasi copies into the Intent. The four-digit code is drawn once in
 * onCreate, so every attempt from the same screen sends the same code.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.service.SmsService;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * DMall sign-up form. Builds the new User, its default Merchant and, with a referrer, the
 * referrer's Kuis and Referral records, then hands them to VerificationRegisterActivity (code sent
 * by SMS) or RegisterFirebaseActivity (Firebase phone verification) as Versi.isVerification says.
 * Nothing is written here; the verification screens save the records.
 */
public class RegisterActivity extends AppCompatActivity {
    @BindView(R.id.edt_nama)
    EditText edtNama;
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_hp)
    EditText edtHp;
    @BindView(R.id.edt_email)
    EditText edtEmail;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_referral)
    EditText edtReferral;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private SharedPref sharedPref;
    private FirebaseDatabase firebaseDatabase;
    private SmsService service;
    private TimeUtil timeUtil;
    private List<User> listUser;
    private User user, userRef;
    private Kuis kuis;
    private Referral referral;
    private Merchant merchant;
    private ArrayList<String> jenisUsaha, urlFoto;
    /**
     * hasUser is a 0/1 "username taken" flag; poinReferral is the number of points added to the
     * referrer for one sign-up.
     */
    private int hasUser = 0, poinReferral = 1;
    /**
     * otp is sent by SMS or passed on as CODE; urlFotoAwal is both the new user's photo and the
     * first merchant photo.
     */
    private String otp = "", nama = "", username = "", hp = "", email = "", password = "", usernameRef = "",
            urlFotoAwal = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/banner.png?alt=media&token=YOUR_STORAGE_TOKEN";

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressBar.setVisibility(View.GONE);
        sharedPref = new SharedPref(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        service = new SmsService();
        timeUtil = new TimeUtil();
        listUser = new ArrayList<>();
        jenisUsaha = new ArrayList<>();
        urlFoto = new ArrayList<>();
        // The merchant photo list starts with one entry, the default image.
        urlFoto.add(urlFotoAwal);

        DecimalFormat df = new DecimalFormat("0000");
        Random r = new SecureRandom();
        // nextInt(9999) yields 0 to 9998, and the "0000" pattern pads to four digits, for example
        // 42 becomes "0042".
        int num = r.nextInt(9999);
        otp = df.format(num);

        ambilUserFb();
    }

    private void ambilUserFb() {
        // The listener stays registered, and each change rebuilds listUser, so the taken-username
        // check uses the latest accounts.
        firebaseDatabase.getReference().child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listUser = new ArrayList<>();
                listUser.clear();
                for (DataSnapshot dsp : snapshot.getChildren()) {
                    User user = dsp.getValue(User.class);
                    listUser.add(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @OnClick(R.id.btn_register)
    public void daftar() {
        nama = edtNama.getText().toString();
        // Username and referral are lowercased so that they compare directly with the lowercased
        // stored names in cekUsername.
        username = edtUsername.getText().toString().toLowerCase();
        hp = edtHp.getText().toString();
        email = edtEmail.getText().toString();
        password = edtPassword.getText().toString();
        usernameRef = edtReferral.getText().toString().toLowerCase();

        // Only emptiness is checked here; spaces are rejected only in the username, and the
        // referral field may be left empty.
        if (nama.equals("") || username.equals("") || hp.equals("") || email.equals("") || password.equals("")) {
            Toast.makeText(this, "Silahkan Isi Semua Field !", Toast.LENGTH_SHORT).show();
        } else if (username.contains(" ")) {
            edtUsername.setError("Username Tidak Boleh Ada Spasi !");
        } else {
            progressBar.setVisibility(View.VISIBLE);
            cekUsername();
        }
    }

    private void cekUsername() {
        hasUser = 0;
        userRef = null;
        // One pass both detects a taken username and finds the referrer; if several records share
        // the referral name, the last one wins.
        for (int i = 0; i < listUser.size(); i++) {
            if (listUser.get(i).getUsername().toLowerCase().equals(username)) {
                hasUser = 1;
            }
            if (!usernameRef.equals("") && listUser.get(i).getUsername().toLowerCase().equals(usernameRef)) {
                userRef = listUser.get(i);
            }
        }

        // A taken username is reported before a missing referrer, and either case hides the
        // progress bar and stops the chain.
        if (hasUser > 0) {
            progressBar.setVisibility(View.GONE);
            edtUsername.setError("Username Sudah Terpakai !");
        } else if (!usernameRef.equals("") && userRef == null) {
            progressBar.setVisibility(View.GONE);
            edtReferral.setError("Referral Tidak Ditemukan");
        } else {
            buatUser();
            if (userRef != null) {
                ambilKuis();
            } else {
                // Without a referrer, kuis stays null and referral is an empty Referral, and both
                // are still passed as extras.
                kuis = null;
                referral = new Referral();
                kirimKode();
            }
        }
    }

    private void buatUser() {
        // Fixed fields are filled with "-" or constants; the password is stored as
        // HashPassword.generatePassword output, the same form that LoginAdminActivity compares
        // against.
        user = new User("-", username, "-", "-", "1", "-", usernameRef,
                "-", nama, "-", "100", hp, email, urlFotoAwal, "-",
                timeUtil.hariIni(), "0", "1", "1", HashPassword.generatePassword(password));
        // The device model and maker from Build are recorded on the new user.
        user.setModelHp(Build.MODEL);
        user.setMerkHp(Build.MANUFACTURER);

        // The default merchant carries the user's name and phone, zero coordinates, an empty
        // business-type list and the default photo.
        merchant = new Merchant("key", nama, "Deskripsi", "Alamat", 0.0, 0.0, "Jenis", jenisUsaha,
                hp, "-", timeUtil.hariIni(), timeUtil.hariIni(), "0", urlFoto);
    }

    /**
     * The referrer earns poinReferral points, noted in Kuis as "Referral : <new username>", the
     * form ListReferralActivity reads back.
     */
    private void ambilKuis() {
        firebaseDatabase.getReference().child("Kuis").child(userRef.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The record is keyed by the referrer's user key; a missing one is created with
                // zero totals and empty lists.
                if (snapshot.exists()) {
                    kuis = snapshot.getValue(Kuis.class);
                    kuis.setId(snapshot.getKey());
                } else {
                    kuis = new Kuis(userRef.getKey(), 0, 0, 0, new ArrayList<String>(), new ArrayList<Integer>(), new ArrayList<String>(),
                            userRef.getNama(), userRef.getUsername().toLowerCase(), userRef.getPhone());
                }
                // The three lists grow together, so index i in each describes the same award. Both
                // totals then rise, for example totalPoin 5 and sisaPoin 2 become 6 and 3.
                kuis.getTanggalAmbil().add(timeUtil.hariIni());
                kuis.getPoin().add(poinReferral);
                kuis.getSumberPoin().add("Referral : " + username);
                kuis.setTotalPoin(kuis.getTotalPoin() + poinReferral);
                kuis.setSisaPoin(kuis.getSisaPoin() + poinReferral);
                ambilReferral();
            }

            // A failed read ends the chain here; kirimKode is never reached and no message is
            // shown.
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Adds the new user as a pending entry ("0", not yet checked) to every list of the referrer's
     * Referral record; the verification screens add the new key to keyRef.
     */
    private void ambilReferral() {
        firebaseDatabase.getReference().child("Referral").child(userRef.getKey()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    referral = snapshot.getValue(Referral.class);
                } else {
                    referral = new Referral();
                    referral.setKey(userRef.getKey());
                    referral.setNama(userRef.getNama());
                    referral.setUsername(userRef.getUsername());
                    referral.setHp(userRef.getPhone());
                }
                // Every list gets exactly one entry, so lists that were the same length stay
                // aligned by index for this referred user.
                referral.setUserRef(tambahList(referral.getUserRef(), username));
                referral.setNamaRef(tambahList(referral.getNamaRef(), nama));
                // The merchant entry uses the user's name, because buatUser names the merchant
                // after the user.
                referral.setMerchantRef(tambahList(referral.getMerchantRef(), nama));
                referral.setHpRef(tambahList(referral.getHpRef(), hp));
                referral.setSudahCek(tambahList(referral.getSudahCek(), "-"));
                referral.setStatus(tambahList(referral.getStatus(), "0"));
                referral.setTanggalMasuk(tambahList(referral.getTanggalMasuk(), timeUtil.hariIni()));
                referral.setTanggalVerifikasi(tambahList(referral.getTanggalVerifikasi(), "-"));
                referral.setPoin(tambahList(referral.getPoin(), String.valueOf(poinReferral)));
                kirimKode();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private ArrayList<String> tambahList(ArrayList<String> list, String isi) {
        // A list missing from the stored record arrives as null and is started fresh; otherwise
        // the same list is appended to and returned.
        if (list == null) {
            list = new ArrayList<>();
        }
        list.add(isi);
        return list;
    }

    private void kirimKode() {
        // Boolean.TRUE.equals treats a null setting as false, so the SMS path is the default.
        if (Boolean.TRUE.equals(sharedPref.getKonfig().getVerification())) {
            // RegisterFirebaseActivity puts the leading 0 back when it saves the number
            if (user.getPhone().startsWith("0")) {
                // Only user's stored phone loses the leading 0, for example "0812..." becomes
                // "812..."; hp and the SMS request keep the number as typed.
                user.setPhone(user.getPhone().substring(1));
            }
            verifikasi(RegisterFirebaseActivity.class);
        } else {
            // Retrofit's enqueue runs the request off the main thread and delivers the callbacks
            // on it. Only HTTP 200 moves on to the code screen.
            service.getApi().getOtp("YOUR_USER_KEY", "YOUR_PASS_KEY", hp, otp)
                    .enqueue(new Callback<Void>() {
                        @Override
                        public void onResponse(Call<Void> call, Response<Void> response) {
                            if (response.code() == 200) {
                                verifikasi(VerificationRegisterActivity.class);
                            } else {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                            }
                        }

                        @Override
                        public void onFailure(Call<Void> call, Throwable t) {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterActivity.this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                        }
                    });
        }
    }

    /**
     * This activity is not finished, so going back from the verification screen returns to the
     * filled-in form.
     */
    private void verifikasi(Class<?> verifikasiActivity) {
        progressBar.setVisibility(View.GONE);
        Intent intent = new Intent(this, verifikasiActivity);
        intent.putExtra("CODE", otp);
        intent.putExtra("USERBARU", user);
        intent.putExtra("USERREF", userRef);
        intent.putExtra("KUIS", kuis);
        intent.putExtra("REFERRAL", referral);
        intent.putExtra("MERCHANT", merchant);
        // USERREF and KUIS are null when there is no referrer; ISREFERRAL lets the next screen
        // tell the cases apart.
        intent.putExtra("ISREFERRAL", userRef != null);
        startActivity(intent);
    }
}
