/*
 * Runs a member sign-up form. Field listeners validate input and turn the submit button on or off,
 * and the button starts a chain of asynchronous checks and writes. Each Retrofit callback starts
 * the next step only on success: the NIK, email and username must be unused, a random six-digit
 * member id must be free, and an optional introducer must exist and be active before the
 * registration map is posted. A successful post is followed by an asset record, Firebase writes (a
 * new User and Merchant, or an update of a DMall user matched earlier by cekUserFirebase), a
 * payment SMS and a closing dialog. The steps share state through fields such as idMember, evLong,
 * randomSaldoInt, createDmall, userFb and strCek, which later steps read from the fields rather
 * than receiving as arguments.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.content.Context;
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
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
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
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.auth.LoginActivity;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.dka.SmsBody;
import id.calvatra.dkhalifah.model.dka.SmsResp;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.MemberSatuResp;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.SmsService2;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.net.HttpURLConnection;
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
 * Keeps all form and workflow state in instance fields; onCreateView resets them each time the
 * view is built, so a rebuilt view starts a fresh registration with a new member id and unique
 * code.
 */
public class RegisterFragment extends Fragment {
    /**
     * Bundle keys written by newInstance and read back in onCreate; both must use the same strings
     * or the values come back null.
     */
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private String mParam1;
    private String mParam2;
    Button btnCek;
    private Button btnSubmit;
    DatabaseReference dbUser;

    private FirebaseDatabase firebaseDatabase;

    private TextView txtJumlahEv, txtRekKirim;
    private FloatingActionButton fabTambah, fabKurang;
    /**
     * Chosen deposit amount. It is set by the package radio group and the plus/minus buttons,
     * shown through kurensi, and sent in the register map, the asset record and the SMS total.
     */
    private Long evLong;
    NumberFormat kurensi;
    Locale localeID;

    private UserService service;
    Context mContext;
    SmsService2 smsService;
    private ProgressBar progressBar;
    private SharedPref sharedPref;
    private TimeUtil timeUtil;
    SwipeRefreshLayout swipeRefreshLayout;
    RadioGroup rgDmall, rgPaket;
    RadioButton rbReguler, rbSilver, rbGold, rbPlatinum, rbBelum, rbSudah;
    /**
     * Package name sent to the server; the default "reguler" matches the 200000 that onCreateView
     * puts in evLong before any radio button is touched.
     */
    private String paket = "reguler";
    LinearLayout llDmall;
    EditText edtUserDmall, edtPassDmall;
    TextView txtCekDmall;
    /**
     * Copy of every child under the Firebase "User" node, rebuilt by ambilUserDMall. It stays null
     * until the first snapshot arrives, and cekUserFirebase does nothing while it is null or
     * empty.
     */
    private List<User> listUser;

    private EditText edtNik, edtNama, edtEmail, edtUsername, edtPassword, edtPassword2,
            edtHp, edtRekening, edtNamaBank, edtIntroducer;
    private String nik, nama, email, username, password, password2, hp, rekening, namaBank, introducer;

    private UserReq userReq;
    private User userFb;
    /**
     * Validation flags written by contentWatcher and read by ubahTombol, which enables submit only
     * when all of its flags are true. boolReferral, boolNamaRek and boolEv start true and no
     * method here changes them. boolIntroducer is not part of that check, so the introducer field
     * is optional.
     */
    private Boolean boolPassword = false, boolNik = false, boolNama = false,
            boolEmail = false, boolUsername = false, boolHp = false, boolRekening = false,
            boolIntroducer = false, boolReferral = true, boolNamaRek = true, boolNamaBank = false, boolEv = true;

    /**
     * Integer flags used by cekUserFirebase, where any value above zero means set: hasUser for a
     * username match, isPassword for a hash match, isConnect for an account already linked.
     */
    private int hasPhone, hasReferral, hasUser, isConnect, isPassword;
    private String urlFotoAwal = "https://files.example/banner.png";
    private ArrayList<String> jenisUsaha;
    private ArrayList<String> urlFoto;
    /**
     * EV record that userSudahAda loads or creates and tambahEv updates; tambahEv reads it without
     * a null check, so it must be assigned first, as onCreateView does.
     */
    EV ev;

    /**
     * Three parallel lists. tambahEv appends one entry to each, so index i in all three describes
     * the same deposit, and the lists must stay the same length.
     */
    private ArrayList<String> idKontrakEv;
    private ArrayList<String> statusEv;

    private ArrayList<Long> jumlahEv;

    /**
     * idMember is a six-digit zero-padded string used as the server member id and as the Firebase
     * key for new accounts. randomSaldo is the three-digit unique payment code.
     */
    String idMember, randomSaldo;
    int randomSaldoInt = 0;

    /**
     * Hands the result of cekAktf to the Runnable it runs. The values are "Error", "Sukses" and
     * "NotAktif", and the field is overwritten on every lookup.
     */
    String strCek = "";
    /**
     * createDmall true means a new DMall account is created. dmallLogin becomes true only after
     * cekUserFirebase matches an account that is not yet linked. The submit button checks these
     * two flags.
     */
    Boolean createDmall = true, dmallLogin = false, alreadyConnect = false;

    /**
     * Firebase key recorded for the member. It stays "-" until simpanRegister sets it, then goes
     * out as keyFb in the register map and fb_key in the asset record.
     */
    String idFb = "-";

    public RegisterFragment() {
        // Required empty public constructor
    }

    /**
     * Puts both strings in the arguments bundle, which the framework keeps when it re-creates the
     * fragment; onCreate copies them back into mParam1 and mParam2.
     */
    public static RegisterFragment newInstance(String param1, String param2) {
        RegisterFragment fragment = new RegisterFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Arguments are null when the fragment is built with the empty constructor directly; the
        // two param fields then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view = inflater.inflate(R.layout.fragment_register, container, false);

        // Every later toast, dialog and intent uses this stored context, including those fired
        // from network callbacks that arrive long after this method returns.
        mContext = getContext();

        llDmall = view.findViewById(R.id.ll_dmall);
        rgDmall = view.findViewById(R.id.rgDmall);
        edtUserDmall = view.findViewById(R.id.edt_userdmall);
        edtPassDmall = view.findViewById(R.id.edt_passdmall);
        btnCek = view.findViewById(R.id.btn_login);
        txtCekDmall = view.findViewById(R.id.txt_cek);

        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        btnSubmit = view.findViewById(R.id.btn_daftar);
        progressBar = view.findViewById(R.id.progressBar);

        edtNik = view.findViewById(R.id.edt_nik);
        edtNama = view.findViewById(R.id.edt_nama);
        edtEmail = view.findViewById(R.id.edt_email);
        edtUsername = view.findViewById(R.id.edt_username);
        edtPassword = view.findViewById(R.id.edt_password);
        edtPassword2 = view.findViewById(R.id.edt_password2);
        edtHp = view.findViewById(R.id.edt_hp);
        edtRekening = view.findViewById(R.id.edt_rekening);
        edtIntroducer = view.findViewById(R.id.edt_introducer);
        edtNamaBank = view.findViewById(R.id.edt_bank);
        txtJumlahEv = view.findViewById(R.id.txt_jumlah_ev);
        txtRekKirim = view.findViewById(R.id.txt_kirim);

        fabKurang = view.findViewById(R.id.fab_kurang);
        fabTambah = view.findViewById(R.id.fab_tambah);

        smsService = new SmsService2();

        rgPaket = view.findViewById(R.id.paket);
        rbReguler = view.findViewById(R.id.paket_reguler);
        rbSilver = view.findViewById(R.id.paket_silver);
        rbGold = view.findViewById(R.id.paket_gold);
        rbPlatinum = view.findViewById(R.id.paket_platinum);
        ev = new EV();

        // Starting from empty strings means later steps never see null for fields the user did not
        // touch. For example, a blank introducer stays "" and cekId takes the no-introducer path.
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

        // Clears the cekUserFirebase flags so a rebuilt view does not inherit an earlier match.
        hasUser = 0;
        hasReferral = 0;
        hasPhone = 0;
        isPassword = 0;
        isConnect = 0;

        // Matches the default "reguler" package; onCreateView sets it before the first currency
        // label is drawn.
        evLong = 200000l;

        // nextInt(999999) returns 0 to 999998, and the pattern pads to six digits, so 42 becomes
        // "000042". This is only a first guess: cekId asks the server whether it is taken and
        // draws again if it is.
        idMember = new DecimalFormat("000000").format(new Random().nextInt(999999));
        // nextInt(999) gives 0 to 998, padded to three digits, so 7 becomes "007". The labels
        // append it after the thousands, so reguler reads "Rp. 200.007", and sendSmsSuccess later
        // adds the same code: 200000 + 7 = 200007.
        randomSaldo = new DecimalFormat("000").format(new Random().nextInt(999));

        rbReguler.setText("Reguler - Rp. 200." + randomSaldo);
        rbSilver.setText("Silver - Rp. 500." + randomSaldo);
        rbGold.setText("Gold - Rp. 1.000." + randomSaldo);
        // Parsing drops the padding, so "007" becomes 7. This integer is what goes into the SMS
        // total and the kode_unik field.
        randomSaldoInt = Integer.parseInt(randomSaldo);

        sharedPref = new SharedPref(mContext);

        idKontrakEv = new ArrayList<>();
        statusEv = new ArrayList<>();
        jumlahEv = new ArrayList<>();
        jenisUsaha = new ArrayList<>();

        urlFoto = new ArrayList<>();
        urlFoto.add("https://files.example/banner.png");

        firebaseDatabase = FirebaseDatabase.getInstance();

        timeUtil = new TimeUtil();

        progressBar.setVisibility(View.GONE);

        service = new UserService();

        // One watcher serves all ten fields; afterTextChanged works out which field changed and
        // updates that field's string and flag.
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

        // Starts disabled because every field flag starts false; only ubahTombol turns it on.
        btnSubmit.setEnabled(false);

        // Indonesian-locale currency format, used for the amount label here and for the payment
        // total in sendSmsSuccess.
        localeID = new Locale( "in", "ID" );
        kurensi = NumberFormat.getCurrencyInstance(localeID);

        txtJumlahEv.setText(""+kurensi.format(evLong));

        swipeRefreshLayout.setRefreshing(false);

        // Attaching the Firebase listener here gives listUser time to load before the user presses
        // the DMall check button.
        ambilUserDMall();

        // The DMall login panel stays hidden until the "already has an account" radio button is
        // chosen.
        llDmall.setVisibility(View.GONE);
        txtCekDmall.setVisibility(View.GONE);

        swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                refresh();
            }
        });

        // Checks the typed DMall username and password against the Firebase copy in listUser,
        // without any network request.
        btnCek.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekUserFirebase();
            }
        });

        // Switching to the new-account choice sets createDmall to true and hides the panel.
        // Switching to the existing-account choice sets it to false and shows the panel, and
        // submit then also needs dmallLogin.
        rgDmall.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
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

        // Choosing a package overwrites any plus/minus adjustment. For example, pressing plus
        // twice on reguler gives 400000, and then choosing gold resets it to 1000000.
        rgPaket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
                switch (checkedId){
                    case R.id.paket_reguler:
                        paket = "reguler";
                        evLong = 200000l;
                        break;
                    case R.id.paket_silver:
                        paket = "silver";
                        evLong = 500000l;
                        break;
                    case R.id.paket_gold:
                        paket = "gold";
                        evLong = 1000000l;
                        break;
                    case R.id.paket_platinum:
                        paket = "platinum";
                        evLong = 3000000l;
                        break;
                }
                // Runs after the switch for any checked id; an id that matches no case leaves
                // evLong and paket as they were and just redraws the same amount.
                txtJumlahEv.setText(""+kurensi.format(evLong));
            }
        });

        fabTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Steps of 100000 with an upper check. From 99,900,000 one press reaches
                // 100,000,000, after which the condition fails and further presses do nothing.
                if (evLong < 100000000){
                    evLong += 100000;
                    txtJumlahEv.setText(""+kurensi.format(evLong));
                }
            }
        });

        fabKurang.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The lower check stops at 100000. From 200000 one press gives 100000, and later
                // presses are ignored, so the amount never reaches zero or goes negative.
                if (evLong > 100000){
                    evLong -= 100000;
                    txtJumlahEv.setText(""+kurensi.format(evLong));
                }
            }
        });

        // A new DMall account goes straight to submit. Linking an existing one needs dmallLogin,
        // which cekUserFirebase sets only after a match; that same match assigns userFb, which
        // simpanRegister and daftarFirebase read on the linking path.
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (createDmall){
                    // The progress bar stays visible through the whole asynchronous chain until a
                    // step fails or berhasilDaftar hides it.
                    progressBar.setVisibility(View.VISIBLE);
                    submit();
                }else if (dmallLogin){
                    progressBar.setVisibility(View.VISIBLE);
                    submit();
                }else {
                    Toast.makeText(mContext, "Anda Belum Memasukkan Data Akun DMall", Toast.LENGTH_SHORT).show();
                }
            }
        });

        // The transfer details are shown only when the stored configuration has isRekening set;
        // bank, account number and holder are read from the same configuration object.
        if (sharedPref.getVersiDK().isRekening){
            txtRekKirim.setVisibility(View.VISIBLE);
            txtRekKirim.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank "+sharedPref.getVersiDK().bank+"." +
                    "\nNomor Rekening : "+sharedPref.getVersiDK().noRek+" A.N "+sharedPref.getVersiDK().namaRek);
        }else {
            txtRekKirim.setVisibility(View.GONE);
        }

        return view;
    }

    /**
     * Only stops the pull-to-refresh spinner. No data is reloaded here, because ambilUserDMall's
     * listener already updates listUser whenever Firebase changes.
     */
    private void refresh(){
        swipeRefreshLayout.setRefreshing(false);
    }

    /**
     * Fills the tapped view with the chosen label and turns its text black. The view must be an
     * EditText or the cast throws. The -1 means no item is preselected.
     */
    private void dialogKelamin(final View v){
        final String[] kelamin = { "LAKI-LAKI", "PEREMPUAN"};
        final long[] idKelamin = {4,5};
        AlertDialog.Builder dialog = new AlertDialog.Builder(mContext);

        dialog.setTitle("Jenis Kelamin");
        dialog.setSingleChoiceItems(kelamin , -1, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                ((EditText) v).setText(kelamin[which]);
                ((EditText) v).setTextColor(Color.BLACK);
                dialog.dismiss();
            }
        });
        dialog.show();
    }

    /**
     * Applies the same test as the watcher's email branch to any EditText: empty text is false,
     * otherwise the whole text must match Patterns.EMAIL_ADDRESS.
     */
    boolean isEmail(EditText text) {
        CharSequence email = text.getText().toString();
        return (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches());
    }

    /**
     * Shared by every form field. Only afterTextChanged does work, and it ends by calling
     * ubahTombol so the submit button follows the latest flags.
     */
    private TextWatcher contentWatcher = new TextWatcher() {
        @Override
        public void beforeTextChanged(CharSequence s, int start, int count, int after) {

        }

        @Override
        public void onTextChanged(CharSequence s, int start, int before, int count) {

        }

        @Override
        public void afterTextChanged(Editable s) {
            // Finds the field by comparing the hash code of the changed Editable with each field's
            // Editable hash code. The first matching branch in the order below handles it, so the
            // password pair is tested first.
            int nilai = s.hashCode();

            // A change in either password field re-reads both. Editing the first field after the
            // second therefore re-checks the match too.
            if (edtPassword.getText().hashCode() == nilai || edtPassword2.getText().hashCode() == nilai){
                password = edtPassword.getText().toString();
                password2 = edtPassword2.getText().toString();

                // There are four outcomes. An empty first or second password gives false with no
                // error shown; two different non-empty values give false and an error on the
                // confirm field (for example "abc" and "abd"); equal non-empty values give true.
                if (password.equals("") || password.isEmpty()){
                    edtPassword2.setError(null);
                    boolPassword = false;
                }else {
                    if (password2.equals("") || password2.isEmpty()){
                        edtPassword2.setError(null);
                        boolPassword = false;
                    }else {
                        if (!password.equals(password2)){
                            edtPassword2.setError("Password Tidak Sesuai");
                            boolPassword = false;
                        }else if (password.equals(password2)){
                            edtPassword2.setError(null);
                            boolPassword = true;

                        }else {
                            edtPassword2.setError(null);
                            boolPassword = true;
                        }

                    }
                }

            }else if (edtEmail.getText().hashCode() == nilai){
                email = s.toString();
                Log.e("Email", "Text :"+email);

                // The pattern must match the whole text. Empty text shows the same format error as
                // malformed text.
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    edtEmail.setError(null);
                    boolEmail = true;
                }else {
                    edtEmail.setError("Format Email Salah");
                    boolEmail = false;
                }
            }else if (edtNik.getText().hashCode() == nilai){
                nik = s.toString();
                if (!TextUtils.isEmpty(nik)){
                    edtNik.setError(null);
                    boolNik = true;
                }else {
                    edtNik.setError("Nik Tidak Boleh Kosong");
                    boolNik = false;
                }
            }else if (edtNama.getText().hashCode() == nilai){
                nama = s.toString();
                if (!TextUtils.isEmpty(nama)){
                    edtNama.setError(null);
                    boolNama = true;
                }else {
                    edtNama.setError("Nama Tidak Boleh Kosong");
                    boolNama = false;
                }
            }else if (edtUsername.getText().hashCode() == nilai){
                username = s.toString();
                if (TextUtils.isEmpty(username)) {
                    edtUsername.setError("Username Tidak Boleh Kosong");
                    boolUsername = false;

                } else if (!username.matches("\\S+")) {

                    edtUsername.setError("Username Tidak Boleh Ada Spasi");
                    boolUsername = false;
                }else {
                    edtUsername.setError(null);
                    boolUsername = true;
                }
            }else if (edtHp.getText().hashCode() == nilai){
                hp = s.toString();

                if (!TextUtils.isEmpty(hp)){
                    edtHp.setError(null);
                    boolHp = true;
                }else {
                    edtHp.setError("Nomor Hp Tidak Boleh Kosong");
                    boolHp = false;
                }
            }else if (edtNamaBank.getText().hashCode() == nilai){
                namaBank = s.toString();

                if (!TextUtils.isEmpty(namaBank)){
                    edtNamaBank.setError(null);
                    boolNamaBank = true;
                }else {
                    edtNamaBank.setError("Nama Bank Tidak Boleh Kosong");
                    boolNamaBank = false;
                }
            }else if (edtRekening.getText().hashCode() == nilai){
                rekening = s.toString();

                if (!TextUtils.isEmpty(rekening)){
                    edtRekening.setError(null);
                    boolRekening = true;
                }else {
                    edtRekening.setError("Nomor Rekening Tidak Boleh Kosong");
                    boolRekening = false;
                }
            }else if (edtIntroducer.getText().hashCode() == nilai){
                // The introducer is stored without any local check. It is validated against the
                // server only later, inside the submit chain, and only when it is non-empty.
                introducer = s.toString();
            }

            ubahTombol();
        }
    };

    /**
     * Enables submit only when every listed flag is true; any single false flag, such as a
     * password mismatch, disables it again.
     */
    private void ubahTombol(){
        if (boolPassword && boolNik && boolNama && boolEmail && boolUsername && boolHp && boolReferral
                && boolNamaBank && boolNamaRek && boolRekening && boolEv) {
            btnSubmit.setEnabled(true);
        }else {
            btnSubmit.setEnabled(false);
        }
    }

    /**
     * Starts the chain with the NIK check. The try covers only making and enqueueing that request;
     * exceptions thrown later inside the callbacks are not caught here.
     */
    private void submit(){
        try {
            cekNik();
        }catch (Exception e){
            Log.e("Registe", ""+e.getMessage());
        }

    }

    /**
     * Builds a question dialog about linking the member to DMall. Each button only dismisses it,
     * and no field changes.
     */
    private void dialogRegister(){
        AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(mContext);

        alertDialogBuilder.setMessage("Akun Ini Akan Dikaitkan Dengan Akun DMall." +
                "\nApakah Member Ini Sudah Pernah Memiliki Akun DMall ?");

        alertDialogBuilder.setPositiveButton("Sudah, Coba Login",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Belum, Daftarkan.",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });

        alertDialogBuilder.setNegativeButton("Tidak",new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface arg0, int arg1) {
                arg0.dismiss();
            }
        });


        AlertDialog alertDialog = alertDialogBuilder.create();
        alertDialog.show();
    }


    /**
     * Looks the code up through the referral endpoint. A "failed" message means not found;
     * otherwise the found user's id goes to cekAktf. Only the Error and NotAktif outcomes show a
     * message and hide the progress bar.
     */
    private void cekReferral(String ref){
        service.getApi().cekReferral(ref).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("failed")){
                        Toast.makeText(mContext, "Referral Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                    }else {
                        // The lambda reads strCek, which cekAktf assigns just before it runs the
                        // lambda, so the value always belongs to this lookup.
                        cekAktf(response.body().getUser().getId(), () -> {
                            String status = strCek;

                            if (status.equals("Error")){
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                            }else if (status.equals("NotAktif")){
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Akun User Referral Anda Belum Aktif!", Toast.LENGTH_SHORT).show();
                            }
                        });
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Ref : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : "+t.getMessage());
            }
        });
    }

    /**
     * Uses the same lookup as cekReferral. When the introducer exists and is active, its numeric
     * user id, not the typed text, is passed to simpanRegister and becomes the recorded
     * introducer.
     */
    private void cekIntroducer(String intro){
        service.getApi().cekReferral(intro).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("failed")){
                        Toast.makeText(mContext, "Introducer Tidak Ditemukan", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtIntroducer.setError("Introducer Tidak Ditemukan");
                    }else {
                        // Works as in cekReferral, but a "Sukses" status continues registration
                        // instead of ending silently.
                        cekAktf(response.body().getUser().getId(), () -> {
                            String status = strCek;

                            if (status.equals("Error")){
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                            }else if (status.equals("NotAktif")){
                                progressBar.setVisibility(View.GONE);
                                Toast.makeText(mContext, "Akun User Introducer Anda Belum Aktif!", Toast.LENGTH_SHORT).show();
                            }else {
                                // The outer response is still in scope inside the lambda, so the
                                // id read here is the introducer that was just checked.
                                simpanRegister(response.body().getUser().getId());
                            }
                        });
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Intro : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Intro : "+t.getMessage());
            }
        });
    }


    // lanjut runs once the member's status is in strCek
    private void cekAktf(int id, final Runnable lanjut){
        // Maps a member lookup to strCek. A status other than HTTP 200 gives "Error", statusMember
        // "2" gives "Sukses", any other status "NotAktif", and a network failure "Error"; lanjut
        // runs in every case, so the caller always gets an outcome.
        service.getApi().getMember(id).enqueue(new Callback<MemberSatuResp>() {
            @Override
            public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                if (response.code() != HttpURLConnection.HTTP_OK){
                    strCek = "Error";
                }else if (response.body().getData().getStatusMember().equals("2")){
                    strCek = "Sukses";
                }else {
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
     * First link of the chain. A "success" message means the NIK is already registered, which
     * marks the field and stops; any other message with HTTP 200 moves on to cekEmail.
     */
    private void cekNik(){
        service.getApi().getNik(nik).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("success")){
                        Toast.makeText(mContext, "Nik Telah Terdaftar !", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtNik.setError("NIK Telah Terdaftar");
                    }else {
                        cekEmail();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Nik : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : "+t.getMessage());
            }
        });
    }

    /**
     * Same pattern as cekNik: "success" means the email is taken and stops the chain; anything
     * else goes on to cekUsername.
     */
    private void cekEmail(){
        service.getApi().getEmail(email).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("success")){
                        Toast.makeText(mContext, "Email Telah Terdaftar", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtEmail.setError("Email Telah Terdaftar!");
                    }else {
                        cekUsername();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek EMail : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Ref : "+t.getMessage());
            }
        });
    }

    /**
     * Checks the username through the referral endpoint, so a username counts as taken whenever
     * that endpoint finds it; "success" stops the chain, anything else goes on to cekId.
     */
    private void cekUsername(){
        service.getApi().cekReferral(username).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("success")){
                        Toast.makeText(mContext, "Username Sudah Terpakai", Toast.LENGTH_SHORT).show();
                        progressBar.setVisibility(View.GONE);
                        edtUsername.setError("Username Sudah Terpakai!");
                    }else {
                        cekId();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek Username : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error Username : "+t.getMessage());
            }
        });
    }

    /**
     * Asks the server for a member with idMember; parseInt drops the padding, so "000042" is sent
     * as 42. A "failed" message means the id is free.
     */
    private void cekId(){
        service.getApi().getMember(Integer.parseInt(idMember)).enqueue(new Callback<MemberSatuResp>() {
            @Override
            public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                if (response.code() == HttpURLConnection.HTTP_OK){
                    if (response.body().getMessage().equals("failed")){
                        // An empty introducer skips the introducer lookup and registers with 0,
                        // which simpanRegister records as "-".
                        if (!introducer.isEmpty() && !introducer.equals("")){
                            cekIntroducer(introducer);
                        }else {
                            simpanRegister(0);
                        }
                    }else {
                        // Id already taken, draw a new one and check again
                        idMember = new DecimalFormat("000000").format(new Random().nextInt(999999));
                        // The recursive call is made from an asynchronous callback, so the stack
                        // does not grow. The loop ends at the first free id, a non-200 status or a
                        // network failure.
                        cekId();
                    }
                }else {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Cek ID : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<MemberSatuResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register", "Error ID : "+t.getMessage());
            }
        });
    }

    /**
     * intro is the introducer's user id, or 0 for none. The method builds the registration map
     * from the fields the watcher filled and posts it.
     */
    private void simpanRegister(int intro){
        try{

            // A new DMall account uses the member id as its Firebase key. A linked account keeps
            // the key of the userFb matched earlier, so both records point at the same Firebase
            // node.
            if (createDmall){
                idFb = idMember;
            }else {
                idFb = userFb.getKey();
            }

            Map<String, String> user = new HashMap<>();

            user.put("id", idMember);
            user.put("email", email);
            user.put("nama", nama);
            user.put("no_hp", hp);
            user.put("nik", nik);
            user.put("username", username);
            // The referrer is the logged-in account read from SharedPref, not anything typed on
            // the form.
            user.put("referalID", String.valueOf(sharedPref.getAuthDK()));
            user.put("id_negara", "100");
            // The form has no separate account-holder field, so the member's name is used as the
            // bank account name.
            user.put("namaRekening", nama);
            user.put("no_rekening", rekening);
            user.put("namaBank", namaBank);
            user.put("password", password);

            user.put("paket", paket);
            user.put("keyFb", idFb);
            // Both fields get the chosen amount at sign-up; for example, the silver package sends
            // "500000" twice.
            user.put("ev_join", String.valueOf(evLong));
            user.put("ev", String.valueOf(evLong));

            // Zero is the no-introducer marker from cekId, stored as "-"; any other value is
            // stored as its decimal string.
            if (intro == 0){
                user.put("introducer", "-");
            }else {
                user.put("introducer", String.valueOf(intro));
            }

            service.getApi().register(user).enqueue(new Callback<UserResp>() {
                @Override
                public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                    if (response.code() == HttpURLConnection.HTTP_OK){
                        // Saves the returned user and continues to the asset step; registration
                        // counts as posted from here, even if a later step fails.
                        userReq = response.body().getUser();
                        tambahAset(sharedPref.getList());
                    }else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Failed : "+response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Register", "simpan : "+response.code());
                    }
                }

                @Override
                public void onFailure(Call<UserResp> call, Throwable t) {
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Error", Toast.LENGTH_SHORT).show();
                }
            });
        }catch (Exception e){
            progressBar.setVisibility(View.GONE);
            Toast.makeText(mContext, "Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Register", ""+e.getMessage());
        }
    }



    /**
     * Final step. It hides the progress bar, sends the payment SMS, then shows a dialog that
     * cannot be cancelled, so Close is the only way out; Close opens MainActivity.
     */
    private void berhasilDaftar(){
        progressBar.setVisibility(View.GONE);
        sendSmsSuccess();
        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
        builder.setMessage("Berhasil Mendaftarkan User Baru")
                .setIcon(R.mipmap.ic_launcher)
                .setCancelable(false)
                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.dismiss();
                        Intent intent = new Intent(mContext, MainActivity.class);
                        startActivity(intent);
                    }

                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * Finishes the host activity so Back does not return to the form. getActivity() must be
     * non-null, which holds only while the fragment is attached.
     */
    private void masukLogin(){
        Toast.makeText(mContext, "Berhasil Daftar. Silahkan Login", Toast.LENGTH_SHORT).show();
        Intent intent = new Intent(mContext, LoginActivity.class );
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Opens the MainActivity in the dka package, a different class from the one berhasilDaftar
     * starts, and finishes the host activity.
     */
    private void masukMain(){
        Intent intent = new Intent(mContext, id.calvatra.dkhalifah.dka.MainActivity.class );
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * addValueEventListener stays registered and fires on every change under "User", so listUser
     * follows the database for as long as the listener lives. A cancelled read does nothing and
     * leaves the previous list in place.
     */
    private void ambilUserDMall(){

        Query user = firebaseDatabase.getReference().child("User");
        user.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                // A fresh list per snapshot means users removed from Firebase do not linger in
                // memory.
                listUser = new ArrayList<>();
                listUser.clear();

                for(DataSnapshot isiUser: dataSnapshot.getChildren()){
                    User get = isiUser.getValue(User.class);
                    listUser.add(get);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * Integer division of Long values truncates. For example, 500000 divided by an EV value of
     * 200000 gives 2, and the remainder is dropped. A configured value of zero throws
     * ArithmeticException before any request is sent. The record is marked frozen with aset_beku
     * "1" and carries the same unique code as the SMS.
     */
    public void tambahAset(User user){
        Long aset = evLong/sharedPref.getVersiDK().getNilaiEv();
        Map<String, String> userMap = new HashMap<>();

        userMap.put("memberID", String.valueOf(idMember));
        userMap.put("asset", String.valueOf(aset));
        userMap.put("rupiah", String.valueOf(evLong));
        userMap.put("kode_unik", String.valueOf(randomSaldoInt));
        userMap.put("jenis", "aset");
        userMap.put("username", username);
        userMap.put("fb_key", idFb);
        userMap.put("aset_beku", "1");
        userMap.put("tgl_pilih", timeUtil.hariIni());

        service.getApi().postAset(userMap).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try{
                    // Only HTTP 200 continues to daftarFirebase. Because daftarFirebase and
                    // berhasilDaftar run synchronously inside this try, exceptions from them also
                    // reach the catch below and show the generic error.
                    if (response.code() == HttpURLConnection.HTTP_OK){
                        Log.e("Register", "Asset "+response.code());
                        daftarFirebase();
                    }else {
                        progressBar.setVisibility(View.GONE);
                        Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Asset : "+response.body().getMessage());
                    }
                }catch (Exception e){
                    progressBar.setVisibility(View.GONE);
                    Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Asset : "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                progressBar.setVisibility(View.GONE);
                Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Register", "simpan : "+t.getMessage());
            }
        });

    }

    /**
     * Scans every cached user. A match needs the typed username to equal the stored username
     * lowercased, and the HashPassword of the typed password to equal the stored hash. The typed
     * name is not lowercased, so "ABC" matches nothing while "abc" can. A matched account whose
     * DkId is neither null nor "-" counts as already linked.
     */
    public void cekUserFirebase(){
        String dmallUser = edtUserDmall.getText().toString();
        String dmallPass = edtPassDmall.getText().toString();

        // With no cached users, nothing happens: no message, and all flags stay as they were.
        if (listUser != null && !listUser.isEmpty()){
            for (int a = 0; a < listUser.size(); a++){
                if (dmallUser.equals(listUser.get(a).getUsername().toLowerCase())){
                    hasUser = 1;

                    String password = HashPassword.generatePassword(dmallPass);

                    if (password.equals(listUser.get(a).getPassword())){
                        userFb = listUser.get(a);
                        userFb.setMerkHp(Build.MANUFACTURER);
                        userFb.setModelHp(Build.MODEL);
                        isPassword = 1;

                        // An empty or "-" DkId means the account is not linked yet, so isConnect
                        // stays zero.
                        if (userFb.getDkId() == null || userFb.getDkId().equals("-")){

                        }else {
                            isConnect = 1;
                        }
                    }
                }
            }

            // There are three outcomes. A match that is already linked shows a message, keeps
            // dmallLogin false and resets the counters. A free match sets dmallLogin and hides the
            // check button so the result cannot be re-run. Anything else reports wrong data and
            // resets the counters.
            if (hasUser > 0 && isPassword > 0){
                if (isConnect > 0){
                    dmallLogin = false;
                    txtCekDmall.setVisibility(View.VISIBLE);
                    txtCekDmall.setText("Akun DMall Yang Anda Masukkan Sudah Dikaitkan");
                    hasUser = 0;
                    isPassword = 0;
                    isConnect = 0;
                }else {
                    dmallLogin = true;
                    btnCek.setVisibility(View.GONE);
                    txtCekDmall.setVisibility(View.VISIBLE);
                    txtCekDmall.setText("Berhasil Konek Akun DMall");
                }
            }else {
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
     * Reads the EV node for the logged-in key once. An existing record is loaded so tambahEv
     * appends to its lists. A missing one is created with the username as key, empty lists and
     * total "0". Read errors are ignored.
     */
    private void userSudahAda(){

        firebaseDatabase.getReference().child("EV").child(sharedPref.getAuth()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                if (dataSnapshot.exists()){
                    Log.e("Register", "DataSnapshot Exist : ");

                    ev = dataSnapshot.getValue(EV.class);
                    ev.setId(dataSnapshot.getKey());

                    // A stored record without a total is given "0" so tambahEv can parse it as a
                    // number.
                    if (ev.getTotalEV() == null){
                        ev.setTotalEV("0");
                    }

                    // The lists are taken from the stored record, so the new deposit is appended
                    // after earlier ones instead of replacing them.
                    idKontrakEv = ev.getIdKontrak();
                    jumlahEv = ev.getJumlah();
                    statusEv = ev.getStatus();

                    tambahEv(ev.getId());

                }else {
                    Log.e("Register", "DataSnapshot Not Exist : ");
                    String key = username;
                    ev = new EV(key, username, nama, username, hp, "0",
                            new ArrayList<String>(), new ArrayList<String>(), new ArrayList<Long>());
                    tambahEv(username);
                }

            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {

            }
        });
    }

    /**
     * The new-account branch builds a User and a default Merchant, both keyed by idMember. The
     * linking branch stamps the matched userFb with the member id and status "3" and writes it
     * back under its own key. setValue calls are not awaited; berhasilDaftar runs right after,
     * whatever the outcome of the writes.
     */
    private void daftarFirebase(){

        if (createDmall){
            String key = idMember;
            String memberID = idMember;
            String etUsername = username;
            // The referrer stored in Firebase is the username of the account held in SharedPref;
            // the server copy uses the account id instead.
            String referalID = sharedPref.getList().getUsername();
            String etNama = nama;
            String ktp = nik;
            String edtNohp = hp;
            String etEmail = email;
            String URL = urlFotoAwal;
            String date = timeUtil.hariIni();
            // Stores the same HashPassword form that cekUserFirebase compares against, so a later
            // DMall check with this password can match.
            String passHash = HashPassword.generatePassword(password);


            // Positional constructor call; the argument order must match User's constructor
            // exactly, because a swapped pair of strings would still compile.
            User newUser = new User(key, etUsername, "-", memberID, "-", "1", "-", referalID, "-", etNama, ktp, "100", edtNohp, etEmail, URL, "-", date, "0", "1", "3", passHash);

            String keyMerch = idMember;
            String namaMerch = newUser.getNama();
            String deskripsi = "Deskripsi";
            String alamat = "Alamat";
            // Placeholder merchant data; real location, description and business type are not
            // collected on this form.
            Double latitude = 0.0;
            Double longitude = 0.0;
            String usaha = "Jenis";
            ArrayList<String> jenisUsaha = this.jenisUsaha;
            String hpMerch = hp;
            String postDate = timeUtil.hariIni();
            String editDate = timeUtil.hariIni();
            ArrayList<String> url = urlFoto;
            String sisaBelanja = "0";
            Merchant merchant = new Merchant(keyMerch, namaMerch, deskripsi, alamat, latitude, longitude, usaha, jenisUsaha, hpMerch, "-", postDate, editDate, sisaBelanja, url);


            newUser.setPoint("0");
            newUser.setModelHp(Build.MODEL);
            newUser.setMerkHp(Build.MANUFACTURER);
            newUser.setMemberID(idMember);
            newUser.setPhone(newUser.getPhone());
            // The key is set to the member id to match the node path used below.
            newUser.setKey(idMember);

            final DatabaseReference databaseReference = firebaseDatabase.getReference().child("User").child(idMember);
            final DatabaseReference daftarMerchant = firebaseDatabase.getReference().child("Merchant").child(idMember);

            databaseReference.setValue(newUser);
            daftarMerchant.setValue(merchant);
        }else {
            final DatabaseReference databaseReference = firebaseDatabase.getReference().child("User").child(userFb.getKey());

            userFb.setDkId(idMember);
            userFb.setMemberID(idMember);
            userFb.setStatus_member("3");

            databaseReference.setValue(userFb);
        }

        berhasilDaftar();

    }

    /**
     * Marks the logged-in account from SharedPref with the new member id, writes it under its auth
     * key, then records the deposit through tambahEv keyed by the username.
     */
    private void simpanUser(User newUser){

        final DatabaseReference databaseReference = firebaseDatabase.getReference().child("User").child(sharedPref.getAuth());

        User simpanUser = sharedPref.getList();
        simpanUser.setDkId(String.valueOf(idMember));

        databaseReference.setValue(simpanUser);

        tambahEv(username);
    }

    /**
     * Writes the merchant under the username key with the new user's phone, then records the
     * deposit through tambahEv under the same key.
     */
    private void simpanMerchant(User newUser, Merchant merchant){

        final DatabaseReference daftarMerchant = firebaseDatabase.getReference().child("Merchant").child(username);

        merchant.setHp(newUser.getPhone());
        merchant.setKey(username);

        daftarMerchant.setValue(merchant);

        tambahEv(username);
    }

    /**
     * The new total is the stored total plus the chosen amount; for example, "300000" plus 200000
     * gives 500000. Long.valueOf throws NumberFormatException if the stored total is not numeric.
     */
    private void tambahEv(String key){
        Long jumlahBaru = Long.valueOf(0);

        if (ev.getTotalEV() != null){
            Log.e("Register", "TambahEv : "+ev.getTotalEV());
            jumlahBaru =  Long.valueOf(ev.getTotalEV()) + evLong;
        }else {
            jumlahBaru = evLong;
        }

        // Appends the same amount with contract id "1" and status "Deposit" as one new entry in
        // each parallel list, keeping all three the same length.
        jumlahEv.add(evLong);
        idKontrakEv.add("1");
        statusEv.add("Deposit");

        ev.setJumlah(jumlahEv);
        ev.setIdKontrak(idKontrakEv);
        ev.setStatus(statusEv);
        ev.setTotalEV(String.valueOf(jumlahBaru));
        firebaseDatabase.getReference().child("EV").child(key);
    }

    private void sendSmsSuccess(){

        // The payment total adds the unique code to the chosen amount. For example, 500000 plus
        // code 42 gives 500042, which is the figure the package label showed and the kode_unik
        // sent with the asset.
        Long totalBayar = evLong+randomSaldoInt;

        String isi= "Permintaan pembukaan akun anda telah kami terima. " +
                "Silahkan lakukan transfer senilai "+kurensi.format(totalBayar) +" ke rekening BNI " +
                "atas nama PT. Contoh Abadi dengan nomor rekening 1234567890. Pastikan nominal " +
                "transfer disertakan dengan kode unik, kemudian upload bukti transfer ke whatsapp admin di 080000000000.";

        // The message is sent to the phone number typed on the form.
        SmsBody smsBody = new SmsBody("YOUR_SMS_KEY", "YOUR_SMS_KEY", hp, isi);

        smsService.getApi().kirimPassword(smsBody).enqueue(new Callback<SmsResp>() {
            @Override
            public void onResponse(Call<SmsResp> call, Response<SmsResp> response) {
                try{
                    // A response body of null makes getText throw; the catch below turns that into
                    // the generic SMS error toast. Any text other than "Success" shows the status
                    // code and the returned text.
                    if (response.body().getText().equals("Success")){
                        Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, "Terjadi Kesalahan : "+response.code()+"\n"+response.body().getText(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception e){
                    Log.e("SMS", ""+e.getLocalizedMessage());
                    Toast.makeText(mContext, "Terjadi Kesalahan Mengirim SMS", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<SmsResp> call, Throwable t) {
                // A failed SMS only shows a toast; the registration and Firebase writes are
                // already done and are not undone.
                Toast.makeText(mContext, "Failure : Gagal Mengirim Pesan", Toast.LENGTH_SHORT).show();
            }
        });
    }



}
