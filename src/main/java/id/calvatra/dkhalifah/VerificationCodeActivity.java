/*
 * Checks a four-digit code for a password reset before letting the user set a new password. The
 * expected code and the User come in as the CODE and USER extras. The code is typed into four
 * one-character boxes, and focus moves forward as each box is filled. Filling the last box or
 * pressing continue runs cekVerif, which allows three attempts. A match opens EditPasswordActivity
 * with the same user; a third miss sends the user back to ForgotPasswordActivity.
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

import id.calvatra.dkhalifah.model.User;

public class VerificationCodeActivity extends AppCompatActivity {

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
     * otp is the expected code, verif is the joined input, and isTry counts the checks made on
     * this screen.
     */
    private String otp = "", verif = "";
    private int isTry = 0;
    private User user;

    @Override
    public void onBackPressed() {
        // Back and the attempt limit both go to ForgotPasswordActivity, and this screen is closed.
        startActivity(new Intent(this, ForgotPasswordActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_verification_code);
        ButterKnife.bind(this);
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_STATE_ALWAYS_HIDDEN);

        Intent getInfo = getIntent();
        // Both extras must be present, since getExtras() and user are used without null checks.
        otp = getInfo.getExtras().getString("CODE");
        user = (User) getInfo.getExtras().getSerializable("USER");

        progressBar.setVisibility(View.GONE);
        // The phone and username are only shown, so the user can see which account is being reset.
        edtHp.setText(user.getPhone());
        txtUser.setText("Username : " + user.getUsername());
        edt1.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence char1, int i, int i1, int i2) {

            }

            @Override
            public void onTextChanged(CharSequence char1, int i, int i1, int i2) {
                // One character moves focus to the next box; this listener and the next two chain
                // edt1 to edt4.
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
                // Filling the last box runs the check at once, and a press of continue runs it
                // again, so each counts as one attempt.
                if (edt4.getText().toString().length() == 1) {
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
        // This catches a check that starts after three attempts were already used, for example a
        // fourth entry in edt4.
        if (isTry >= 3) {
            Toast.makeText(this, "Anda Telah Mencoba 3 Kali, Silahkan Ulangi Dari Awal !", Toast.LENGTH_SHORT).show();
            onBackPressed();
            return;
        }
        progressBar.setVisibility(View.VISIBLE);
        // The count rises before the compare, so the third wrong code makes isTry 3 and ends the
        // screen below.
        isTry++;
        // The boxes are joined in order, for example "0","0","4","2" gives "0042", which must
        // equal CODE exactly, leading zeros included.
        verif = edt1.getText().toString() + edt2.getText().toString() + edt3.getText().toString() + edt4.getText().toString();
        if (verif.equals(otp)) {
            progressBar.setVisibility(View.GONE);
            // On a match, the same User goes on as USER, and this screen finishes so that back
            // does not return to it.
            Intent intent = new Intent(this, EditPasswordActivity.class);
            intent.putExtra("USER", user);
            startActivity(intent);
            finish();
        } else {
            progressBar.setVisibility(View.GONE);
            if (isTry >= 3) {
                Toast.makeText(this, "Anda Telah Mencoba 3 Kali, Silahkan Ulangi Dari Awal !", Toast.LENGTH_SHORT).show();
                onBackPressed();
            } else {
                Toast.makeText(this, "Kode Verifikasi Yang Anda Masukkan Salah !", Toast.LENGTH_SHORT).show();
            }
        }
    }
}
