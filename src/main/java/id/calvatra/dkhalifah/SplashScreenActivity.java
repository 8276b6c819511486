/*
 * Acts as a launch gate: it checks connectivity, loads the Versi and PopUp config from the
 * Realtime Database into SharedPref, and after a one-second delay either blocks with a dialog or
 * routes onward. The two reads are chained, since ambilPopUp starts only after Versi arrives, and
 * loadingProccess uses both results. Routing first asks Firebase Dynamic Links for a pending link,
 * which sends the user to RegisterReferralActivity. Without a link, masukMain picks a screen from
 * the login and registration flags that RegisterFirebaseActivity stores.
 */
package id.calvatra.dkhalifah;

import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;

import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import id.calvatra.dkhalifah.dka.RegisterReferralActivity;
import id.calvatra.dkhalifah.konfigurasi.ConnectivityHelper;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Popup;
import id.calvatra.dkhalifah.model.Versi;

public class SplashScreenActivity extends AppCompatActivity {

    private SharedPref sharedPref;
    private FirebaseDatabase database;
    private DatabaseReference dbRef, dbPop;
    private Versi versi;
    private Popup popup;

    private String versionName;
    private int versionCode;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        requestWindowFeature(Window.FEATURE_NO_TITLE);

        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,
                WindowManager.LayoutParams.FLAG_FULLSCREEN);

        setContentView(R.layout.activity_splash_screen);

        sharedPref = new SharedPref(SplashScreenActivity.this);

        database = FirebaseDatabase.getInstance();

        dbRef = database.getReference().child("Versi");
        dbPop = database.getReference().child("PopUp");

        // This built-in version code is compared in loadingProccess with the remote value from
        // Versi.getVersi().
        versionCode = 42;
        versionName = "3.20";

        // When offline, no database read is made; the user only sees a non-cancelable dialog whose
        // button ends the app.
        if (ConnectivityHelper.isConnectedToNetwork(getApplicationContext())) {
            dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
                @Override
                public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                    // getValue returns null when the Versi node is absent, and loadingProccess
                    // later dereferences versi.
                    versi = dataSnapshot.getValue(Versi.class);
                    sharedPref.setKonfig(versi);
                    ambilPopUp();
                }

                // A cancelled read ends the chain here, and nothing after it runs.
                @Override
                public void onCancelled(@NonNull DatabaseError databaseError) {

                }
            });
        } else {
            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreenActivity.this);

            alertDialogBuilder.setMessage("Koneksi Tidak Ditemukan !")
                    .setIcon(R.mipmap.ic_launcher)
                    .setCancelable(false)
                    .setPositiveButton("Close",
                            new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    gagalProccess();
                                }
                            });
            AlertDialog alert11 = alertDialogBuilder.create();
            alert11.show();
        }
    }

    public void gagalProccess(){
        finish();
        // System.exit(0) ends the whole process after the activity finishes.
        System.exit(0);
    }

    public void ambilPopUp(){
        dbPop.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                popup = dataSnapshot.getValue(Popup.class);
                loadingProccess();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void loadingProccess() {
        // The popup is stored before the delay so that masuk can read it back from SharedPref.
        sharedPref.setPopup(popup);
        // The Handler is bound to the main looper, because onDataChange runs there; the decision
        // is made 1000 ms later.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                // Maintenance is checked first and blocks the app even when the version is
                // current.
                if (versi.getMaintenance()) {
                    AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreenActivity.this);

                    alertDialogBuilder.setMessage("Aplikasi Sedang Dalam Tahap Maintenance.\nCoba Buka Kembali Dalam Beberapa Saat !")
                            .setIcon(R.mipmap.ic_launcher)
                            .setCancelable(false)
                            .setPositiveButton("Close",
                                    new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            gagalProccess();
                                        }
                                    });
                    AlertDialog alert11 = alertDialogBuilder.create();
                    alert11.show();
                }  else {
                    if (versi.getCheck()) {
                        // Example: a remote version of 43 is greater than 42, so the update dialog
                        // blocks the app; a remote version of 42 or lower continues. The version
                        // is compared only when getCheck() is true.
                        if (versi.getVersi() > versionCode) {
                            AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(SplashScreenActivity.this);

                            alertDialogBuilder.setMessage("Versi Terbaru Sudah Dirilis.\nSilahkan Lakukan Update Pada Playstore")
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setCancelable(false)
                                    .setPositiveButton("Close",
                                            new DialogInterface.OnClickListener() {
                                                public void onClick(DialogInterface dialog, int id) {
                                                    gagalProccess();
                                                }
                                            });
                            AlertDialog alert11 = alertDialogBuilder.create();
                            alert11.show();
                        } else {
                            masuk();
                        }
                    } else {
                        masuk();
                    }
                }

            }
        }, 1000);
    }

    public void masuk() {
        Log.e("Main", "Versi : " + sharedPref.getKonfig().toString());
        Log.e("Main", "Versi : " + sharedPref.getKonfig().getVerification());
        Log.e("Main", "Popup : " + sharedPref.getPopUp().getActive());
        Log.e("Main", "Popup : " + sharedPref.getPopUp().getNama());

        // Reads any pending dynamic link from the intent that launched this activity.
        FirebaseDynamicLinks.getInstance().getDynamicLink(getIntent())
                .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                    @Override
                    public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                        // Get deep link from result (may be null if no link is found)
                        Log.e("Splash", ""+pendingDynamicLinkData );
                        if (pendingDynamicLinkData != null) {
                            Uri deepLink = pendingDynamicLinkData.getLink();

                            Intent intent = new Intent(SplashScreenActivity.this, RegisterReferralActivity.class);
                            // Passes the deep link on as a string under the "URI" extra.
                            intent.putExtra("URI", deepLink.toString());
                            startActivity(intent);
                            finish();

                        } else {
                            masukMain();
                        }
                    }
                })
                .addOnFailureListener(this, new OnFailureListener() {
                    @Override
                    public void onFailure(@NonNull Exception e) {
                        // On failure there is no link to follow, so the usual routing goes on.
                        Log.w("RegRefActivity", "getDynamicLink:onFailure", e);
                        masukMain();
                    }
                });
    }

    private void masukMain(){
        // Example: right after RegisterFirebaseActivity, IsLogin is true and Register is false, so
        // the stored merchant opens in EditMerchantActivity. A user who is not logged in goes to
        // MainActivity, the same screen a fully registered user gets.
        if (sharedPref.getIsLogin()){
            if (sharedPref.getRegister()){
                startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
                finish();
            } else {
                Intent intent = new Intent(SplashScreenActivity.this, EditMerchantActivity.class);
                intent.putExtra("MERCHANT", sharedPref.getMerchant());
                startActivity(intent);
                finish();
            }
        } else {
            startActivity(new Intent(SplashScreenActivity.this, MainActivity.class));
            finish();
        }
    }
}
