/*
 * Runs a member sign-up screen. A single text watcher checks each input field and turns on the
 * submit button once every flag it checks is true, and radio buttons plus two step buttons set the
 * EV amount. Submitting starts a chain of Retrofit calls in strict order: NIK, email and username
 * uniqueness, a free random member id, then a referral lookup and an introducer lookup, each
 * followed by an activity check. Each step starts the next one only from its success callback, and
 * the failure branches of the checks hide the progress bar and stop. Once the server registers the
 * member, the code posts an asset, writes the user to the Firebase Realtime Database and stores
 * values in SharedPref, then shows a success dialog. Values pass between steps through the
 * activity's fields, so the call order matters.
 */
package id.calvatra.dkhalifah.dka.auth;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.MainActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.MemberSatuResp;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;

import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Keeps every form value in a string field that the text watcher updates, so the network chain
 * reads those fields and not the views.
 */
public class RegisterActivity extends AppCompatActivity {

    /**
     * EV record that tambahEv updates; userSudahAda replaces it with the stored record or a newly
     * built one.
     */
    EV ev;
    private UserReq userReq;
    /**
     * Latest text of each input, set by contentWatcher. All start as empty strings in onCreate,
     * and paket holds the package key sent to the server.
     */
    private String nik, nama, email, username, password, password2, hp, referral, introducer, rekening, paket,
            namaRek, namaBank;
    /**
     * Chosen amount. The package radio buttons set it, the step buttons move it by 100000,
     * registration sends it as both ev_join and ev, and tambahEv adds it to the EV total.
     */
    private Long evLong;

    private FirebaseDatabase firebaseDatabase;
    /**
     * Every child under the User node, rebuilt by the listener in ambilUserDMall; stays null until
     * the first data event arrives.
     */
    private List<User> listUser;
    private User userFb;
    /**
     * Parallel lists of the EV record: tambahEv appends one contract id, one status and one amount
     * per call, so the same index in all three describes one entry.
     */
    private ArrayList<String> idKontrakEv, statusEv;
    private ArrayList<Long> jumlahEv;
    private ArrayList<String> jenisUsaha, urlFoto;
    private String urlFotoAwal;

    private ProgressBar progressBar;
    private EditText edtNik, edtNama, edtEmail, edtUsername, edtPassword, edtPassword2, edtHp,
            edtReferral, edtIntroducer, edtRekening, edtNamaRek, edtNamaBank;
    private Button btnSubmit;
    private TextView txtJumlahEv, txtRekKirim;

    /**
     * Match counters; cekUserFirebase sets hasUser to 1 when a stored username matches.
     */
    private int hasReferral, hasUser, hasPhone;
    /**
     * Per-field validity flags written by contentWatcher; ubahTombol reads them to decide the
     * button state. boolEv starts true and no code shown here changes it.
     */
    private Boolean boolPassword = false, boolNik = false, boolNama = false, boolEmail = false,
            boolUsername = false, boolHp = false, boolRekening = false, boolIntroducer = false, boolReferral = false,
            boolNamaRek = false, boolNamaBank = false, boolEv = true;

    private FloatingActionButton fabTambah, fabKurang;
    RadioGroup rgPaket;
    RadioButton rbReguler, rbSilver, rbGold, rbPlatinum;
    private UserService service;

    private TimeUtil timeUtil;
    private SharedPref sharedPref;

    /**
     * Six-digit, zero-padded candidate member id; cekId keeps replacing it until the server
     * reports the id unused.
     */
    String idMember;
    DatabaseReference dbUser;
    Locale localeID;
    NumberFormat kurensi;

    @Override
    public boolean onSupportNavigateUp() {
        // Sends the toolbar up arrow down the same path as the back key.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always reopens LoginActivity and finishes this screen, rather than only closing it.
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_register_dka);

        btnSubmit = findViewById(R.id.btn_daftar);
        progressBar = findViewById(R.id.progressBar);
        edtNik = findViewById(R.id.edt_nik);
        edtNama = findViewById(R.id.edt_nama);
        edtEmail = findViewById(R.id.edt_email);
        edtUsername = findViewById(R.id.edt_username);
        edtPassword = findViewById(R.id.edt_password);
        edtPassword2 = findViewById(R.id.edt_password2);
        edtHp = findViewById(R.id.edt_hp);
        edtRekening = findViewById(R.id.edt_rekening);
        edtReferral = findViewById(R.id.edt_referral);
        edtIntroducer = findViewById(R.id.edt_introducer);

        edtNamaRek = findViewById(R.id.edt_nama_rekening);
        edtNamaBank = findViewById(R.id.edt_bank);

        txtJumlahEv = findViewById(R.id.txt_jumlah_ev);
        txtRekKirim = findViewById(R.id.txt_kirim);

        fabKurang = findViewById(R.id.fab_kurang);
        fabTambah = findViewById(R.id.fab_tambah);

        rgPaket = findViewById(R.id.paket);
        rbReguler = findViewById(R.id.paket_reguler);
        rbSilver = findViewById(R.id.paket_silver);
        rbGold = findViewById(R.id.paket_gold);
        rbPlatinum = findViewById(R.id.paket_platinum);

        // These starting values match the reguler choice (200000), so package and amount agree
        // before the user touches the radio group.
        paket = "reguler";

        ev = new EV();
        nik = nama = email = username = password = password2 = hp = referral = rekening = namaRek = namaBank = introducer = "";
        hasUser = hasReferral = hasPhone = 0;
        evLong = 200000L;

        // nextInt(999999) gives 0 to 999998 and the pattern pads to six digits, e.g. 42 becomes
        // "000042"; cekId later parses it back to the int 42.
        idMember = new DecimalFormat("000000").format(new Random().nextInt(999999));

        sharedPref = new SharedPref(this);
        idKontrakEv = new ArrayList<>();
        statusEv = new ArrayList<>();
        jumlahEv = new ArrayList<>();
        jenisUsaha = new ArrayList<>();

        // Default photo URL for a new Firebase user; urlFoto holds the same URL as the merchant
        // photo list.
        urlFotoAwal = "https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/banner.png?alt=media&token=YOUR_STORAGE_TOKEN";
        urlFoto = new ArrayList<>();
        urlFoto.add("https://firebasestorage.googleapis.com/v0/b/YOUR_PROJECT_ID.appspot.com/o/banner.png?alt=media&token=YOUR_STORAGE_TOKEN");

        firebaseDatabase = FirebaseDatabase.getInstance();

        timeUtil = new TimeUtil();
        progressBar.setVisibility(View.GONE);
        service = new UserService();

        // One watcher serves all twelve fields, and afterTextChanged works out which field fired.
        edtNik.addTextChangedListener(contentWatcher);
        edtNama.addTextChangedListener(contentWatcher);
        edtEmail.addTextChangedListener(contentWatcher);
        edtUsername.addTextChangedListener(contentWatcher);
        edtPassword.addTextChangedListener(contentWatcher);
        edtPassword2.addTextChangedListener(contentWatcher);
        edtHp.addTextChangedListener(contentWatcher);
        edtReferral.addTextChangedListener(contentWatcher);
        edtIntroducer.addTextChangedListener(contentWatcher);
        edtRekening.addTextChangedListener(contentWatcher);
        edtNamaRek.addTextChangedListener(contentWatcher);
        edtNamaBank.addTextChangedListener(contentWatcher);

        // Submit stays disabled until ubahTombol finds every checked flag true, which can only
        // happen after the user edits the fields.
        btnSubmit.setEnabled(false);
        localeID = new Locale("in", "ID");
        // Currency formatter for the Indonesian locale, used for every display of the amount.
        kurensi = NumberFormat.getCurrencyInstance(localeID);
        txtJumlahEv.setText("" + kurensi.format(evLong));
        // Attaches the User-node listener early so listUser can be filled before cekUserFirebase
        // reads it.
        ambilUserDMall();
        initToolbar();

        //Listener
        rgPaket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                // Each package resets the amount to its base, dropping any step-button changes; an
                // id outside these four cases leaves package and amount unchanged but still
                // refreshes the label.
                switch (checkedId) {
                    case R.id.paket_reguler:
                        paket = "reguler";
                        evLong = 200000L;
                        break;
                    case R.id.paket_silver:
                        paket = "silver";
                        evLong = 500000L;
                        break;
                    case R.id.paket_gold:
                        paket = "gold";
                        evLong = 1000000L;
                        break;
                    case R.id.paket_platinum:
                        paket = "platinum";
                        evLong = 3000000L;
                        break;
                }
                txtJumlahEv.setText("" + kurensi.format(evLong));
            }
        });

        fabTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Raises the amount by 100000 only while it is below 100000000. Every base is a
                // multiple of 100000, so the highest reachable amount is exactly 100000000, e.g.
                // 99900000 plus one step.
                if(evLong < 100000000)
                {
                    evLong = evLong +100000;
                    txtJumlahEv.setText(""+kurensi.format(evLong));
                }
            }
        });

        fabKurang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Lowers the amount by 100000 only while it is above 100000, so the floor is
                // 100000, e.g. 200000 drops to 100000 and then stays.
                if(evLong > 100000)
                {
                    evLong = evLong -100000;
                    txtJumlahEv.setText(""+kurensi.format(evLong));
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The progress bar appears here; failure branches of the chain or berhasilDaftar
                // hide it again.
                progressBar.setVisibility(View.VISIBLE);
                submit();
            }
        });
    }

    /**
     * Fills the given view, which must be an EditText or the cast throws, with the chosen item and
     * closes the dialog; no item is preselected because the checked index is -1.
     */
    private void dialogKelamin(final View view) {
        final String items[] = {"LAKI-LAKI", "PEREMPUAN"};
        long ev[] = {4, 5};

        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);
        builder.setTitle("Jenis Kelamin");
        builder.setSingleChoiceItems(items, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) view).setText(items[which]);
                ((EditText) view).setTextColor(Color.BLACK);
                dialog.dismiss();
            }
        });
        builder.show();
    }

    private void initToolbar() {
        // getSupportActionBar is non-null below only because setSupportActionBar has just been
        // given the layout's toolbar.
        Toolbar toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        Tools.setSystemBarColor(this);

        // The payment transfer notice, with bank, account number and account holder taken from the
        // stored version config, is shown only when its isRekening flag is set.
        if (sharedPref.getVersiDK().isRekening) {
            txtRekKirim.setVisibility(View.VISIBLE);
            txtRekKirim.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank " + sharedPref.getVersiDK().bank + ".\nNomor Rekening : "
                    + sharedPref.getVersiDK().noRek + " A.N " + sharedPref.getVersiDK().namaRek);
        } else {
            txtRekKirim.setVisibility(View.GONE);
        }

    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        if (item.getItemId() == android.R.id.home) {
            onBackPressed();
        } else {
            // Non-home items only show their title in a toast; every item is still passed on to
            // the superclass.
            Toast.makeText(getApplicationContext(), item.getTitle(), Toast.LENGTH_SHORT).show();
        }

        return super.onOptionsItemSelected(item);
    }

    /**
     * Only afterTextChanged does any work; the other two callbacks are empty.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable editable) {
            // Because the watcher is shared, it finds the edited field by comparing this
            // Editable's hash code with each field's current text hash. The first match in this
            // if-else chain wins, and the password fields are checked first.
            int i = editable.hashCode();
            if (edtPassword.getText().hashCode() == i || edtPassword2.getText().hashCode() == i) {
                // Both password fields are read again whichever one changed, so the match check
                // always compares current values.
                password = edtPassword.getText().toString();
                password2 = edtPassword2.getText().toString();

                // If either password is empty, the field is marked invalid and no error shows;
                // only a real mismatch puts an error on the confirmation field.
                if (password.equals("") || password.isEmpty()) {
                    edtPassword2.setError(null);
                    boolPassword = false;
                } else {
                    if (password2.equals("") || password2.isEmpty()) {
                        edtPassword2.setError(null);
                        boolPassword = false;
                    } else {
                        if (!password.equals(password2)) {
                            edtPassword2.setError("Password Tidak Sesuai");
                            boolPassword = false;
                        } else if (password.equals(password2)) {
                            edtPassword2.setError(null);
                            boolPassword = true;
                        } else {
                            edtPassword2.setError(null);
                            boolPassword = true;
                        }
                    }
                }

            } else if (edtEmail.getText().hashCode() == i) {
                email = editable.toString();

                Log.e("Email", "Text :" + email);
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    edtEmail.setError(null);
                    boolEmail = true;
                } else {
                    edtEmail.setError("Format Email Salah");
                    boolEmail = false;
                }
            } else if (edtNik.getText().hashCode() == i) {
                nik = editable.toString();

                // NIK, name, phone, bank name, account name, account number, referral and
                // introducer are checked only for being non-empty, with no length or digit rule.
                if (!TextUtils.isEmpty(nik)) {
                    edtNik.setError(null);
                    boolNik = true;
                } else {
                    edtNik.setError("Nik Tidak Boleh Kosong");
                    boolNik = false;
                }

            } else if (edtNama.getText().hashCode() == i) {
                nama = editable.toString();

                if (!TextUtils.isEmpty(nama)) {
                    edtNama.setError(null);
                    boolNama = true;
                } else {
                    edtNama.setError("Nama Tidak Boleh Kosong");
                    boolNama = false;
                }

            } else if (edtUsername.getText().hashCode() == i) {
                username = editable.toString();

                if (TextUtils.isEmpty(username)) {
                    edtUsername.setError("Username Tidak Boleh Kosong");
                    boolUsername = false;
                } else {
                    // \S+ needs at least one character and no whitespace anywhere, e.g. "budi99"
                    // passes and "budi 99" fails.
                    if (username.matches("\\S+")) {
                        edtUsername.setError(null);
                        boolUsername = true;
                    } else {
                        edtUsername.setError("Username Tidak Boleh Ada Spasi");
                        boolUsername = false;
                    }
                }

            } else if (edtHp.getText().hashCode() == i) {
                hp = editable.toString();

                if (!TextUtils.isEmpty(hp)) {
                    edtHp.setError(null);
                    boolHp = true;
                } else {
                    edtHp.setError("Nomor Hp Tidak Boleh Kosong");
                    boolHp = false;
                }
            } else if (edtNamaBank.getText().hashCode() == i) {
                namaBank = editable.toString();

                if (!TextUtils.isEmpty(namaBank)) {
                    edtNamaBank.setError(null);
                    boolNamaBank = true;
                } else {
                    edtNamaBank.setError("Nama Bank Tidak Boleh Kosong");
                    boolNamaBank = false;
                }

            } else if (edtNamaRek.getText().hashCode() == i) {
                namaRek = editable.toString();

                if (!TextUtils.isEmpty(namaRek)) {
                    edtNamaRek.setError(null);
                    boolNamaRek = true;
                } else {
                    edtNamaRek.setError("Nama Rekening Tidak Boleh Kosong");
                    boolNamaRek = false;
                }

            } else if (edtRekening.getText().hashCode() == i) {
                rekening = editable.toString();

                if (!TextUtils.isEmpty(rekening)) {
                    edtRekening.setError(null);
                    boolRekening = true;
                } else {
                    edtRekening.setError("Nomor Rekening Tidak Boleh Kosong");
                    boolRekening = false;
                }
            } else if (edtReferral.getText().hashCode() == i) {
                referral = editable.toString();

                if (!TextUtils.isEmpty(referral)) {
                    edtReferral.setError(null);
                    boolReferral = true;
                } else {
                    edtReferral.setError("Referral Tidak Boleh Kosong");
                    boolReferral = false;
                }
            } else if (edtIntroducer.getText().hashCode() == i) {
                introducer = editable.toString();

                if (!TextUtils.isEmpty(introducer)) {
                    edtIntroducer.setError(null);
                    boolIntroducer = true;
                } else {
                    edtIntroducer.setError("Introducer Tidak Boleh Kosong");
                    boolIntroducer = false;
                }
            }

            // Runs after every edit, so the button state always reflects the latest flags.
            ubahTombol();
        }
    };

    /**
     * Applies the same email rule as the watcher to any EditText's current text.
     */
    boolean isEmail(EditText editText) {
        CharSequence email = editText.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    private void ubahTombol() {
        // Enabled only when all eleven flags in this condition are true; a single false flag
        // disables the button again.
        if (boolPassword && boolNik && boolNama && boolEmail && boolUsername && boolHp && boolReferral && boolNamaBank && boolNamaRek
                && boolRekening && boolEv) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    private void submit() {
        // Starts the chain. Only exceptions thrown while starting the first request land here, not
        // those raised in later callbacks.
        try {
            cekNik();
        } catch (Exception e) {
            Log.e("Registe", "" + e.getMessage());
        }
    }

    private void cekReferral(String ref) {
        // Looks up the referral code; a 200 with message "failed" means no such user, so the chain
        // stops with an error on the referral field.
        service.getApi().cekReferral(ref).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getMessage().equals("failed")) {
                        Toast.makeText(RegisterActivity.this, "Referral Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtReferral.setError("Referral Tidak Ditemukan");
                    } else {
                        // A found user must also be active; the lambda reads strCek, which cekAktf
                        // sets before it runs the lambda.
                        cekAktf(response.body().getUser().getId(), () -> {
                            String status = strCek;

                            if (status.equals("Error")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("NotAktif")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Akun User Referral Anda Belum Aktif!", Toast.LENGTH_SHORT).show();
                            } else {
                                // The referral user's id is carried forward so simpanRegister
                                // receives both ids.
                                cekIntroducer(response.body().getUser().getId(), introducer);
                            }
                        });
                    }
                } else {
                    // Non-200 responses and transport failures also end the chain with the
                    // progress bar hidden; nothing retries.
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Ref : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : " + t.getMessage());
            }
        });
    }

    private void cekIntroducer(final int id, String intro) {
        // Uses the same lookup endpoint as the referral check, this time with the introducer text.
        service.getApi().cekReferral(intro).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getMessage().equals("failed")) {
                        Toast.makeText(RegisterActivity.this, "Introducer Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtIntroducer.setError("Introducer Tidak Ditemukan");
                    } else {
                        cekAktf(response.body().getUser().getId(), () -> {
                            String status = strCek;
                            if (status.equals("Error")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                            } else if (status.equals("NotAktif")) {
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(RegisterActivity.this, "Akun User Introducer Anda Belum Aktif!", Toast.LENGTH_SHORT).show();
                            } else {
                                // Both lookups passed, so registration is sent with the referral
                                // id first and the introducer id second.
                                simpanRegister(id, response.body().getUser().getId());
                            }
                        });
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Intro : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Intro : " + t.getMessage());
            }
        });
    }

    /**
     * Result slot for cekAktf: "Error" for a non-200 or failed call, "Sukses" when statusMember is
     * "2", otherwise "NotAktif". The referral check and the introducer check run one after the
     * other, so neither overwrites the other's value while it is in use.
     */
    String strCek = "";

    // lanjut runs once the member's status is in strCek
    private void cekAktf(int id, final Runnable lanjut) {
        // Every outcome, failure included, sets strCek and then runs lanjut once, so the caller
        // always resumes.
        service.getApi().getMember(id).enqueue(new Callback<MemberSatuResp>() {
            @Override
            public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                if (response.code() != 200) {
                    strCek = "Error";
                } else if (response.body().getData().getStatusMember().equals("2")) {
                    strCek = "Sukses";
                } else {
                    strCek = "NotAktif";
                }
                lanjut.run();
            }

            @Override
            public void onFailure(Call<MemberSatuResp> call, Throwable t) {
                strCek = "Error";
                lanjut.run();
            }
        });
    }

    private void cekNik() {
        // Here "success" means the NIK is already registered, which stops the chain; any other
        // message goes on to cekEmail.
        service.getApi().getNik(nik).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getMessage().equals("success")) {
                        Toast.makeText(RegisterActivity.this, "Nik Telah Terdaftar !", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtNik.setError("NIK Telah Terdaftar");
                    } else {
                        cekEmail();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Nik : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : " + t.getMessage());
            }
        });
    }

    private void cekEmail() {
        // Same rule as the NIK check: "success" means the email is already taken.
        service.getApi().getEmail(email).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getMessage().equals("success")) {
                        Toast.makeText(RegisterActivity.this, "Email Telah Terdaftar", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtEmail.setError("Email Telah Terdaftar!");
                    } else {
                        cekUsername();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek EMail : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : " + t.getMessage());
            }
        });
    }

    private void cekUsername() {
        // Username uniqueness reuses the referral lookup: if the username resolves to a user
        // ("success"), it is taken.
        service.getApi().cekReferral(username).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == 200) {
                    if (response.body().getMessage().equals("success")) {
                        Toast.makeText(RegisterActivity.this, "Username Sudah Terpakai", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtUsername.setError("Username Sudah Terpakai!");
                    } else {
                        cekId();
                    }

                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Username : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Username : " + t.getMessage());
            }
        });
    }

    private void cekId() {
        // parseInt drops the padding, e.g. "000042" is sent as 42.
        service.getApi().getMember(Integer.parseInt(idMember)).enqueue(new Callback<MemberSatuResp>() {
            @Override
            public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                if (response.code() == 200) {
                    // "failed" means no member holds this id, so it is free and the chain moves to
                    // the referral check. Otherwise a new id is drawn and checked again, with no
                    // limit on retries.
                    if (response.body().getMessage().equals("failed")) {
                        cekReferral(referral);
                    } else {
                        idMember = new DecimalFormat("000000").format(new Random().nextInt(999999));
                        cekId();
                    }
                } else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek ID : " + response.code());
                }
            }

            @Override
            public void onFailure(Call<MemberSatuResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error ID : " + t.getMessage());
            }
        });
    }

    private void simpanRegister(int idRef, int idIntro) {
        try {
            // Every value is sent as a string. referalID and introducer carry the numeric user ids
            // found by the lookups, not the typed codes.
            Map<String, String> map = new HashMap<>();
            map.put("id", idMember);
            map.put("email", email);
            map.put("nama", nama);
            map.put("no_hp", hp);
            map.put("nik", nik);
            map.put("username", username);
            map.put("referalID", String.valueOf(idRef));
            map.put("introducer", String.valueOf(idIntro));
            map.put("id_negara", "100");
            map.put("namaRekening", namaRek);
            map.put("no_rekening", rekening);
            map.put("namaBank", namaBank);
            map.put("password", password);
            map.put("paket", paket);
            // keyFb is the stored auth key, the same key simpanUser uses as the child name under
            // the User node.
            map.put("keyFb", sharedPref.getAuth());
            map.put("ev_join", String.valueOf(evLong));
            map.put("ev", String.valueOf(evLong));

            service.getApi().register(map).enqueue(new Callback<UserResp>() {
                @Override
                public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                    if (response.code() == 200) {
                        // The returned user is kept so tambahEv can store it in SharedPref.
                        userReq = response.body().getUser();
                        // The asset post is not awaited: simpanUser runs straight after, and a
                        // failed asset post only shows a toast.
                        tambahAset(sharedPref.getList());
                        simpanUser(sharedPref.getList());

                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterActivity.this, "Failed : " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Register", "simpan : " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<UserResp> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            // Catches exceptions thrown while building the map or starting the request, and ends
            // the flow with a toast.
            progressBar.setVisibility(View.GONE);
            Toast.makeText(RegisterActivity.this, "Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Register", "" + e.getMessage());
        }
    }

    private void berhasilDaftar() {
        // This is the success end of the chain, so the progress bar is hidden here.
        progressBar.setVisibility(View.GONE);
        AlertDialog.Builder builder = new AlertDialog.Builder(RegisterActivity.this);

        // The dialog can only be closed by a choice: Masuk opens MainActivity, and Buka DMall
        // returns to login and opens the market details page for the app's package id.
        builder.setMessage("Anda Berhasil Mendaftar.")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setNegativeButton("Masuk", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        masukMain();
                    }
                })
                .setPositiveButton("Buka DMall", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        masukLogin();
                        Uri uri = Uri.parse("market://details?id=id.calvatra.dkhalifah");
                        Intent i = new Intent(Intent.ACTION_VIEW, uri);
                        startActivity(i);
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    private void masukLogin() {
        // Shows the toast, opens LoginActivity and finishes this screen so back does not return to
        // the form.
        Toast.makeText(RegisterActivity.this, "Berhasil Daftar. Silahkan Login", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(RegisterActivity.this, LoginActivity.class));
        finish();
    }

    private void masukMain() {
        // Goes straight to MainActivity and finishes this screen.
        startActivity(new Intent(RegisterActivity.this, MainActivity.class));
        finish();
    }

    private void ambilUserDMall() {
        // addValueEventListener stays attached and fires again on every change, each time
        // replacing listUser with a fresh list of all User children.
        firebaseDatabase.getReference().child("User").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                listUser = new ArrayList<>();
                listUser.clear();

                for (DataSnapshot userSnapshot : dataSnapshot.getChildren()) {
                    User user = userSnapshot.getValue(User.class);
                    listUser.add(user);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    public void tambahAset(User user) {
        // Integer division of the amount by the configured EV unit value, truncating: 250000 /
        // 100000 gives 2. A unit value of zero would throw ArithmeticException before the map is
        // built.
        Long jumlahAsset = evLong / sharedPref.getVersiDK().getNilaiEv();

        Map<String, String> map = new HashMap<>();
        map.put("memberID", String.valueOf(idMember));
        map.put("asset", String.valueOf(jumlahAsset));
        map.put("rupiah", String.valueOf(evLong));
        map.put("jenis", "aset");
        map.put("username", username);
        // fb_key is the given user's key. The register flow passes the user stored in SharedPref,
        // and daftarFirebase passes a user keyed by username.
        map.put("fb_key", user.getKey());
        map.put("aset_beku", "1");
        map.put("tgl_pilih", timeUtil.hariIni());

        service.getApi().postAset(map).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try {
                    // Success is only logged, and problems only show a toast; no later step waits
                    // on this result.
                    if (response.code() == 200) {
                        Log.e("Register", "Asset " + response.code());
                    } else {
                        Toast.makeText(RegisterActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Asset : " + response.body().getMessage());
                    }
                } catch (Exception e) {
                    Toast.makeText(RegisterActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Asset : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Toast.makeText(RegisterActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Register", "simpan : " + t.getMessage());
            }
        });
    }


    public void cekUserFirebase() {
        // Does nothing while the list is null or empty. Otherwise each stored username is
        // lowercased before the compare, so stored "Budi" matches typed "budi" but not typed
        // "Budi".
        if (listUser != null && !listUser.isEmpty()) {
            for (int i = 0; i < listUser.size(); i++) {
                if (username.equals(listUser.get(i).getUsername().toLowerCase())) {
                    // A later match overwrites an earlier one, so userFb ends as the last match.
                    userFb = listUser.get(i);
                    hasUser = 1;
                }
            }

            // A match leads to updating the EV record under the auth key; no match creates a new
            // Firebase user.
            if (hasUser > 0) {
                userSudahAda();
            } else {
                daftarFirebase();
            }
        }
    }

    private void userSudahAda() {
        // Reads EV/<auth key> once instead of staying subscribed.
        firebaseDatabase.getReference().child("EV").child(sharedPref.getAuth())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        if (dataSnapshot.exists()) {
                            Log.e("Register", "DataSnapshot Exist : ");
                            ev = dataSnapshot.getValue(EV.class);
                            ev.setId(dataSnapshot.getKey());

                            // A missing total becomes "0" so that tambahEv can parse it.
                            if (ev.getTotalEV() == null) {
                                ev.setTotalEV("0");
                            }

                            // The stored lists are taken over, so tambahEv appends the new entry
                            // after the existing ones.
                            idKontrakEv = ev.getIdKontrak();
                            jumlahEv = ev.getJumlah();
                            statusEv = ev.getStatus();

                            tambahEv(ev.getId());
                        } else {
                            Log.e("Register", "DataSnapshot Not Exist : ");

                            // No record yet, so a new EV with empty lists and a total of "0" is
                            // made and keyed by username.
                            ev = new EV(username, username, nama, username, hp, "0",
                                    new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Long>());

                            tambahEv(username);
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    private void daftarFirebase() {
        // Most profile fields are set to "-"; the constructor also receives username, name, phone,
        // email, the default photo URL, today's date and password.
        User user = new User("-", username, "-", "-", "1", "-", "-",
                "-", nama, "-", "100", hp, email, urlFotoAwal, "-",
                timeUtil.hariIni(), "0", "1", "1", password);

        // Device model and manufacturer come from android.os.Build.
        user.setModelHp(Build.MODEL);
        user.setMerkHp(Build.MANUFACTURER);
        user.setPoint("0");

        Merchant merchant = new Merchant("key", user.getNama(),
                "Deskripsi", "Alamat", 0.0, 0.0, "Jenis", jenisUsaha,
                hp, "-", timeUtil.hariIni(), timeUtil.hariIni(),
                "0", urlFoto);

        user.setPoint("0");
        user.setPhone(user.getPhone());

        // Keying the user by username makes the asset post's fb_key equal the username.
        user.setKey(username);
        tambahAset(user);
        simpanUser(user);
    }

    private void simpanUser(User user) {
        DatabaseReference dbUser = firebaseDatabase.getReference().child("User").child(sharedPref.getAuth());
        // Writes the user held in SharedPref, not the argument, under User/<auth key>, after
        // setting its dkId to the member id.
        user = sharedPref.getList();
        user.setDkId(String.valueOf(idMember));
        // setValue replaces the whole node, and tambahEv runs without waiting for the write to
        // finish.
        dbUser.setValue(user);
        tambahEv(username);
    }

    private void simpanMerchant(User user, Merchant merchant) {
        // Stores the merchant under Merchant/<username>, with the user's phone and the username as
        // key, then records the EV entry.
        DatabaseReference dbMerchant = firebaseDatabase.getReference().child("Merchant").child(username);
        merchant.setHp(user.getPhone());
        merchant.setKey(username);
        dbMerchant.setValue(merchant);

        tambahEv(username);
    }

    private void tambahEv(String id) {
        // The new total is the old total plus this amount: a stored "500000" plus 200000 gives
        // 700000, and a null total counts as zero. A non-numeric total makes Long.valueOf throw
        // NumberFormatException.
        Long total = 0L;
        if (ev.getTotalEV() != null) {
            Log.e("Register", "TambahEv : " + ev.getTotalEV());
            total = Long.valueOf(ev.getTotalEV()) + evLong;
        } else {
            total = evLong;
        }

        // One entry per call: the amount, contract id "1" and status "Deposit" go in at the same
        // index of the three lists.
        jumlahEv.add(evLong);
        idKontrakEv.add("1");
        statusEv.add("Deposit");
        ev.setJumlah(jumlahEv);
        ev.setIdKontrak(idKontrakEv);
        ev.setStatus(statusEv);
        ev.setTotalEV(String.valueOf(total));

        DatabaseReference dbEv = firebaseDatabase.getReference().child("EV").child(id);
        // Saves the EV record, its key, the member id and the server's user in SharedPref, then
        // shows the success dialog.
        sharedPref.setEv(ev);
        sharedPref.setEVKey(id);
        sharedPref.setAuthDK(String.valueOf(idMember));
        sharedPref.setUser(userReq);

        berhasilDaftar();
    }

}
