/*
 * Lets a user, passed in as a serialized extra, set a new password: both fields must match, the
 * password is hashed with HashPassword and the whole user record is written back under the "User"
 * node at the user's key. On success it shows a message, waits one second, then opens
 * LoginActivity and closes itself. The progress bar is shown while a submission is running and
 * hidden on either outcome of the write.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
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

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.model.User;

public class EditPasswordActivity extends AppCompatActivity {

    @BindView(R.id.edt_password)
    EditText edtPassword;
    @BindView(R.id.edt_password2)
    EditText edtPassword2;
    @BindView(R.id.login_progress)
    ProgressBar progressBar;

    /**
     * Set from the "USER" extra in onCreate and changed in place by simpanData before it is
     * written.
     */
    private User user;
    private String passwordBaru;
    private FirebaseDatabase database;
    private DatabaseReference databaseReference;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_edit_password);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_HIDDEN);
        // Any failure here, such as missing extras, is only logged, so user or database can stay
        // null for later calls.
        try{
            progressBar.setVisibility(View.GONE);
            user = (User) getIntent().getExtras().getSerializable("USER");
            database = FirebaseDatabase.getInstance();
        }catch (Exception e){
            Log.e("Edit Password", ""+e.getMessage());
        }

    }

    @OnClick(R.id.btn_submit)
    public void btnSubmit(){
        progressBar.setVisibility(View.VISIBLE);
        String password = edtPassword.getText().toString();
        String verifikasi = edtPassword2.getText().toString();
        // Exact string comparison; two empty fields count as matching and go on to be saved.
        if (password.equals(verifikasi)){
            simpanData(password);
        }else {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Verifikasi Password Anda Salah !", Toast.LENGTH_SHORT).show();
        }
    }

    private void simpanData(String passwordBaru) {
        try {
            // Only the hash is stored on the user object, not the plain text that was typed.
            user.setPassword(HashPassword.generatePassword(passwordBaru));
            // setValue replaces everything under User/<key> with this user object, so all its
            // other fields are written back as they were received.
            databaseReference = database.getReference().child("User").child(user.getKey());
            databaseReference.setValue(user).addOnCompleteListener(new OnCompleteListener<Void>() {
                @Override
                public void onComplete(@NonNull Task<Void> task) {
                    if (!task.isSuccessful()) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(EditPasswordActivity.this, "Password Gagal Diubah !", Toast.LENGTH_SHORT).show();
                        return;
                    }
                    Toast.makeText(EditPasswordActivity.this, "Password Anda Berhasil Diubah !", Toast.LENGTH_SHORT).show();
                    // The one-second delay lets the success toast show before the switch to the
                    // login screen.
                    new Handler().postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            progressBar.setVisibility(View.GONE);
                            Intent intent = new Intent(EditPasswordActivity.this, LoginActivity.class);
                            startActivity(intent);
                            finish();
                        }
                    },1000);
                }
            });

        }catch (Exception e){
            Log.e("Edit Password", ""+e.getMessage());
        }
    }
}
