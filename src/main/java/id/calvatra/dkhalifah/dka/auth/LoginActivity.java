/*
 * Reads the typed username and password, sends them to the member server through UserService, and
 * on a 200 reply whose message is "success" saves the returned member and its id in SharedPref
 * before opening the member area. The progress bar is shown on tap and hidden in both callbacks,
 * and every failure ends as a toast plus a log line. The stored id string is what later member
 * screens read back through getAuthDK.
 */
package id.calvatra.dkhalifah.dka.auth;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.MainActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Member sign-in against the member server. On "success" the member id and the member are stored
 * as SplashActivityDka stores them, and the member section opens.
 */
public class LoginActivity extends AppCompatActivity {
    private EditText edtUsername, edtPassword;
    private Button btnLogin;
    private TextView txtDaftar;
    private ProgressBar progressBar;
    private SharedPref sharedPref;
    private UserService service;
    /**
     * Holds the member from the last successful reply; it is only read right after being set.
     */
    private UserReq userReq;

    /**
     * Back leaves to the app's top-level id.calvatra.dkhalifah.MainActivity.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(this, id.calvatra.dkhalifah.MainActivity.class);
        startActivity(a);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_login_dka);

        edtUsername = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        btnLogin = findViewById(R.id.btn_login);
        txtDaftar = findViewById(R.id.txt_daftar);
        progressBar = findViewById(R.id.progressBar);

        sharedPref = new SharedPref(this);
        service = new UserService();
        // Hidden until the login button is tapped; the callbacks hide it again.
        progressBar.setVisibility(View.GONE);

        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Shown before the call starts; onResponse and onFailure both hide it, whatever
                // the outcome.
                progressBar.setVisibility(View.VISIBLE);
                login();
            }
        });

        txtDaftar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Register replaces this screen instead of stacking on it, so back from there does
                // not return here.
                startActivity(new Intent(LoginActivity.this, RegisterActivity.class));
                finish();
            }
        });
    }

    private void login() {
        // Text is sent exactly as typed, with no trimming and no empty check; empty fields still
        // reach the server.
        String username = edtUsername.getText().toString();
        String password = edtPassword.getText().toString();

        // The call runs off the UI thread and Retrofit delivers both callbacks on the main thread,
        // so the views can be touched there directly.
        service.getApi().login(username, password).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                progressBar.setVisibility(View.GONE);
                try {
                    // Only code 200 is read further; any other code gives the generic toast and
                    // logs the code.
                    if (response.code() == 200) {
                        // The match is exact and case-sensitive; a missing body or message throws
                        // here and lands in the catch below.
                        if (response.body().getMessage().equals("success")) {
                            userReq = response.body().getUser();
                            // The id is stored as text, for example 42 becomes "42";
                            // JaringanFragment turns it back with Integer.parseInt.
                            sharedPref.setAuthDK(String.valueOf(userReq.getId()));
                            sharedPref.setUser(userReq);
                            // This is the member-area MainActivity imported from the dka package,
                            // not the top-level one that back opens.
                            startActivity(new Intent(LoginActivity.this, MainActivity.class));
                            finish();
                        } else {
                            Toast.makeText(LoginActivity.this, "Login Gagal : " + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                        }
                    } else {
                        Toast.makeText(LoginActivity.this, "Ada Kesalahan Error Login !", Toast.LENGTH_SHORT).show();
                        Log.e("LOGIN", "Code : " + response.code());
                    }
                } catch (Exception e) {
                    Toast.makeText(LoginActivity.this, "Ada Kesalahan Try Login", Toast.LENGTH_SHORT).show();
                    Log.e("LOGIN", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                // A network or parsing failure skips onResponse entirely, so the bar must be
                // hidden here as well.
                progressBar.setVisibility(View.GONE);
                Toast.makeText(LoginActivity.this, "Ada Kesalahan Failure Login !", Toast.LENGTH_SHORT).show();
                Log.e("LOGIN", "" + t.getMessage());
            }
        });
    }
}
