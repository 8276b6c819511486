/*
 * Starts a password reset by phone number. On creation it makes a four-digit code and attaches a
 * listener that keeps a list of every user under the "User" node up to date. Continue matches the
 * typed number against that list; on a match the code is sent through SmsService, and on an HTTP
 * 200 reply VerificationCodeActivity is opened with the code and the matched user. Back and cancel
 * both return to LoginActivity and close this screen.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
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

import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.service.SmsService;

import java.security.SecureRandom;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.List;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ForgotPasswordActivity extends AppCompatActivity {

    @BindView(R.id.edt_hp)
    EditText edtHp;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;

    private List<User> listUser;
    private FirebaseDatabase firebaseDatabase;
    /**
     * The one-time code, fixed for the life of this activity instance and passed on as the "CODE"
     * extra.
     */
    private String otp = "";
    /**
     * Set to 1 when the latest search found a matching phone number, 0 otherwise.
     */
    private int hasUser;
    private SmsService service;
    private User user;

    /**
     * Back opens login explicitly instead of falling back through the task stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_forgot_password);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        progressBar.setVisibility(View.GONE);
        service = new SmsService();
        firebaseDatabase = FirebaseDatabase.getInstance();
        listUser = new ArrayList<>();
        user = null;

        // nextInt(9999) returns 0 to 9998, and the "0000" pattern left-pads with zeros, so 42
        // becomes "0042".
        DecimalFormat df = new DecimalFormat("0000");
        Random r = new SecureRandom();
        int num = r.nextInt(9999);
        otp = df.format(num);

        ambilUserFb();
    }

    private void ambilUserFb() {
        // addValueEventListener stays attached, so the list is rebuilt from scratch on every
        // change under "User" rather than read once.
        firebaseDatabase.getReference().child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A fresh list is built rather than the old one cleared in place, so a search
                // already holding the old list is not affected.
                listUser = new ArrayList<>();
                listUser.clear();

                for (DataSnapshot data : snapshot.getChildren()){
                    User user = data.getValue(User.class);
                    listUser.add(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    @OnClick(R.id.btn_cancel)
    public void cancelReset(){
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    @OnClick(R.id.btn_continue)
    public void resetPassword(){
        progressBar.setVisibility(View.VISIBLE);

        String noHp = edtHp.getText().toString();
        // Reset on every tap so a match from an earlier tap does not carry over.
        hasUser = 0;
        // Until the first snapshot arrives the list is empty and the whole check is skipped.
        if (listUser != null && !listUser.isEmpty()){
            for (int i = 0; i < listUser.size(); i++) {
                // The loop does not stop at a match, so when several users share the number the
                // last one in the list is used.
                if (noHp.equals(listUser.get(i).getPhone())){
                    hasUser = 1;
                    user = listUser.get(i);
                }
            }
            if (hasUser > 0){
                adaUser(user, noHp);
            }else{
                progressBar.setVisibility(View.GONE);
                Toast.makeText(ForgotPasswordActivity.this, "Nomor Hp Yang Anda Masukkan Tidak Terdaftar !", Toast.LENGTH_SHORT).show();
            }
        }
    }

    public void adaUser(final User user, final String noHp){
        // The code is sent to the typed number, which equals the matched user's phone after the
        // search above.
        service.getApi().getOtp("YOUR_USER_KEY","YOUR_PASS_KEY",noHp,otp)
                .enqueue(new Callback<Void>() {
                    @Override
                    public void onResponse(Call<Void> call, Response<Void> response) {
                        // Only status 200 counts as success; any other status, or a network
                        // failure, hides the progress bar and shows an error.
                        if (response.code() == 200){
                            newActivity(user);
                            Log.e("Password", "coba"+ String.valueOf(response.body()));
                        }else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(ForgotPasswordActivity.this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<Void> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(ForgotPasswordActivity.this, "Terjadi Kesalahan !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * The same code that was sent by SMS is handed on as "CODE", together with the matched user as
     * the serializable "USER" extra.
     */
    public void newActivity(User user){
        Intent intent = new Intent(this, VerificationCodeActivity.class);
        intent.putExtra("CODE", otp);
        intent.putExtra("USER", user);
        startActivity(intent);
        finish();
    }
}
