/*
 * Checks an admin login against a copy of every User record from the database "User" node, which
 * is held in listUser and rebuilt on each change. On a press of the login button, the typed
 * username is matched case-insensitively and the typed password is hashed and compared with the
 * stored value. Only a matching account with level "admin" has its session data saved to
 * SharedPref, and then the screen moves to MainActivity. Until the first snapshot arrives the list
 * is empty, and a press checks nothing.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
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
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.List;

/**
 * Admin login: username and password are checked as in LoginActivity, but only a User whose level
 * is "admin" is accepted.
 */
public class LoginAdminActivity extends AppCompatActivity {
    @BindView(R.id.edt_username)
    EditText edtUsername;
    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.btn_login)
    Button btnLogin;

    private SharedPref sharedPref;
    private FirebaseDatabase firebaseDatabase;
    private User userFb;
    /**
     * These are 0/1 flags for "username found" and "password matched", reset before and after each
     * check.
     */
    private int hasUser = 0, isPassword = 0;
    private List<User> listUser;

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and closes this screen instead of returning to the
        // previous one.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_admin);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);
        progressBar.setVisibility(View.GONE);
        btnLogin.setEnabled(true);
        firebaseDatabase = FirebaseDatabase.getInstance();
        listUser = new ArrayList<>();
        sharedPref = new SharedPref(this);
        ambilUserFb();
    }

    private void ambilUserFb() {
        // addValueEventListener keeps listening after the first result, so accounts added later
        // are seen without reopening the screen; a cancelled read is ignored and the last list
        // stays.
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

    @OnClick(R.id.btn_login)
    public void login() {
        progressBar.setVisibility(View.VISIBLE);
        userFirebase();
    }

    public void userFirebase() {
        try {
            // The username is lowercased here and each stored name is lowercased in the loop, so
            // "Admin" and "admin" match. The password is not lowercased.
            String username = edtUsername.getText().toString().toLowerCase();
            String password = edtPassword.getText().toString();
            hasUser = 0;
            isPassword = 0;
            if (listUser != null && !listUser.isEmpty()) {
                // The loop does not stop at a match. If two records share a username, userFb is
                // the last one whose hashed password matches.
                for (int i = 0; i < listUser.size(); i++) {
                    if (username.equals(listUser.get(i).getUsername().toLowerCase())) {
                        hasUser = 1;
                        if (HashPassword.generatePassword(password).equals(listUser.get(i).getPassword())) {
                            userFb = listUser.get(i);
                            isPassword = 1;
                        }
                    }
                }
                progressBar.setVisibility(View.GONE);
                // The level is checked only after the password matches, so a correct non-admin
                // login gets "not admin" rather than a password message.
                if (hasUser > 0 && isPassword > 0) {
                    if ("admin".equals(userFb.getLevel())) {
                        loginAdmin(userFb);
                    } else {
                        Toast.makeText(LoginAdminActivity.this, "Akun Ini Bukan Admin", Toast.LENGTH_SHORT).show();
                    }
                } else if (hasUser > 0) {
                    Toast.makeText(LoginAdminActivity.this, "Password Salah", Toast.LENGTH_SHORT).show();
                } else {
                    Toast.makeText(LoginAdminActivity.this, "User Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                }
                hasUser = 0;
                isPassword = 0;
            }
        } catch (Exception e) {
            // Any exception in the check, such as a record with a null username, is only logged.
            Log.e("Login Admin", "" + e.getMessage());
        }
    }

    /**
     * Writes the session fields that mark the user as registered, logged in and admin, then
     * replaces this screen with MainActivity.
     */
    public void loginAdmin(User user) {
        sharedPref.setAuth(user.getKey());
        sharedPref.setList(user);
        sharedPref.setNama(user.getNama());
        sharedPref.setHp(user.getPhone());
        sharedPref.setRegister(true);
        sharedPref.setIsLogin(true);
        sharedPref.setAdmin(true);
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
