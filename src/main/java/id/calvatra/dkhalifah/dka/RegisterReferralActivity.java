/*
 * Registers a new member who arrived through a referral link, whose id comes from the launching
 * intent. contentWatcher copies typed values into String fields and sets flags that ubahTombol
 * uses to gate the submit button. On submit, cekNik, cekEmail, cekUsername and cekId each start
 * the next request only on success. simpanRegister then posts the form, tambahAset posts the
 * deposit, daftarFirebase writes Firebase records and berhasilDaftar sends the payment SMS.
 * Instead of creating a Firebase user, the member can link an existing one that cekUserFirebase
 * finds in the list ambilUserDMall keeps current.
 */
package id.calvatra.dkhalifah.dka;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Build;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.auth.LoginActivity;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.dka.SmsBody;
import id.calvatra.dkhalifah.model.dka.SmsResp;
import id.calvatra.dkhalifah.model.dka.VersiDka;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.MemberSatuResp;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.SmsService2;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.TimeUtil;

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
 * Every asynchronous step reads the form through these fields rather than through parameters. So
 * text typed after submit is pressed can still reach the later steps of the chain.
 */
public class RegisterReferralActivity extends AppCompatActivity {
    SwipeRefreshLayout swipeRefreshLayout;

    LinearLayout llDmall;
    RadioGroup rgDmall;
    EditText edtUserDmall, edtPassDmall;
    Button btnCek;
    TextView txtCekDmall;
    private FloatingActionButton fabTambah, fabKurang;

    private ProgressBar progressBar;
    private Button btnSubmit;

    private EditText edtNik, edtNama, edtEmail,
            edtUsername, edtPassword, edtPassword2,
            edtHp, edtRekening, edtNamaBank, edtIntroducer;
    private TextView txtJumlahEv, txtRekKirim;
    RadioGroup rgPaket;
    /**
     * Typed form values, copied in by contentWatcher. paket starts as "reguler" to match evLong's
     * starting 200000, and only the package radio group changes it.
     */
    private String nik,nama,email,username,password,password2,hp,rekening,namaBank,introducer,paket = "reguler";
    RadioButton rbReguler,rbSilver,rbGold,rbPlatinum;
    private UserReq userReq;
    private User userFb;

    /**
     * Validation flags read by ubahTombol. boolReferral, boolNamaRek and boolEv start true and no
     * code here changes them, so the submit button follows the eight flags that the watcher sets.
     */
    private Boolean boolPassword = false, boolNik = false, boolNama = false,
            boolEmail = false, boolUsername = false, boolHp = false,
            boolRekening = false, boolIntroducer = false, boolReferral = true,
            boolNamaRek = true,boolNamaBank = false,boolEv = true;
    /**
     * Photo URL written onto the new User record that daftarFirebase creates.
     */
    private String urlFotoAwal = "https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/banner.png?alt=media&token=YOUR_TOKEN";

    private SharedPref sharedPref;

    private FirebaseDatabase database;
    private DatabaseReference dbRef,dbPop;
    DatabaseReference dbUser;
    /**
     * Settings from the VersiDK node, read once in onCreate. The field stays null until that read
     * returns, and showRek and tambahAset both dereference it.
     */
    private VersiDka versi;

    private UserService service;
    private TimeUtil timeUtil;
    /**
     * Deposit amount in rupiah, set by the package choice and the plus and minus buttons. It is
     * sent as ev and ev_join, divided into assets in tambahAset, and added to the unique code in
     * the SMS.
     */
    private Long evLong;

    SmsService2 smsService;

    NumberFormat kurensi;
    Locale localeID;

    /**
     * Used as 0 or 1 flags by cekUserFirebase. They are reset only on its failure paths, so after
     * a successful link they stay at 1.
     */
    private int hasUser, hasReferral,
            hasPhone, isPassword, isConnect;

    private FirebaseDatabase firebaseDatabase;
    /**
     * tambahEv appends to idKontrakEv, statusEv and jumlahEv in step, one entry each per deposit.
     * jenisUsaha and urlFoto are handed to the Merchant built in daftarFirebase.
     */
    private ArrayList<String> idKontrakEv, statusEv,jenisUsaha,urlFoto;
    private ArrayList<Long> jumlahEv;
    /**
     * Every child of the User node, rebuilt by ambilUserDMall on each change. It is null until the
     * first read arrives.
     */
    private List<User> listUser;
    EV ev;

    /**
     * Six-digit zero-padded member id. cekId replaces it with a fresh draw until the server
     * reports the id free.
     */
    String idMember;
    /**
     * Three-digit unique payment code. randomSaldoInt holds the same number as an int, for the
     * asset post and the SMS total.
     */
    String randomSaldo;
    RadioButton rbSudah,rbBelum;

    int randomSaldoInt = 0;

    /**
     * Result handed from cekAktf to its Runnable: "Error", "Sukses" or "NotAktif".
     */
    String strCek = "";

    /**
     * createDmall is true while rb_belum is chosen, meaning a new Firebase user is made, and false
     * for rb_sudah, meaning an existing one is linked. dmallLogin becomes true only after
     * cekUserFirebase matches an account not yet linked. idFb is the Firebase key recorded with
     * the registration.
     */
    Boolean createDmall = true,dmallLogin = false,alreadyConnect = false;
    String idFb = "-",idReferral = "";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_register_referral);

        llDmall = findViewById(R.id.ll_dmall);
        rgDmall = findViewById(R.id.rgDmall);
        edtUserDmall = findViewById(R.id.edt_userdmall);
        edtPassDmall = findViewById(R.id.edt_passdmall);
        btnCek = findViewById(R.id.btn_login);
        txtCekDmall = findViewById(R.id.txt_cek);

        swipeRefreshLayout = findViewById(R.id.swipeRefresh);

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
        edtIntroducer = findViewById(R.id.edt_introducer);
        edtNamaBank = findViewById(R.id.edt_bank);

        txtJumlahEv = findViewById(R.id.txt_jumlah_ev);
        txtRekKirim = findViewById(R.id.txt_kirim);

        fabKurang = findViewById(R.id.fab_kurang);
        fabTambah = findViewById(R.id.fab_tambah);

        smsService = new SmsService2();
        rgPaket = findViewById(R.id.paket);
        rbReguler = findViewById(R.id.paket_reguler);
        rbSilver = findViewById(R.id.paket_silver);
        rbGold = findViewById(R.id.paket_gold);
        rbPlatinum = findViewById(R.id.paket_platinum);

        database = FirebaseDatabase.getInstance();
        dbRef = database.getReference().child("VersiDK");
        // Blank EV, so tambahEv has an object to update even before userSudahAda loads one.
        ev = new EV();

        nik = "";
        nama = "";
        email = "";
        username = "";
        password = "";
        password2 = "";
        hp = "";
        rekening = "";
        namaBank = "";
        introducer = "";
        hasUser = 0;
        hasReferral = 0;
        hasPhone = 0;
        isPassword = 0;
        isConnect = 0;
        // Starting amount matches the default reguler package.
        evLong = 200000L;
        // nextInt(999999) gives 0 to 999998, padded to six digits. For example 1234 becomes
        // "001234", which cekId later parses back to 1234.
        idMember = (new DecimalFormat("000000")).format(new Random().nextInt(999999));
        // nextInt(999) gives 0 to 998, padded to three digits. For example 42 becomes "042", and
        // the label below then reads "Reguler - Rp. 200.042".
        randomSaldo = (new DecimalFormat("000")).format(new Random().nextInt(999));
        rbReguler.setText("Reguler - Rp. 200." + randomSaldo);
        rbSilver.setText("Silver - Rp. 500." + randomSaldo);
        rbGold.setText("Gold - Rp. 1.000." + randomSaldo);
        // Parsing drops the padding: "042" gives 42. That is the value sent as kode_unik and added
        // to evLong in sendSmsSuccess.
        randomSaldoInt = Integer.parseInt(randomSaldo);

        sharedPref = new SharedPref(this);

        idKontrakEv = new ArrayList<>();
        statusEv = new ArrayList<>();
        jumlahEv = new ArrayList<>();
        jenisUsaha = new ArrayList<>();
        urlFoto = new ArrayList<>();
        urlFoto.add("https://firebasestorage.googleapis.com/v0/b/YOUR_BUCKET/o/banner.png?alt=media&token=YOUR_TOKEN");

        firebaseDatabase = FirebaseDatabase.getInstance();

        timeUtil = new TimeUtil();
        service = new UserService();

        // One shared watcher serves all ten fields and tells them apart inside afterTextChanged.
        edtNik.addTextChangedListener(contentWatcher);
        edtNama.addTextChangedListener(contentWatcher);
        edtEmail.addTextChangedListener(contentWatcher);
        edtUsername.addTextChangedListener(contentWatcher);
        edtPassword.addTextChangedListener(contentWatcher);
        edtPassword2.addTextChangedListener(contentWatcher);
        edtHp.addTextChangedListener(contentWatcher);
        edtIntroducer.addTextChangedListener(contentWatcher);
        edtRekening.addTextChangedListener(contentWatcher);
        edtNamaBank.addTextChangedListener(contentWatcher);

        // Starts disabled; only ubahTombol enables it, once every flag passes.
        btnSubmit.setEnabled(false);
        localeID = new Locale("in", "ID");
        kurensi = NumberFormat.getCurrencyInstance(localeID);
        txtJumlahEv.setText("" + kurensi.format(evLong));
        swipeRefreshLayout.setRefreshing(false);

        // Needs a "URI" extra in the launching intent; stripping the link prefix leaves the
        // referrer id. The watcher is already attached, so the setText below also copies the id
        // into introducer. simpanRegister sends this id as both referalID and introducer.
        idReferral = getIntent().getExtras().getString("URI").replace("https://referral.example/","");
        edtIntroducer.setText(idReferral);
        edtIntroducer.setEnabled(false);

        // Starts a continuous listener on the User node, so cekUserFirebase can check credentials
        // against local data.
        ambilUserDMall();
        llDmall.setVisibility(View.GONE);
        txtCekDmall.setVisibility(View.GONE);

        sharedPref.logout();
        // Single read of the settings. If it is cancelled, versi stays null and the payment
        // account text is never set.
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                versi = snapshot.getValue(VersiDka.class);
                showRek();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekUserFirebase();
            }
        });

        // Choosing rb_sudah shows the login panel, and submit then waits for dmallLogin. Choosing
        // rb_belum hides the panel again.
        rgDmall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i){
                    case R.id.rb_belum:
                        createDmall = true;
                        llDmall.setVisibility(View.GONE);
                        break;
                    case R.id.rb_sudah:
                        createDmall = false;
                        llDmall.setVisibility(View.VISIBLE);
                        break;
                }
            }
        });

        // Sets the package name sent as paket and resets evLong to that package's base amount. The
        // plus and minus buttons then adjust from there.
        rgPaket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int i) {
                switch (i) {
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
            }
        });

        fabTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Steps of 100000 up to 100000000. At 99900000 one more tap reaches 100000000, and
                // further taps do nothing.
                if (evLong < 100000000L) {
                    evLong = evLong + 100000L;
                    txtJumlahEv.setText("" + kurensi.format(evLong));
                }
            }
        });

        fabKurang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Never goes below 100000. From 200000 one tap gives 100000, and the next tap does
                // nothing.
                if (evLong > 100000L) {
                    evLong = evLong - 100000L;
                    txtJumlahEv.setText("" + kurensi.format(evLong));
                }
            }
        });

        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The new-account path submits at once. The link path submits only after
                // cekUserFirebase has set dmallLogin.
                if(createDmall){
                    progressBar.setVisibility(View.VISIBLE);
                    submit();
                }else{
                    if (!dmallLogin){
                        Toast.makeText(RegisterReferralActivity.this,"Anda Belum Memasukkan Data Akun DMall",Toast.LENGTH_SHORT).show();
                    }else{
                        progressBar.setVisibility(View.VISIBLE);
                        submit();
                    }
                }
            }
        });
    }

    /**
     * Needs versi. When its rekening flag is set, shows the transfer bank, account number and
     * holder name taken from the VersiDK settings.
     */
    private void showRek(){
        if (versi.getRekening()){
            txtRekKirim.setVisibility(View.VISIBLE);
            txtRekKirim.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank " + versi.getBank() + ".\nNomor Rekening : "+versi.getNoRek()+" A.N "+versi.getNamaRek());
        }else{
            txtRekKirim.setVisibility(View.GONE);
        }
    }

    /**
     * Only stops the spinner; nothing is reloaded.
     */
    private void refresh() {
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Lets the user pick one of two gender labels and writes the choice into the given view in
     * black. The view must be an EditText for the casts to succeed.
     */
    private void dialogKelamin(View v) {
        CharSequence[] values = {"LAKI-LAKI", "PEREMPUAN"};
        long[] angka = {4, 5};

        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Jenis Kelamin");
        builder.setSingleChoiceItems(values, -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                switch (which) {
                    case 0:
                        ((EditText) v).setText(values[0]);
                        ((EditText) v).setTextColor(Color.BLACK);
                        dialog.dismiss();
                        break;

                    case 1:
                        ((EditText) v).setText(values[1]);
                        ((EditText) v).setTextColor(Color.BLACK);
                        dialog.dismiss();
                        break;
                }
            }
        });
        builder.show();
    }

    boolean isEmail(EditText editText) {
        CharSequence email = editText.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Enables submit only when all eleven flags are true. It is called after every text change.
     */
    private void ubahTombol() {
        if (boolPassword && boolNik && boolNama && boolEmail && boolUsername && boolHp
                && boolReferral && boolNamaBank && boolNamaRek && boolRekening && boolEv) {
            btnSubmit.setEnabled(true);
        } else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Each later step is started from the previous step's callback. The try here therefore covers
     * only starting the first request.
     */
    private void submit() {
        try {
            cekNik();
        } catch (Exception e) {
            Log.e("Registe", "" + e.getMessage());
        }
    }

    /**
     * Every button only dismisses the dialog; no choice is recorded.
     */
    private void dialogRegister(){
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Akun Ini Akan Dikaitkan Dengan Akun DMall.\nApakah Member Ini Sudah Pernah Memiliki Akun DMall ?")
                .setPositiveButton("Sudah, Coba Login", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                    }
                });
        builder.setNegativeButton("Belum, Daftarkan.", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });

        builder.create().show();
    }

    /**
     * Looks up a user by referral code; the reply message "failed" means not found. Otherwise the
     * member's activity status is fetched through cekAktf.
     */
    private void cekReferral(String referral) {
        service.getApi().cekReferral(referral)
                .enqueue(new Callback<UserResp>() {
                    @Override
                    public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                        if (response.code() == 200) {
                            if (response.body().getMessage().equals("failed")) {
                                Toast.makeText(RegisterReferralActivity.this, "Referral Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                            } else {
                                UserReq user = response.body().getUser();
                                // Only the "Error" and "NotAktif" results are acted on in this
                                // callback; both hide the progress bar and show a toast.
                                cekAktf(user.getId(), () -> {
                                    String cek = strCek;
                                    if (cek.equals("Error")){
                                        progressBar.setVisibility(View.GONE);
                                        Toast.makeText(RegisterReferralActivity.this,"Kesalahan !",Toast.LENGTH_SHORT).show();
                                    }else{
                                        if (cek.equals("NotAktif")){
                                            progressBar.setVisibility(View.GONE);
                                            Toast.makeText(RegisterReferralActivity.this,"Akun User Referral Anda Belum Aktif!",Toast.LENGTH_SHORT).show();
                                        }
                                    }
                                });
                            }

                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterReferralActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                            Log.e("Register", "Cek Ref : " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResp> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Error Ref : " + t.getMessage());
                    }
                });
    }

    // lanjut runs once the member's status is in strCek
    private void cekAktf(int id, final Runnable lanjut) {
        // Status "2" counts as active. A non-200 reply or a network failure becomes "Error".
        service.getApi().getMember(id).
                enqueue(new Callback<MemberSatuResp>() {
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

    /**
     * First check in the chain. A reply message of "success" means the NIK is already registered,
     * which stops the chain with a field error. Any other message moves on to cekEmail.
     */
    private void cekNik() {
        service.getApi().getNik(nik)
                .enqueue(new Callback<UserResp>() {
                    @Override
                    public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                        if (response.code() == 200) {
                            if (response.body().getMessage().equals("success")) {
                                Toast.makeText(RegisterReferralActivity.this, "Nik Telah Terdaftar !", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                edtNik.setError("NIK Telah Terdaftar");
                            } else {
                                cekEmail();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterReferralActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                            Log.e("Register", "Cek Nik : " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResp> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Error Ref : " + t.getMessage());
                    }
                });
    }

    /**
     * Same pattern as cekNik, applied to the email. A free email continues to cekUsername.
     */
    private void cekEmail() {
        service.getApi().getEmail(email)
                .enqueue(new Callback<UserResp>() {
                    @Override
                    public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                        if (response.code() == 200) {
                            if (response.body().getMessage().equals("success")) {
                                Toast.makeText(RegisterReferralActivity.this, "Email Telah Terdaftar", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                edtEmail.setError("Email Telah Terdaftar!");
                            } else {
                                cekUsername();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterReferralActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                            Log.e("Register", "Cek EMail : " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResp> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Error Ref : " + t.getMessage());
                    }
                });
    }

    /**
     * Uses the referral lookup endpoint with the typed username: finding a user means the name is
     * taken. Otherwise cekId runs.
     */
    private void cekUsername() {
        service.getApi().cekReferral(username)
                .enqueue(new Callback<UserResp>() {
                    @Override
                    public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                        if (response.code() == 200) {
                            if (response.body().getMessage().equals("success")) {
                                Toast.makeText(RegisterReferralActivity.this, "Username Sudah Terpakai", Toast.LENGTH_SHORT).show();
                                progressBar.setVisibility(View.GONE);
                                edtUsername.setError("Username Sudah Terpakai!");
                            } else {
                                cekId();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterReferralActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                            Log.e("Register", "Cek Username : " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<UserResp> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Error Username : " + t.getMessage());
                    }
                });
    }

    /**
     * Asks for a member with the random id, where the message "failed" means the id is free and
     * registration is saved. A taken id triggers a fresh draw and another request. This repeats
     * until a free id is found or an error reply arrives.
     */
    private void cekId() {
        service.getApi().getMember(Integer.parseInt(idMember))
                .enqueue(new Callback<MemberSatuResp>() {
                    @Override
                    public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                        if (response.code() == 200) {
                            if (response.body().getMessage().equals("failed")) {
                                simpanRegister(idReferral);
                            } else {
                                // id already taken: draw a new one and check again
                                idMember = (new DecimalFormat("000000")).format(new Random().nextInt(999999));
                                cekId();
                            }
                        } else {
                            progressBar.setVisibility(View.GONE);
                            Toast.makeText(RegisterReferralActivity.this, "Error !", Toast.LENGTH_SHORT).show();
                            Log.e("Register", "Cek ID : " + response.code());
                        }
                    }

                    @Override
                    public void onFailure(Call<MemberSatuResp> call, Throwable t) {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Error ID : " + t.getMessage());
                    }
                });
    }

    /**
     * Posts the registration form. On a 200 reply the returned user is kept in userReq and
     * tambahAset posts the deposit.
     */
    private void simpanRegister(String referer) {
        try {
            // For a new Firebase account the key is the member id. When linking, userFb is set,
            // because submit required dmallLogin, which is set only after a matched account.
            if (createDmall){
                idFb = idMember;
            }else{
                idFb = userFb.getKey();
            }
            Map<String, String> data = new HashMap<>();
            data.put("id", idMember);
            data.put("email", email);
            data.put("nama", nama);
            data.put("no_hp", hp);
            data.put("nik", nik);
            data.put("username", username);
            data.put("referalID", idReferral);
            // Both keys carry the id from the launching link rather than the introducer field's
            // text.
            data.put("introducer", idReferral);
            data.put("id_negara", "100");
            // The account holder name is the member's own name; no separate field feeds it.
            data.put("namaRekening", nama);
            data.put("no_rekening", rekening);
            data.put("namaBank", namaBank);
            // Sent as typed; only daftarFirebase stores the HashPassword form.
            data.put("password",password);
            data.put("paket",paket);
            data.put("keyFb",idFb);
            // ev_join and ev both start at the chosen amount, for example "500000" for silver.
            data.put("ev_join", String.valueOf(evLong));
            data.put("ev", String.valueOf(evLong));


            service.getApi().register(data).enqueue(new Callback<UserResp>() {
                @Override
                public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                    if (response.code() == 200) {
                        userReq = response.body().getUser();
                        tambahAset(sharedPref.getList());
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Failed : " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Register", "simpan : " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<UserResp> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterReferralActivity.this, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        } catch (Exception e) {
            progressBar.setVisibility(View.GONE);
            Toast.makeText(this, "Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Register", "" + e.getMessage());
        }
    }

    /**
     * Final step: hides the progress bar, sends the payment SMS and shows a dialog that the back
     * button cannot dismiss. Close opens the app's top-level MainActivity without finishing this
     * screen.
     */
    private void berhasilDaftar() {
        progressBar.setVisibility(View.GONE);
        sendSmsSuccess();
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Berhasil Mendaftarkan User Baru")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        Intent intent = new Intent(RegisterReferralActivity.this,id.calvatra.dkhalifah.MainActivity.class);
                        startActivity(intent);
                    }
                });
        builder.create().show();
    }

    /**
     * Sends the user to LoginActivity and closes this screen.
     */
    private void masukLogin() {
        Toast.makeText(this, "Berhasil Daftar. Silahkan Login", Toast.LENGTH_SHORT).show();
        startActivity(new Intent(this, LoginActivity.class));
        finish();
    }

    /**
     * MainActivity here resolves to the class in this package, not the fully qualified one that
     * berhasilDaftar opens.
     */
    private void masukMain() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }

    /**
     * Keeps listening for changes. Each update replaces listUser with a fresh list of every User
     * child, so cekUserFirebase sees the latest data.
     */
    private void ambilUserDMall() {
        DatabaseReference dbRef = firebaseDatabase.getReference().child("User");
        dbRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listUser = new ArrayList<>();
                listUser.clear();
                for (DataSnapshot dss : snapshot.getChildren()) {
                    User users = dss.getValue(User.class);
                    listUser.add(users);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Converts the amount to whole assets with integer division, dropping any remainder: with a
     * nilaiEv of 100000, 500000 gives 5. A nilaiEv of 0 throws ArithmeticException before the
     * request is queued. On a 200 reply, daftarFirebase runs.
     */
    public void tambahAset(User user) {
        Long assets = evLong / versi.getNilaiEv();
        Map<String, String> data = new HashMap<>();
        data.put("memberID", String.valueOf(idMember));
        data.put("asset", String.valueOf(assets));
        data.put("rupiah", String.valueOf(evLong));
        // The same code shown on the package labels and added to the SMS total.
        data.put("kode_unik", String.valueOf(randomSaldoInt));
        data.put("jenis","aset");
        data.put("username",username);
        data.put("fb_key", idFb);
        // Every registration posts its asset with aset_beku "1", dated by TimeUtil.hariIni().
        data.put("aset_beku","1");
        data.put("tgl_pilih",timeUtil.hariIni());

        service.getApi().postAset(data).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try {
                    if (response.code() == 200) {
                        Log.e("Register","Asset "+response.code());
                        daftarFirebase();
                    } else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(RegisterReferralActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        // Retrofit leaves body() null for non-2xx replies, so this line can throw.
                        // The catch below then shows the same message.
                        Log.e("Register", "Asset : " + response.body().getMessage());
                    }
                } catch (Exception e) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(RegisterReferralActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Asset : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(RegisterReferralActivity.this, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Register", "simpan : " + t.getMessage());
            }
        });
    }

    /**
     * Checks the typed login against the cached User list without a network call. The stored
     * username is lowercased before comparing, so stored "AbC" matches typed "abc" but not typed
     * "AbC". The password is hashed with HashPassword and compared with the stored value. An empty
     * or not-yet-loaded list leaves the message unchanged.
     */
    public void cekUserFirebase(){
        String user = edtUserDmall.getText().toString();
        String pass = edtPassDmall.getText().toString();

        if (listUser != null && !listUser.isEmpty()) {
            // The loop does not stop at a match, so a later matching entry replaces userFb.
            for (int j = 0; j < listUser.size(); j++) {
                if (user.equals(listUser.get(j).getUsername().toLowerCase())) {
                    hasUser = 1;
                    String newPass = HashPassword.generatePassword(pass);
                    if (newPass.equals(listUser.get(j).getPassword())) {
                        userFb = listUser.get(j);
                        userFb.setMerkHp(Build.MANUFACTURER);
                        userFb.setModelHp(Build.MODEL);
                        isPassword = 1;
                        // A dkId other than null or "-" means the account is already linked to a
                        // member.
                        if (userFb.getDkId() != null && !userFb.getDkId().equals("-")){
                            isConnect = 1;
                        }
                    }
                }
            }

            // Linking succeeds only for a matched account that is not yet linked. On success
            // btnCek is hidden, so the check cannot be run again.
            if (hasUser > 0 && isPassword > 0) {
                if (isConnect > 0){
                    dmallLogin = false;
                    txtCekDmall.setVisibility(View.VISIBLE);
                    txtCekDmall.setText("Akun DMall Yang Anda Masukkan Sudah Dikaitkan");
                    // Counters go back to 0 so the next attempt starts from scratch.
                    hasUser = 0;
                    isPassword = 0;
                    isConnect = 0;
                }else{
                    dmallLogin = true;
                    btnCek.setVisibility(View.GONE);
                    txtCekDmall.setVisibility(View.VISIBLE);
                    txtCekDmall.setText("Berhasil Konek Akun DMall");
                }
            } else {
                dmallLogin = false;
                txtCekDmall.setVisibility(View.VISIBLE);
                txtCekDmall.setText("Data Yang Anda Input Salah");
                hasUser = 0;
                isPassword = 0;
                isConnect = 0;
            }
        }
    }

    /**
     * Loads the EV record under the SharedPref auth key. If it exists, its lists are reused;
     * otherwise a new EV is built from the typed username, name and phone with empty lists. Either
     * way, tambahEv then adds the deposit.
     */
    private void userSudahAda() {
        DatabaseReference dbEv = firebaseDatabase.getReference().child("EV").child(sharedPref.getAuth());
        dbEv.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Log.e("Register", "DataSnapshot Exist : ");
                    ev = snapshot.getValue(EV.class);
                    ev.setId(snapshot.getKey());
                    if (ev.getTotalEV() == null)
                        ev.setTotalEV("0");
                    idKontrakEv = ev.getIdKontrak();
                    jumlahEv = ev.getJumlah();
                    statusEv = ev.getStatus();
                    tambahEv(ev.getId());
                } else {
                    Log.e("Register", "DataSnapshot Not Exist : ");
                    ev = new EV(username, username, nama, username,
                            hp, "0", new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Long>());
                    tambahEv(username);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * New account: writes a User and a Merchant under the member id, with the hashed password.
     * Link: rewrites the matched User with the new member id and status_member "3". The writes are
     * not awaited; berhasilDaftar runs right after they are issued.
     */
    private void daftarFirebase() {
        if (createDmall){
            User userF = new User(idMember, username, "-", idMember, "-",
                    "1", "-", idReferral,
                    "-", nama, nik, "100", hp, email, urlFotoAwal,
                    "-", timeUtil.hariIni(), "0", "1", "3",
                    HashPassword.generatePassword(password));
            userF.setModelHp(Build.MODEL);
            userF.setMerkHp(Build.MANUFACTURER);
            userF.setMemberID(idMember);
            userF.setPoint("0");

            Merchant merchant = new Merchant(idMember, userF.getNama(), "Deskripsi", "Alamat",
                    0.0, 0.0, "Jenis", jenisUsaha, hp, "-", timeUtil.hariIni(),
                    timeUtil.hariIni(), "0", urlFoto);
            userF.setPoint("0");
            userF.setPhone(userF.getPhone());
            userF.setKey(idMember);

            DatabaseReference dbUser = firebaseDatabase.getReference().child("User").child(idMember);
            DatabaseReference dbMerch = firebaseDatabase.getReference().child("Merchant").child(idMember);
            dbUser.setValue(userF);
            dbMerch.setValue(merchant);
        }else{
            DatabaseReference dbUser = firebaseDatabase.getReference().child("User").child(userFb.getKey());
            userFb.setDkId(idMember);
            userFb.setMemberID(idMember);
            userFb.setStatus_member("3");
            dbUser.setValue(userFb);
        }
        berhasilDaftar();
    }

    /**
     * Writes the SharedPref user back under its auth key with dkId set to the member id, then adds
     * the deposit to ev.
     */
    private void simpanUser(User user) {
        DatabaseReference dbRef = firebaseDatabase.getReference().child("User").child(sharedPref.getAuth());
        User userSaya = sharedPref.getList();
        userSaya.setDkId(String.valueOf(idMember));
        dbRef.setValue(userSaya);
        tambahEv(username);
    }

    /**
     * Stores the merchant under the typed username with the user's phone number, then adds the
     * deposit to ev.
     */
    private void simpanMerchant(User user, Merchant merchant) {
        DatabaseReference dbRef = firebaseDatabase.getReference().child("Merchant").child(username);

        merchant.setHp(user.getPhone());
        merchant.setKey(username);
        dbRef.setValue(merchant);
        tambahEv(username);
    }

    /**
     * Adds one deposit to the in-memory ev: total = previous totalEV + evLong, so "300000" plus
     * 200000 gives "500000". It appends one entry each of evLong, "1" and "Deposit". A totalEV
     * that is not a whole number throws NumberFormatException.
     */
    private void tambahEv(String id) {
        Long totalEv = 0L;

        if (ev.getTotalEV() != null) {
            Log.e("Register", "TambahEv : " + ev.getTotalEV());
            totalEv = Long.valueOf(ev.getTotalEV()) + evLong;
        } else {
            totalEv = evLong;
        }
        jumlahEv.add(evLong);
        idKontrakEv.add("1");
        statusEv.add("Deposit");
        ev.setJumlah(jumlahEv);
        ev.setIdKontrak(idKontrakEv);
        ev.setStatus(statusEv);
        ev.setTotalEV(String.valueOf(totalEv));

        DatabaseReference dbRef = firebaseDatabase.getReference().child("EV").child(id);
    }

    private void cekIntroducer(String id) {
    }

    /**
     * Texts the member the amount to transfer: evLong plus the unique code, for example 200000 +
     * 42 = 200042, formatted in the Indonesian currency format. A reply text of "Success" counts
     * as sent.
     */
    private void sendSmsSuccess(){
        long saldo = evLong + randomSaldoInt;
        String msg = "" +
                "Permintaan pembukaan akun anda telah kami terima." +
                " Silahkan lakukan transfer senilai " + kurensi.format(saldo) +
                " ke rekening BNI atas nama PT. Contoh Sentosa dengan nomor rekening 0000000000." +
                " Pastikan nominal transfer disertakan dengan kode unik," +
                " kemudian upload bukti transfer ke whatsapp admin di 080000000000.";
        SmsBody smsBody = new SmsBody("SMS_USERKEY", "SMS_PASSKEY", hp, msg);
        smsService.getApi().kirimPassword(smsBody).enqueue(new Callback<SmsResp>() {
            @Override
            public void onResponse(Call<SmsResp> call, Response<SmsResp> response) {
                // Also covers a missing body, which would otherwise throw on getText.
                try {
                    if (response.body().getText().equals("Success")) {
                        Toast.makeText(RegisterReferralActivity.this, "Success", Toast.LENGTH_SHORT).show();
                    } else {
                        Toast.makeText(RegisterReferralActivity.this, "Terjadi Kesalahan : " + response.code() + "\n" + response.body().getText(), Toast.LENGTH_SHORT).show();
                    }
                } catch (Exception e) {
                    Log.e("SMS", "" + e.getLocalizedMessage());
                    Toast.makeText(RegisterReferralActivity.this, "Terjadi Kesalahan Ketika Mengirim SMS", Toast.LENGTH_SHORT).show();
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<SmsResp> call, Throwable t) {
                Toast.makeText(RegisterReferralActivity.this, "Failure : Gagal Mengirim Pesan", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Each change copies the edited field into its String field, sets that field's flag and error,
     * then calls ubahTombol.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void onTextChanged(CharSequence s, int i, int i1, int i2) {
        }

        @Override
        public void afterTextChanged(Editable s) {
            // the changed field is identified by comparing the hash codes of the Editables
            int source = s.hashCode();

            // Editing either password field re-reads both, so a mismatch is flagged whichever one
            // was edited. An empty first or second field clears the error but keeps the flag
            // false.
            if (edtPassword.getText().hashCode() == source || edtPassword2.getText().hashCode() == source) {
                password = edtPassword.getText().toString();
                password2 = edtPassword2.getText().toString();
                if (password.equals("") || password.isEmpty()) {
                    edtPassword2.setError(null);
                    boolPassword = false;
                } else {
                    if (password2.equals("") || password2.isEmpty()) {
                        edtPassword2.setError(null);
                        boolPassword = false;
                    } else if (!password.equals(password2)) {
                        edtPassword2.setError("Password Tidak Sesuai");
                        boolPassword = false;
                    } else {
                        if (password.equals(password2)) {
                            edtPassword2.setError(null);
                            boolPassword = true;
                        } else {
                            edtPassword2.setError(null);
                            boolPassword = true;
                        }
                    }
                }

            } else if (edtEmail.getText().hashCode() == source) {
                email = s.toString();
                Log.e("Email", "Text :" + email);
                // Same rule as isEmail, applied to the changed text.
                if (TextUtils.isEmpty(email) || !Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    edtEmail.setError("Format Email Salah");
                    boolEmail = false;
                } else {
                    edtEmail.setError(null);
                    boolEmail = true;
                }
            } else if (edtNik.getText().hashCode() == source) {
                nik = s.toString();
                if (TextUtils.isEmpty(nik)) {
                    edtNik.setError("Nik Tidak Boleh Kosong");
                    boolNik = false;
                } else {
                    edtNik.setError(null);
                    boolNik = true;
                }
            } else if (edtNama.getText().hashCode() == source) {
                nama = s.toString();
                if (TextUtils.isEmpty(nama)) {
                    edtNama.setError("Nama Tidak Boleh Kosong");
                    boolNama = false;
                } else {
                    edtNama.setError(null);
                    boolNama = true;
                }
            } else if (edtUsername.getText().hashCode() == source) {
                username = s.toString();
                if (TextUtils.isEmpty(username)) {
                    edtUsername.setError("Username Tidak Boleh Kosong");
                    boolUsername = false;
                } else {
                    // \\S+ rejects any whitespace, including leading or trailing spaces: "ab cd"
                    // and " abc" fail, "abcd" passes.
                    if (!username.matches("\\S+")) {
                        edtUsername.setError("Username Tidak Boleh Ada Spasi");
                        boolUsername = false;
                    } else {
                        edtUsername.setError(null);
                        boolUsername = true;
                    }
                }
            } else if (edtHp.getText().hashCode() == source) {
                hp = s.toString();
                if (TextUtils.isEmpty(hp)) {
                    edtHp.setError("Nomor Hp Tidak Boleh Kosong");
                    boolHp = false;
                } else {
                    edtHp.setError(null);
                    boolHp = true;
                }
            } else if (edtNamaBank.getText().hashCode() == source) {
                namaBank = s.toString();
                if (TextUtils.isEmpty(namaBank)) {
                    edtNamaBank.setError("Nama Bank Tidak Boleh Kosong");
                    boolNamaBank = false;
                } else {
                    edtNamaBank.setError(null);
                    boolNamaBank = true;
                }
            } else if (edtRekening.getText().hashCode() == source) {
                rekening = s.toString();
                if (TextUtils.isEmpty(rekening)) {
                    edtRekening.setError("Nomor Rekening Tidak Boleh Kosong");
                    boolRekening = false;
                } else {
                    edtRekening.setError(null);
                    boolRekening = true;
                }
            } else if (edtIntroducer.getText().hashCode() == source) {
                introducer = s.toString();
            }
            // Runs after every change, so the button tracks the latest state of all flags.
            ubahTombol();
        }
    };

}
