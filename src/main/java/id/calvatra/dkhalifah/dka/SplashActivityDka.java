/*
 * Decides where the user goes after a version check. It needs a network connection, reads the
 * VersiDK node once from Firebase Realtime Database, and after a one-second pause either shows a
 * blocking maintenance dialog or stores the version and routes the user. Routing uses values saved
 * in SharedPref. A stored DK id triggers a Retrofit user lookup that opens this section's
 * MainActivity on HTTP 200 and LoginActivity otherwise. Without an id, the saved auth value alone
 * picks between the two. The offline and maintenance dialogs close only through Close, which goes
 * to the app's top-level MainActivity.
 */
package id.calvatra.dkhalifah.dka;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ProgressBar;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.auth.LoginActivity;
import id.calvatra.dkhalifah.konfigurasi.ConnectivityHelper;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.VersiDka;
import id.calvatra.dkhalifah.model.dka.request.MemberReq;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.UserService;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SplashActivityDka extends AppCompatActivity {

    private int versionCode;
    private String versionName;
    private FirebaseDatabase database;
    private DatabaseReference dbRef, dbPop;
    /**
     * Set by the Firebase read and used by loadingProccess and masuk; both run only after
     * onDataChange has assigned it.
     */
    private VersiDka versi;
    private MemberReq memberReq;
    private SharedPref sharedPref;
    private UserService service;
    /**
     * User returned by the server lookup in masuk; it becomes the saved user and auth id.
     */
    private UserReq userReq;
    ProgressBar progressBar;


    /**
     * Back leaves to the app's top-level id.calvatra.dkhalifah.MainActivity instead of closing the
     * app.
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
        // The no-title feature must be requested before setContentView, as Android requires.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);
        setContentView(R.layout.activity_splash_dka);
        sharedPref = new SharedPref(this);
        service = new UserService();
        progressBar = findViewById(R.id.progressBar);
        database = FirebaseDatabase.getInstance();
        dbRef = database.getReference().child("VersiDK");
        dbPop = database.getReference().child("PopUpDK");
        versionCode = -1;
        versionName = "";
        cekKoneksi();
    }

    public void cekKoneksi() {
        if (ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {

            // A single-value listener fires once with the current data and then detaches, so later
            // changes to VersiDK do not rerun the routing.
            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot snapshot) {
                    versi = snapshot.getValue(VersiDka.class);
                    loadingProccess();
                }

                @Override
                public void onCancelled(@NonNull DatabaseError error) {

                }
            });
        } else {
            // The dialog cannot be cancelled, so Close, which leads to gagalProccess, is the only
            // way forward.
            AlertDialog.Builder dialog = new AlertDialog.Builder(this);
            dialog.setMessage("Koneksi Tidak Ditemukan !").setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                        public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                            gagalProccess();
                        }
                    });
            AlertDialog alert = dialog.create();
            alert.show();
        }
    }

    public void gagalProccess() {
        Intent a = new Intent(this, id.calvatra.dkhalifah.MainActivity.class);
        startActivity(a);
        finish();
    }

    public void loadingProccess() {
        // Waits 1000 ms before acting so the splash stays visible. The Handler is bound to the
        // looper of the thread that creates it, here the UI thread that delivered onDataChange, so
        // the dialog and the activity starts run there.
        new Handler().postDelayed(new Runnable() {

            /* *
             * Showing splash screen with a timer.
             */

            @Override
            public void run() {
                // A maintenance flag of false continues to masuk; true shows a dialog that sends
                // the user to the top-level MainActivity.
                if (!versi.getMaintenance()) {
                    if (versi.getCheck()) {
                        masuk();
                    } else {
                        masuk();
                    }
                } else {
                    AlertDialog.Builder builder = new AlertDialog.Builder(SplashActivityDka.this);
                    builder.setTitle("Maintenance")
                            .setMessage("Halaman ini sedang dalam perbaikan/pengembangan.")
                            .setIcon(R.mipmap.ic_launcher)
                            .setCancelable(false)
                            .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                public void onClick(@SuppressWarnings("unused") final DialogInterface dialog, @SuppressWarnings("unused") final int id) {
                                    gagalProccess();
                                }
                            });
                    AlertDialog alert = builder.create();
                    alert.show();
                }

            }
        }, 1000);
    }

    public void masuk() {
        // Storing the version first lets MainActivity gate its market page on this same value.
        sharedPref.setVersiDK(versi);
        Log.e("Splash DKA", "" + sharedPref.getAuthDK());
        // A saved DK id means the server is asked for the current user, with the id string parsed
        // as an int for the call.
        if (sharedPref.getList().getDkId() != null) {
            service.getApi().getUser(Integer.parseInt(sharedPref.getList().getDkId())).enqueue(new Callback<UserResp>() {
                @Override
                public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                    try {
                        // Only status 200 counts as signed in. The user id becomes the saved auth
                        // value, and the user object is saved for MainActivity's onCreate and
                        // drawer header. Any other code, or an exception while reading the
                        // response such as a null body, leads to LoginActivity.
                        if (response.code() == 200) {
                            userReq = response.body().getUser();
                            sharedPref.setAuthDK(String.valueOf(userReq.getId()));
                            sharedPref.setUser(userReq);
                            Intent intent = new Intent(SplashActivityDka.this, MainActivity.class);
                            startActivity(intent);
                            finish();
                        } else {
                            Toast.makeText(SplashActivityDka.this, "Ada Kesalahan Error Login !", Toast.LENGTH_SHORT).show();
                            Intent intent = new Intent(SplashActivityDka.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }

                    } catch (Exception e) {
                        Toast.makeText(SplashActivityDka.this, "Ada Kesalahan Try Login", Toast.LENGTH_SHORT).show();
                        Log.e("LOGIN", "" + e.getMessage());
                        Intent intent = new Intent(SplashActivityDka.this, LoginActivity.class);
                        startActivity(intent);
                        finish();
                    }
                }

                @Override
                public void onFailure(Call<UserResp> call, Throwable t) {
                    // A network or conversion failure also falls back to LoginActivity, so every
                    // outcome of the lookup finishes this activity.
                    Toast.makeText(SplashActivityDka.this, "Ada Kesalahan Failure Login !", Toast.LENGTH_SHORT).show();
                    Intent intent = new Intent(SplashActivityDka.this, LoginActivity.class);
                    startActivity(intent);
                    finish();
                }
            });
        } else {
            // Without a DK id, a saved auth value from an earlier sign-in is enough to enter with
            // no network lookup.
            if (sharedPref.getAuthDK() != null) {
                startActivity(new Intent(SplashActivityDka.this, MainActivity.class));
                finish();
            } else {
                startActivity(new Intent(SplashActivityDka.this, LoginActivity.class));
                finish();
            }
        }


    }
}
