/*
 * Signs a user in against accounts cached from the User node of Firebase Realtime Database,
 * storing the session in SharedPref before moving to MainActivity. onCreate starts a live listener
 * that keeps listUser filled, and the login button compares the typed username, ignoring case, and
 * the hashed password against that cache. A second path, entered through cekLogin with a Retrofit
 * response, copies the returned user into Firebase if absent, loads its EV value and creates a
 * default Merchant entry. Tapping tx_member eight times within the reset window opens
 * LoginAdminActivity.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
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
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Koin;
import id.calvatra.dkhalifah.model.ListUser;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.service.AuthService;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

import retrofit2.Response;

public class LoginActivity extends AppCompatActivity {
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_login)
    Button btnLogin;
    @BindView(R.id.btn_register)
    Button btnRegister;

    private SharedPref sharedPref;
    private AuthService authService;
    private FirebaseDatabase firebaseDatabase;
    private User userFb;
    /**
     * hasUser and isPassword are 0/1 flags reset at the start of every userFirebase call;
     * adminTapCount counts taps toward the admin login screen.
     */
    private int hasUser = 0, isPassword = 0, adminTapCount = 0;
    private List<User> listUser;
    private TimeUtil timeUtil;
    /**
     * urlFoto and jenisUsaha are passed into the default Merchant built by tambahMerchant;
     * jenisUsaha stays empty.
     */
    private ArrayList<String> jenisUsaha, urlFoto;

    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login);
        ButterKnife.bind(this);
        // Keeps the soft keyboard hidden when the screen opens.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        btnLogin.setEnabled(true);
        firebaseDatabase = FirebaseDatabase.getInstance();
        urlFoto = new ArrayList<>();
        urlFoto.add("https://firebasestorage.googleapis.com/v0/b/your-project-id.appspot.com/o/banner.png?alt=media&token=YOUR_DOWNLOAD_TOKEN");
        timeUtil = new TimeUtil();
        jenisUsaha = new ArrayList<>();
        jenisUsaha.clear();
        listUser = new ArrayList<>();
        authService = new AuthService();
        sharedPref = new SharedPref(this);
        ambilUserFb();
    }

    private void ambilUserFb() {
        // Live listener: listUser is replaced with a fresh list on every change, so a login
        // attempt uses whatever arrived last; before the first callback the list is empty.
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


    /**
     * Each tap schedules its own 10-second reset, and any pending reset sets the count to 0, so
     * all eight taps must land within 10 seconds of the earliest tap since the last reset.
     * Example: taps from 0 s to 7 s reach 8 and open LoginAdminActivity; stopping at 6 taps lets
     * the reset at 10 s clear the count.
     */
    private void handlerAdmin(){
        adminTapCount++;
        if (adminTapCount == 8) {
            adminTapCount = 0;
            startActivity(new Intent(this, LoginAdminActivity.class));
            finish();
        }
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                adminTapCount = 0;
            }
        }, 10000);
    }

    @OnClick(R.id.tx_member)
    public void loginAdmin() {
        // Counting runs only when SharedPref does not already mark this device as admin.
        if (!sharedPref.getAdmin()) {
            handlerAdmin();
        }
    }

    @OnClick(R.id.btn_forget)
    public void forgetPassword() {
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        finish();
    }

    @OnClick(R.id.btn_register)
    public void register() {
        startActivity(new Intent(this, RegisterActivity.class));
        finish();
    }

    @OnClick(R.id.btn_login)
    public void login() {
        progressBar.setVisibility(View.VISIBLE);
        userFirebase();
    }

    /**
     * Takes a response from a remote login call: code 202 with a true status goes to cekFirebase
     * with the returned users, 202 with a false status falls back to the cached Firebase check,
     * and any other code re-enables the button and shows the code and message.
     */
    public void cekLogin(Response<ListUser> response) {
        btnLogin.setEnabled(false);
        if (response.code() == 202) {
            if (response.body().getStatus()) {
                cekFirebase(response.body().getData());
            } else {
                userFirebase();
            }
        } else {
            progressBar.setVisibility(View.GONE);
            btnLogin.setEnabled(true);
            Toast.makeText(this, "Terjadi Kesalahan ! : " + response.code() + "\n :" + response.message(), Toast.LENGTH_SHORT).show();
        }
    }

    /**
     * When listUser is null or empty no branch runs, so the progress bar stays visible and no
     * message is shown. The loop does not stop at the first match, so with duplicate usernames the
     * last one whose hash matches is used.
     */
    public void userFirebase() {
        try {
            String username = edtUsername.getText().toString().toLowerCase();
            String password = edtPassword.getText().toString();
            hasUser = 0;
            isPassword = 0;
            if (listUser != null && !listUser.isEmpty()) {
                for (int i = 0; i < listUser.size(); i++) {
                    if (username.equals(listUser.get(i).getUsername().toLowerCase())) {
                        hasUser = 1;
                        // The typed password is hashed with HashPassword.generatePassword and
                        // compared with the stored value; an exception here is caught below and
                        // only logged.
                        if (HashPassword.generatePassword(password).equals(listUser.get(i).getPassword())) {
                            userFb = listUser.get(i);
                            // Device manufacturer and model are recorded on the user and written
                            // back to Firebase by loginFb.
                            userFb.setMerkHp(Build.MANUFACTURER);
                            userFb.setModelHp(Build.MODEL);
                            isPassword = 1;
                        }
                    }
                }
                // Example: a known username with a wrong password leaves hasUser at 1 and
                // isPassword at 0, which takes the second branch.
                if (hasUser > 0 && isPassword > 0) {
                    loginFb(userFb);
                } else if (hasUser > 0 && isPassword == 0) {
                    btnLogin.setEnabled(true);
                    hasUser = 0;
                    isPassword = 0;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Password Salah", Toast.LENGTH_SHORT).show();
                } else if (hasUser == 0) {
                    btnLogin.setEnabled(true);
                    hasUser = 0;
                    isPassword = 0;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "User Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                } else {
                    btnLogin.setEnabled(true);
                    hasUser = 0;
                    isPassword = 0;
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(LoginActivity.this, "Terjadi Kesalahan.", Toast.LENGTH_SHORT).show();
                }
            }
        } catch (Exception e) {
            Log.e("Login", "" + e.getMessage());
        }

    }

    public void loginFb(User user) {
        // The user's key becomes the auth key that this code later uses to build paths such as
        // Kuis/<key> and Merchant/<key>.
        sharedPref.setAuth(user.getKey());
        sharedPref.setList(user);
        sharedPref.setNama(user.getNama());
        sharedPref.setHp(user.getPhone());
        sharedPref.setRegister(true);
        sharedPref.setIsLogin(true);
        // The DK id is stored only when present; when it is null the existing SharedPref value is
        // left untouched.
        if (user.getDkId() != null) {
            sharedPref.setAuthDK(user.getDkId());
        }
        // Writes the whole user back under its key, which saves the device fields set in
        // userFirebase.
        firebaseDatabase.getReference().child("User").child(user.getKey()).setValue(user);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Expects a non-empty list and uses only its first user. The listener is persistent, so a
     * later change to that User node calls ambilEV or simpanFirebase again.
     */
    public void cekFirebase(List<User> list) {
        progressBar.setVisibility(View.GONE);
        User user = list.get(0);
        sharedPref.setNama(user.getNama());
        sharedPref.setHp(user.getPhone());
        firebaseDatabase.getReference().child("User").child(user.getMemberID()).addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    ambilEV(user);
                } else {
                    simpanFirebase(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Stores the typed password in hashed form; if hashing fails, the error is logged and the user
     * is saved without that change. Point starts as the string 0.
     */
    public void simpanFirebase(User user) {
        String password = edtPassword.getText().toString();
        DatabaseReference reference = firebaseDatabase.getReference().child("User").child(user.getMemberID());
        try {
            user.setPassword(HashPassword.generatePassword(password));
        } catch (Exception e) {
            Log.e("Login", "" + e.getMessage());
        }
        user.setPoint("0");
        reference.setValue(user);
        ambilEV(user);
    }

    /**
     * The EV read is asynchronous and tambahMerchant runs right away, so the value may be saved
     * after MainActivity has already started. A user without a member id skips the read.
     */
    public void ambilEV(User user) {
        if (user.getMemberID() != null) {
            firebaseDatabase.getReference().child("EV").child(user.getMemberID()).addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    if (snapshot.exists()) {
                        Koin koin = snapshot.getValue(Koin.class);
                        // Stores the totalEV value, or the string 0 when no EV record exists.
                        sharedPref.setEV(koin.getTotalEV());
                    } else {
                        sharedPref.setEV("0");
                    }
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        }
        tambahMerchant();
    }

    public void tambahMerchant() {
        // Keyed by the SharedPref auth key rather than the member id used for the User and EV
        // paths.
        DatabaseReference dbMerch = firebaseDatabase.getReference().child("Merchant").child(sharedPref.getAuth());
        dbMerch.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A default Merchant is written only when none exists, with fixed text fields,
                // zero coordinates, hariIni for both date fields and the one-item urlFoto list.
                if (!snapshot.exists()) {
                    Merchant merchant = new Merchant(sharedPref.getAuth(),
                            sharedPref.getNama(),
                            "Deskripsi",
                            "Alamat",
                            0.0,
                            0.0,
                            "Jenis",
                            jenisUsaha,
                            sharedPref.getHp(),
                            "-",
                            timeUtil.hariIni(),
                            timeUtil.hariIni(),
                            "0",
                            urlFoto);
                    dbMerch.setValue(merchant);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
        // Navigation happens right after the listener is registered, without waiting for the
        // merchant check to finish.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

}
