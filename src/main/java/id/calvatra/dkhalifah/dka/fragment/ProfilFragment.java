/*
 * Shows the signed-in member's profile and drives account activation. It switches among a
 * registration form, a profile panel and an activation panel according to the member status the
 * server returns. ambilUser fetches the member, goes through ambilAsset when the status is "3" or
 * "4", and lets tampilUser pick the panel, while ambilBank and tampilBank fill in the bank
 * details. Registration runs submit, cekNik, simpanRegister and tambahAset, then sendSmsSuccess
 * and a fresh ambilUser. Proof upload runs showPictureDialog, then onActivityResult (which builds
 * fotoBukti), then simpan, with memberReq, aset, paket, evLong and randomSaldoInt carrying state
 * between the asynchronous callbacks.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.util.Log;
import android.util.Patterns;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.firebase.dynamiclinks.DynamicLink;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.ShortDynamicLink;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.dka.SmsBody;
import id.calvatra.dkhalifah.model.dka.SmsResp;
import id.calvatra.dkhalifah.model.dka.request.AssetsReq;
import id.calvatra.dkhalifah.model.dka.request.BankUserReq;
import id.calvatra.dkhalifah.model.dka.request.MemberReq;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.BankUserResp;
import id.calvatra.dkhalifah.model.dka.response.MemberSatuResp;
import id.calvatra.dkhalifah.model.dka.response.Message;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.SmsService2;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.SendNotification;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.HashMap;
import java.util.Locale;
import java.util.Map;
import java.util.Random;

import okhttp3.MediaType;
import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Every network call here is a Retrofit enqueue. Its callback runs later on the main thread, so
 * code after a call does not wait for its result. The follow-up steps are chained inside the
 * callbacks instead.
 */
public class ProfilFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    /**
     * mParam1 and mParam2 are read back from the arguments in onCreate.
     */
    private String mParam1;
    private String mParam2;

    public static final int REQUEST_IMAGE  = 100;

    private  SwipeRefreshLayout swipeRefreshLayout;
     private SharedPref sharedPref;
     private MemberReq  memberReq;
     private  BankUserResp bankUserResp;
     private UserService service;
     private UserReq userReq;
     private AssetsReq aset;
    /**
     * mContext is static, so it is shared by every instance of this fragment and holds whatever
     * getContext returned in the most recent onCreateView. Toasts, dialogs, SharedPref and Glide
     * here all use it.
     */
    private static Context mContext;
    private TextView txtNama,txtKirim,txtKirim2,txtPemberitahuan,txtPaket,btnPaket,txtUsername,txtMemberId,txtTelepon,txtEmail,txtNik,txtBiaya,txtNamaBank,txtNomorRek,txtNamaRek,txtReferral;
    private Button btnDaftar,btnBukti;
    private EditText edtNik,edtNama,edtEmail,edtHp,edtRekening,edtNamaRek,edtNamaBank;
    private LinearLayout llData,llUser,llAktivasi;
    private ImageView imgProfil,imgBukti;
    RadioButton rbReguler,rbSilver,rbGold,rbPlatinum;
    /**
     * These seven strings mirror the registration inputs through contentWatcher and are what
     * simpanRegister sends. paket starts as "reguler" to match the default price set in evLong.
     */
    private String nik,nama,email,hp,rekening,namaRek,namaBank,paket = "reguler";
    RadioGroup rgPaket;
    /**
     * evLong is the package price in rupiah chosen by either package RadioGroup: 200000 for
     * reguler, 500000 for silver, 1000000 for gold and 3000000 for platinum. tambahAset and
     * sendSmsSuccess both read it.
     */
    private Long evLong;
    /**
     * randomSaldoInt is the numeric form of randomSaldo. It is sent as kode_unik in tambahAset and
     * added to the price in the SMS total.
     */
    int randomSaldoInt = 0;
    private BankUserReq bank;

    private TimeUtil timeUtil;
    SendNotification sendNotification;
    String randomSaldo;
    MultipartBody.Part fotoBukti;
    private ImageButton btnShare,btnCopy;
    Locale localeID;
    NumberFormat kurensi;
     SmsService2 smsService;
    /**
     * isUpload becomes true only after onActivityResult has shown a cropped picture. The upload
     * button checks it before calling simpan.
     */
    Boolean isUpload = false;



    public ProfilFragment() {
        // Required empty public constructor

    }

    /**
     * Use this factory method to create a new instance of
     * this fragment using the provided parameters.
     *
     * @param param1 Parameter 1.
     * @param param2 Parameter 2.
     * @return A new instance of fragment ProfilFragment.
     */
    public static ProfilFragment newInstance(String param1, String param2) {
        ProfilFragment fragment = new ProfilFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        // The arguments travel in the Bundle, which the framework keeps when it recreates the
        // fragment, so onCreate can read them back.
        fragment.setArguments(args);
        return fragment;
    }
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getArguments is null when the fragment was built with the plain constructor, and both
        // params then stay null.
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // Inflate the layout for this fragment
        View view =  inflater.inflate(R.layout.fragment_profil_dka, container, false);
        // All views are bound first, because the listeners and the network calls started below
        // write into these fields.
        sendNotification = new SendNotification();
        txtNama = view.findViewById(R.id.txt_nama);
        txtUsername = view.findViewById(R.id.txt_username);
        txtMemberId = view.findViewById(R.id.txt_member_id);
        txtTelepon = view.findViewById(R.id.txt_hp);
        txtEmail = view.findViewById(R.id.txt_email);
        txtNik = view.findViewById(R.id.txt_nik);
        txtNamaBank = view.findViewById(R.id.txt_nama_bank);
        txtKirim = view.findViewById(R.id.txt_kirim);
        txtKirim2 = view.findViewById(R.id.txt_kirim2);
        txtBiaya = view.findViewById(R.id.txt_bayar);
        txtNamaRek = view.findViewById(R.id.txt_nama_rek);
        txtPaket = view.findViewById(R.id.txt_paket);
        btnPaket = view.findViewById(R.id.btn_paket);
        txtNomorRek = view.findViewById(R.id.txt_nomor_rek);
        txtPemberitahuan = view.findViewById(R.id.aktivasi_judul);
        llData = view.findViewById(R.id.ll_data);
        llUser = view.findViewById(R.id.ll_user);
        llAktivasi = view.findViewById(R.id.ll_aktivasi);
        btnBukti = view.findViewById(R.id.btn_upload_bukti);
        imgProfil = view.findViewById(R.id.img_profil);
        imgBukti = view.findViewById(R.id.img_upload);
        txtReferral = view.findViewById(R.id.txt_referral);
        btnShare = view.findViewById(R.id.btn_share);
        btnCopy = view.findViewById(R.id.btn_copy);
        swipeRefreshLayout = view.findViewById(R.id.swipeRefresh);
        timeUtil = new TimeUtil();
        smsService =new SmsService2();
        edtNik = view.findViewById(R.id.edt_nik);
        edtNama = view.findViewById(R.id.edt_nama);
        edtEmail = view.findViewById(R.id.edt_email);
        edtHp = view.findViewById(R.id.edt_hp);
        edtRekening = view.findViewById(R.id.edt_rekening);
        edtNamaRek = view.findViewById(R.id.edt_nama_rekening);
        edtNamaBank = view.findViewById(R.id.edt_bank);
        btnDaftar = view.findViewById(R.id.btn_daftar);
        rgPaket = view.findViewById(R.id.paket);
        rbReguler = view.findViewById(R.id.paket_reguler);
        rbSilver = view.findViewById(R.id.paket_silver);
        rbGold = view.findViewById(R.id.paket_gold);
        rbPlatinum = view.findViewById(R.id.paket_platinum);

        // The "000" pattern pads to three digits, and nextInt(999) yields 0 to 998, so randomSaldo
        // runs from "000" to "998". For 7 the reguler label reads "Reguler - Rp. 200.007".
        DecimalFormat rateFormat = new DecimalFormat("000");
        randomSaldo  = rateFormat.format(new Random().nextInt(999));
        rbReguler.setText("Reguler - Rp. 200."+randomSaldo);
        rbSilver.setText("Silver - Rp. 500."+randomSaldo);
        rbGold.setText("Gold - Rp. 1.000."+randomSaldo);

        // Parsing the padded string gives back the plain number, e.g. "007" becomes 7.
        randomSaldoInt = Integer.parseInt(randomSaldo);
        // These defaults match the reguler choice, so registering without touching the package
        // group sends a 200000 price. The empty strings keep the form fields non-null until the
        // user types or tampilUser prefills them.
        evLong = 200000L;
        nik = "";
        nama = "";
        email = "";
        hp = "";
        rekening = "";
        namaRek = "";
        namaBank = "";


        // This Indonesian-locale currency format is used for the activation fee text and for the
        // SMS total.
        localeID = new Locale("in", "ID");
        kurensi = NumberFormat.getCurrencyInstance(localeID);


        // Setup depends on the stored user and config in SharedPref. Any exception here, such as a
        // null stored user, is caught at the bottom and ends setup at the point where it was
        // thrown.
        try {
            mContext = getContext();
            service = new UserService();
            sharedPref = new SharedPref(mContext);
            userReq = sharedPref.getUser();
            // The refresh indicator starts on and all three panels stay hidden until tampilUser,
            // reached from ambilUser, shows one of them.
            swipeRefreshLayout.setRefreshing(true);
            llAktivasi.setVisibility(View.GONE);
            llUser.setVisibility(View.GONE);
            llData.setVisibility(View.GONE);
            Log.e("PROFIL",userReq.getNik()+"");
            Log.e("PROFIL",userReq.getId()+"");
            // One shared contentWatcher serves all seven inputs and tells them apart inside
            // afterTextChanged.
            edtNik.addTextChangedListener(contentWatcher);
            edtNama.addTextChangedListener(contentWatcher);
            edtEmail.addTextChangedListener(contentWatcher);
            edtHp.addTextChangedListener(contentWatcher);
            edtRekening.addTextChangedListener(contentWatcher);
            edtNamaRek.addTextChangedListener(contentWatcher);
            edtNamaBank.addTextChangedListener(contentWatcher);

            // When the config flags isRekening, both payment hints show the configured bank,
            // account number and account name. Otherwise both hints are hidden.
            if (sharedPref.getVersiDK().isRekening){
                txtKirim.setVisibility(View.VISIBLE);
                txtKirim2.setVisibility(View.VISIBLE);
                txtKirim.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank "+sharedPref.getVersiDK().bank+".\nNomor Rekening : "+sharedPref.getVersiDK().noRek+" A.N "+sharedPref.getVersiDK().namaRek);
                txtKirim2.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank "+sharedPref.getVersiDK().bank+".\nNomor Rekening : "+sharedPref.getVersiDK().noRek+" A.N "+sharedPref.getVersiDK().namaRek);

            }else {
                txtKirim.setVisibility(View.GONE);
                txtKirim2.setVisibility(View.GONE);
            }

            // The referral link is built only once. When none is stored, a short Firebase Dynamic
            // Link on the member's auth id is requested; on success it is shown and saved, so
            // later views read it straight from SharedPref. A failed request leaves txtReferral
            // unchanged and saves nothing.
            if (sharedPref.getReferralLink().equals("")){
                FirebaseDynamicLinks.getInstance()
                        .createDynamicLink()
                        .setLink(Uri.parse("https://referral.example/"+sharedPref.getAuthDK()))
                        .setDomainUriPrefix("https://links.example")
                        .setAndroidParameters(
                                new DynamicLink.AndroidParameters.Builder()
                                        .build())
                        .buildShortDynamicLink().addOnCompleteListener(new OnCompleteListener<ShortDynamicLink>() {
                    @Override
                    public void onComplete(@NonNull Task<ShortDynamicLink> task) {
                        if (task.isSuccessful()) {
                            // Short link created
                            Uri shortLink = task.getResult().getShortLink();
                            txtReferral.setText(shortLink.toString());

                            Uri flowchartLink = task.getResult().getPreviewLink();
                            sharedPref.setReferralLink(shortLink.toString());
                        }
                    }
                });
            }else {
                txtReferral.setText(sharedPref.getReferralLink());
            }

            // ambilUser and ambilBank run in parallel. Each turns the refresh indicator off in its
            // own display step, so it stops when the first of them finishes.
            ambilUser();
            ambilBank();
            btnCopy.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This copies whatever txtReferral shows at the moment, which is the layout
                    // text if the link request has not completed.
                    Tools.copyToClipboard(mContext,txtReferral.getText().toString());
                }
            });
            btnShare.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // This sends the referral text as plain text to any app that handles
                    // ACTION_SEND.
                    Intent sendIntent = new Intent();
                    sendIntent.setAction(Intent.ACTION_SEND);
                    sendIntent.putExtra(Intent.EXTRA_TEXT, txtReferral.getText().toString());
                    sendIntent.setType("text/plain");
                    startActivity(sendIntent);
                }
            });
            // Pull to refresh reloads only the member and, through it, the asset. The bank data is
            // not reloaded.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ambilUser();
                }
            });

            imgBukti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureDialog();
                }
            });
            // The upload runs only after a cropped picture was picked. simpan also needs aset,
            // which is loaded only for status "3" or "4", the states that show the activation
            // panel holding this button.
            btnBukti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    if (isUpload){
                        swipeRefreshLayout.setRefreshing(true);
                        simpan();
                    }else {
                        Toast.makeText(mContext, "Anda Belum Melakukan Upload Foto", Toast.LENGTH_SHORT).show();
                    }

                }
            });
            // dialogUpgrade reads memberReq, so this button is useful only after ambilUser has
            // stored a member.
            btnPaket.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    dialogUpgrade();
                }
            });
            // Maps the checked radio id to a package name and its rupiah price. An id outside the
            // four cases leaves both fields unchanged.
            rgPaket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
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
                }
            });
        }catch (Exception e){
            // Setup failures only toast and log; the inflated view is still returned below.
            Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
            Log.e("PROFIL",e.getMessage()+"");
        }

        return  view;
    }

    /**
     * Shows a package dialog that offers only packages above the member's current one. It
     * dereferences memberReq, so it must run after ambilUser has stored a member.
     */
    public void dialogUpgrade() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_paket_dka);
        dialog.setCancelable(true);
        // The window attributes are copied before show and applied after it, so the shown dialog
        // wraps its content in both directions.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        RadioGroup rgPaket;
        TextView txtPaket;
        RadioButton paketReguler, paketSilver, paketGold, paketPlatinum;
        Button btnClose, btnSimpan;

        rgPaket = dialog.findViewById(R.id.paket);
        txtPaket = dialog.findViewById(R.id.txt_paket);
        paketReguler = dialog.findViewById(R.id.paket_reguler);
        paketSilver = dialog.findViewById(R.id.paket_silver);
        paketGold = dialog.findViewById(R.id.paket_gold);
        paketPlatinum = dialog.findViewById(R.id.paket_platinum);
        btnClose = dialog.findViewById(R.id.btn_close);
        btnSimpan = dialog.findViewById(R.id.btn_tambah);


        // A null package shows a dash instead of a name.
        if (memberReq.getPaketClass() != null){
            txtPaket.setText("Paket Anda Saat Ini : "+memberReq.getPaketClass());
        }else {
            txtPaket.setText("Paket Anda - ");
        }
        // Platinum is never offered here. Each branch hides the current and lower packages, and
        // the labels give the price difference: reguler to gold is 1000000 − 200000, shown as
        // +800.000. Gold and platinum have nothing higher to offer, so the save button is hidden
        // for them. A null or unknown package leaves the other options as the layout sets them.
        paketPlatinum.setVisibility(View.GONE);
        if ("reguler".equals(memberReq.getPaketClass())) {
            paketReguler.setVisibility(View.GONE);
            paketSilver.setVisibility(View.VISIBLE);
            paketGold.setVisibility(View.VISIBLE);
            paketSilver.setText("Silver - +Rp. 300.000");
            paketGold.setText("Gold - +Rp. 800.000");
            btnSimpan.setVisibility(View.VISIBLE);
        } else if ("silver".equals(memberReq.getPaketClass())) {
            paketReguler.setVisibility(View.GONE);
            paketSilver.setVisibility(View.GONE);
            paketGold.setVisibility(View.VISIBLE);
            paketGold.setText("Gold - +Rp. 500.000");
            btnSimpan.setVisibility(View.VISIBLE);
        } else if ("gold".equals(memberReq.getPaketClass())) {
            paketReguler.setVisibility(View.GONE);
            paketSilver.setVisibility(View.GONE);
            paketGold.setVisibility(View.GONE);
            btnSimpan.setVisibility(View.GONE);
        }else if ("platinum".equals(memberReq.getPaketClass())) {
            paketReguler.setVisibility(View.GONE);
            paketSilver.setVisibility(View.GONE);
            paketGold.setVisibility(View.GONE);
            paketPlatinum.setVisibility(View.GONE);
            btnSimpan.setVisibility(View.GONE);
        }
        // This uses the same mapping as the form's group and writes the same fragment fields paket
        // and evLong. A choice here therefore also changes what a later registration or SMS would
        // use.
        rgPaket.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup group, int checkedId) {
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
            }
        });
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });
        btnSimpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                }
        });
        dialog.show();

        dialog.getWindow().setAttributes(lp);
    }
    /**
     * Uploads the transfer proof as a multipart request with the member auth id, the loaded asset
     * id, today's date and fotoBukti. It needs aset from ambilAsset and fotoBukti from
     * onActivityResult.
     */
    private void simpan() {
        Map<String,String> map = new HashMap<>();
        map.put("tgl_upload",timeUtil.hariIni());
        RequestBody requestTgl = RequestBody.create(MultipartBody.FORM,timeUtil.hariIni());
        RequestBody requestMember = RequestBody.create(MultipartBody.FORM,sharedPref.getAuthDK());
        RequestBody requestIdAset = RequestBody.create(MultipartBody.FORM,String.valueOf(aset.getId()));
        Log.e("Profil","Mau Simpan");

        service.getApi().fotoAset(requestMember,requestIdAset,requestTgl,fotoBukti).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                // The indicator stops on any response. A non-200 code ends here without a message.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    if (response.code() == 200) {
                        // The server signals success with the message "success"; any other message
                        // is shown as a toast.
                        if (response.body().getMessage().equals("success")) {
                            // The admin notification has its own try block, so a failure there is
                            // only logged and the success dialog still shows.
                            try {
                                sendNotification.sendNotificationAdmin(sharedPref.getList().getNama(),sharedPref.getKonfig().getToken());
                            }catch (Exception e){
                                Log.e("Notif",""+e.getLocalizedMessage());
                                e.printStackTrace();
                            }

                            final AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Foto Berhasil Diupload !").setIcon(R.mipmap.ic_launcher).setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            dialog.dismiss();
                                        }
                                    });

                            AlertDialog alert = builder.create();
                            alert.show();
                            // Dismissing the dialog reloads the member, so a server-side status
                            // change to "4" switches the panel to the waiting state.
                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {

                                    swipeRefreshLayout.setRefreshing(true);
                                    ambilUser();
                                }
                            });

                        } else {
                            Toast.makeText(mContext, "" + response.body().getMessage(), Toast.LENGTH_SHORT).show();
                            Log.e("Profil", "Error : " + response.message());
                        }
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Error " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Profil", "Error : " + e.getMessage());
                }


            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {

                Toast.makeText(mContext, "Failure "+t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Profil","Failure : "+t.getMessage());
            }
        });
    }

    /**
     * Opens the image cropper with guidelines on. Passing this fragment routes the result to
     * onActivityResult below.
     */
    public void showPictureDialog() {

        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(mContext, this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Uri uri;
        Log.e("Profil","Foto Pilih");

        // Only the cropper's request code is handled; other results are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE) {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK) {
                uri = result.getUri();
                try {
                    // The bitmap is used only for the preview. The upload body is built from the
                    // file at the URI's path.
                    Bitmap bitmap = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), uri);
                    // fotoBukti is cleared first, so a URI without a path leaves no stale part
                    // from an earlier pick.
                    fotoBukti = null;
                    Log.e("Profil","Foto try");
                    if (uri.getPath() != null) {
                        File file = new File(uri.getPath());
                        RequestBody reqBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        // The multipart field is named "file" and keeps the cropped file's name.
                        fotoBukti = MultipartBody.Part.createFormData("file", file.getName(), reqBody);
                    }
                    Log.e("Profil","Foto setBitmap");
                    imgBukti.setImageBitmap(bitmap);
                    isUpload = true;
                    isUpload = true;
                } catch (IOException e) {
                    // An IOException from getBitmap lands here before fotoBukti or isUpload
                    // change, so the previous pick stays in effect.
                    e.printStackTrace();
                }
            } else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE) {
                // A cropper error is shown with its cause; a cancelled crop falls through both
                // branches silently.
                Toast.makeText(mContext, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }
    /**
     * Fetches the member by the stored auth id parsed as an int. A non-numeric id makes
     * Integer.parseInt throw before any call is made.
     */
    private void ambilUser() {
        Log.e("Profil Awal","Ambil User : "+sharedPref.getAuthDK());
        service.getApi().getMember(Integer.parseInt(sharedPref.getAuthDK())).enqueue(new Callback<MemberSatuResp>() {
            @Override
            public void onResponse(Call<MemberSatuResp> call, Response<MemberSatuResp> response) {
                try {
                    if (response.code() == 200) {
                        memberReq = response.body().getData();
                        Log.e("Profilll","Ambil User : "+response.body().getData().getNama());
                        // Stores the member's autoWD setting in SharedPref on each successful
                        // load.
                        sharedPref.setAutoWD(memberReq.getAutoWD());
                        // Statuses "3" and "4" need the asset first, for the fee text and, under
                        // "4", for the proof photo. They go through ambilAsset, which then calls
                        // tampilUser; every other status goes straight to tampilUser. A null
                        // status throws here and is caught as a toast.
                        if (memberReq.getStatusMember().equals("3") || memberReq.getStatusMember().equals("4")) {
                            ambilAsset();
                            Log.e("Profilll","Ambil User : "+sharedPref.getAuthDK());
                        } else {
                            tampilUser();
                            Log.e("Profilll","Ambil User : "+sharedPref.getAuthDK());
                        }
                    }else {
                        Log.e("Profilll","Ambil User : "+response.code());
                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Ada Kesalahan : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Profil", "Kesalahan : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<MemberSatuResp> call, Throwable t) {
                Log.e("Profil", "Error : " + t.getMessage());
                Toast.makeText(mContext, "Terjadi Error", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Loads the member's assets and keeps only the first. An empty list throws in get(0), and the
     * catch shows a toast without calling tampilUser.
     */
    private void ambilAsset() {

        service.getApi().getAsetByUser(Integer.parseInt(sharedPref.getAuthDK())).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {


                try {
                    if (response.code() == 200) {

                        aset = response.body().getData().get(0);
                        // The fee shown is rupiah plus the unique code. For example, 500000 + 123
                        // = 500123, formatted as Indonesian currency.
                        txtBiaya.setText("Biaya Aktivasi Anda : "+kurensi.format(aset.getRupiah()+aset.getKodeUnik())+"");
                        tampilUser();

                    }
                } catch (Exception e) {
                    Toast.makeText(mContext, "Ada Kesalahan Ambil Aset : " + e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Profil", "Kesalahan Aset: " + e.getMessage());
                }

            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Log.e("Profil", "Error Aset : " + t.getMessage());
                Toast.makeText(mContext, "Terjadi Error Ambil Aset", Toast.LENGTH_SHORT).show();

            }
        });
    }
    /**
     * Chooses the panel from the member status: "1" is the registration form, "2" the profile, "3"
     * activation awaiting proof, and "4" awaiting admin verification. isAktif is set true only for
     * "2". Any other status changes no panel but still stops the indicator.
     */
    private  void tampilUser(){
        Log.e("Profil","Tampil User : "+memberReq.getStatusMember());
        swipeRefreshLayout.setRefreshing(false);
        if (memberReq.getStatusMember().equals("1")){
            Log.e("Profil","Tampil User 1 : "+memberReq.getStatusMember());
            llData.setVisibility(View.VISIBLE);
            llUser.setVisibility(View.GONE);
            llAktivasi.setVisibility(View.GONE);
            try {
                // The form is prefilled from the stored user. Each setText fires contentWatcher,
                // which copies the same values into the fields again and flags empty ones. The
                // bank fields are reset to empty.
                nik = userReq.getNik();
                nama = userReq.getNama();
                email = userReq.getEmail();
                hp = userReq.getNoHp();
                rekening = "";
                namaRek = "";
                namaBank = "";

                edtNik.setText(nik);
                edtNama.setText(nama);
                edtEmail.setText(email);
                edtHp.setText(hp);
                // The account-name input defaults to the member's name.
                edtNamaRek.setText(nama);
                sharedPref.setIsAktif(false);
                // The listener is set each time status "1" is shown, and each set replaces the
                // previous one.
                btnDaftar.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        submit();
                    }
                });
            }catch (Exception e){
                Log.e("Tampil User","Error : "+e.getMessage());
            }
        }else if (memberReq.getStatusMember().equals("2")){
            Log.e("Profil","Tampil User 2 : "+memberReq.getStatusMember());
            llData.setVisibility(View.GONE);
            llUser.setVisibility(View.VISIBLE);
            llAktivasi.setVisibility(View.GONE);
            txtNama.setText(userReq.getNama());
            txtUsername.setText(userReq.getUsername());
            txtMemberId.setText(userReq.getId()+"");
            txtTelepon.setText(userReq.getNoHp());
            txtEmail.setText(userReq.getEmail());
            txtNik.setText(userReq.getNik());
            // The upgrade button is hidden for platinum, the highest package. A null package
            // leaves both the package text and the button as they were.
            if (memberReq.getPaketClass() != null) {
                txtPaket.setText("Paket : " + memberReq.getPaketClass());
                if(memberReq.getPaketClass().equals("platinum")){
                    btnPaket.setVisibility(View.GONE);
                }else {
                    btnPaket.setVisibility(View.VISIBLE);
                }

            }
            sharedPref.setIsAktif(true);
            Tools.displayImageRound(mContext,imgProfil, R.drawable.photo_male_2);
        }else if (memberReq.getStatusMember().equals("3")){
            Log.e("Profil","Tampil User 3 : "+memberReq.getStatusMember());
            sharedPref.setIsAktif(false);
            llData.setVisibility(View.GONE);
            llUser.setVisibility(View.GONE);
            llAktivasi.setVisibility(View.VISIBLE);
            txtPemberitahuan.setText("Akun Anda Masih Belum Aktif. Silahkan Lakukan Transfer dan Upload Bukti Transfer");
        }else if (memberReq.getStatusMember().equals("4")){
            Log.e("Profil","Tampil User 4 : "+memberReq.getStatusMember());
            sharedPref.setIsAktif(false);
            llData.setVisibility(View.GONE);
            llUser.setVisibility(View.GONE);
            llAktivasi.setVisibility(View.VISIBLE);
            txtPemberitahuan.setText("Sedang Menunggu Verifikasi Admin");
            // Status "4" relies on aset set by ambilAsset just before this call. The proof image
            // and the upload button are disabled and hidden so nothing is re-uploaded while
            // verification is pending.
            Glide.with(mContext).load(aset.getFoto()).into(imgBukti);
            imgBukti.setEnabled(false);
            btnBukti.setEnabled(false);
            btnBukti.setVisibility(View.GONE);
        }
    }
    /**
     * Starts the registration chain. The step where the chain stops turns the indicator off,
     * except after a successful asset post, when ambilUser does.
     */
    private  void submit(){
        swipeRefreshLayout.setRefreshing(true);
        cekNik();
    }
    /**
     * The server answers "success" when the NIK is already registered, so success means a
     * duplicate. A duplicate stops registration with an error on the field; any other message
     * continues to simpanRegister.
     */
    private void cekNik(){
        service.getApi().getNik(nik).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code()==200){
                    if (response.body().getMessage().equals("success")){
                        Toast.makeText(getActivity(), "Nik Telah Terdaftar !", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        edtNik.setError("NIK Telah Terdaftar");
                    }else {
                        simpanRegister();
                    }
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register","Cek Nik : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register","Error Ref : "+t.getMessage());
            }
        });
    }
    /**
     * Runs the same duplicate check for the email: "success" flags the field, and any other
     * message continues to simpanRegister.
     */
    private void cekEmail(){
        service.getApi().getEmail(email).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                if (response.code()==200){
                    if (response.body().getMessage().equals("success")){
                        Toast.makeText(getActivity(), "Email Telah Terdaftar", Toast.LENGTH_SHORT).show();
                        swipeRefreshLayout.setRefreshing(false);
                        edtEmail.setError("Email Telah Terdaftar!");
                    }else {
                        simpanRegister();
                    }
                }else {
                    swipeRefreshLayout.setRefreshing(false);
                    Toast.makeText(getActivity(), "Error !", Toast.LENGTH_SHORT).show();
                    Log.e("Register","Cek EMail : "+response.code());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                swipeRefreshLayout.setRefreshing(false);
                Toast.makeText(getActivity(), "Kesalahan !", Toast.LENGTH_SHORT).show();
                Log.e("Register","Error Ref : "+t.getMessage());
            }
        });
    }
    /**
     * Sends the profile update built from the watcher-fed fields, with referral and introducer
     * taken from memberReq and the chosen paket. Both ev fields start at "0". A failure while
     * building the map, such as a null memberReq, is caught and stops the indicator.
     */
    private void simpanRegister(){
        try {
            Map<String,String> map = new HashMap<>();
            map.put("id", String.valueOf(userReq.getId()));
            map.put("email", email);
            map.put("nama", nama);
            map.put("no_hp", hp);
            map.put("nik", nik);
            map.put("referalID", String.valueOf(memberReq.getReferralId()));
            map.put("introducer", String.valueOf(memberReq.getIntroducer()));
            map.put("id_negara", "100");
            map.put("namaRekening", namaRek);
            map.put("no_rekening", rekening);
            map.put("namaBank", namaBank);
            map.put("paket", paket);
            // keyFb uses getAuth, while the member lookups elsewhere use getAuthDK.
            map.put("keyFb", sharedPref.getAuth());
            map.put("ev_join", "0");
            map.put("ev", "0");

            service.getApi().updateUser(map).enqueue(new Callback<Message>() {
                @Override
                public void onResponse(Call<Message> call, Response<Message> response) {
                    if (response.code() == 200) {
                        // The asset is posted only after the profile update returns 200, with the
                        // stored list user supplying the key.
                        tambahAset(sharedPref.getList());
                    } else {
                        swipeRefreshLayout.setRefreshing(false);
                        Toast.makeText(getActivity(), "Failed : " + response.code(), Toast.LENGTH_SHORT).show();
                        Log.e("Register", "simpan : " + response.code());
                    }
                }

                @Override
                public void onFailure(Call<Message> call, Throwable t) {
                    swipeRefreshLayout.setRefreshing(false);
                    Log.e("Register", "Errror Err: " + t.getMessage());
                    Toast.makeText(getActivity(), "Error", Toast.LENGTH_SHORT).show();

                }
            });
        }catch (Exception e){
            swipeRefreshLayout.setRefreshing(false);
            Toast.makeText(getActivity(), "Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Register",""+e.getMessage());
        }


    }
    /**
     * Posts the activation asset for the chosen package. The local variable aset shadows the field
     * of the same name, which this method leaves untouched.
     */
    public void tambahAset(User user) {
        // The asset count is evLong divided by the configured value using integer division. With a
        // configured value of 1000, silver's 500000 gives 500, and any remainder is dropped.
        Long aset = evLong/sharedPref.getVersiDK().getNilaiEv();
        Map<String,String> map = new HashMap<>();
        map.put("memberID", String.valueOf(userReq.getId()));
        map.put("asset", String.valueOf(aset));
        map.put("rupiah", String.valueOf(evLong));
        // kode_unik is the same code shown on the package labels and added in the SMS, so the
        // record and the message carry the same amount.
        map.put("kode_unik", String.valueOf(randomSaldoInt));
        map.put("jenis", "aset");
        map.put("username", userReq.getUsername());
        map.put("fb_key", user.getKey());
        map.put("aset_beku", "1");
        map.put("tgl_pilih", timeUtil.hariIni());
        service.getApi().postAset(map).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try {
                    if (response.code() == 200) {
                        Log.e("Register", "Asset " + response.code());
                        // On success the SMS is sent and the member is reloaded, which moves the
                        // panel to whatever status the server now holds.
                        sendSmsSuccess();
                        ambilUser();

                    } else {
                        Toast.makeText(getActivity(), "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        Log.e("Register", "Asset : " + response.body().getMessage());
                    }
                } catch (Exception e) {
                    Toast.makeText(getActivity(), "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Register", "Asset : " + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Toast.makeText(getActivity(), "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Register", "simpan : " + t.getMessage());
            }
        });
    }

    /**
     * One watcher shared by all seven registration inputs. Each change copies the text into its
     * matching field and sets or clears that input's error. Email must also match Android's email
     * pattern; the other inputs need only be non-empty.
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
            // The changed input is found by comparing the Editable's hash with each input's
            // current text hash. The checks run in order: email, NIK, name, phone, bank, account
            // name, account number. The first match wins.
            int id = s.hashCode();
            if (edtEmail.getText().hashCode() == id) {
                email = s.toString();
                Log.e("Email", "Text :" + email);
                if (!TextUtils.isEmpty(email) && Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
                    edtEmail.setError(null);
                } else {
                    edtEmail.setError("Format Email Salah");
                }
            }else if (edtNik.getText().hashCode() == id) {
                nik = s.toString();

                if (!TextUtils.isEmpty(nik)) {
                    edtNik.setError(null);
                } else {
                    edtNik.setError("Nik Tidak Boleh Kosong");
                }
            }else if (edtNama.getText().hashCode() == id) {
                nama = s.toString();

                if (!TextUtils.isEmpty(nama)) {
                    edtNama.setError(null);
                } else {
                    edtNama.setError("Nama Tidak Boleh Kosong");
                }
            }else if (edtHp.getText().hashCode() == id) {
                hp = s.toString();

                if (!TextUtils.isEmpty(hp)) {
                    edtHp.setError(null);
                } else {
                    edtHp.setError("Nomor Hp Tidak Boleh Kosong");
                }
            }else if (edtNamaBank.getText().hashCode() == id) {
                namaBank = s.toString();

                if (!TextUtils.isEmpty(namaBank)) {
                    edtNamaBank.setError(null);
                } else {
                    edtNamaBank.setError("Nama Bank Tidak Boleh Kosong");
                }
            }else if (edtNamaRek.getText().hashCode() == id) {
                namaRek = s.toString();

                if (!TextUtils.isEmpty(namaRek)) {
                    edtNamaRek.setError(null);
                } else {
                    edtNamaRek.setError("Nama Rekening Tidak Boleh Kosong");
                }
            }else if (edtRekening.getText().hashCode() == id) {
                rekening = s.toString();

                if (!TextUtils.isEmpty(rekening)) {
                    edtRekening.setError(null);
                } else {
                    edtRekening.setError("Nomor Rekening Tidak Boleh Kosong");
                }
            }

        }
    };
    /**
     * Loads the bank accounts for the stored user id. A null data list or an error only shows a
     * toast, and tampilBank is not called.
     */
    private void ambilBank(){
        service.getApi().ambilBank(userReq.getId()).enqueue(new Callback<BankUserResp>() {
            @Override
            public void onResponse(Call<BankUserResp> call, Response<BankUserResp> response) {
                if (response.code()==200){
                    if (response.body().getData() != null){
                        bankUserResp = response.body();
                        tampilBank();
                    }else {
                        Toast.makeText(mContext, "Data Bank Kosong !", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<BankUserResp> call, Throwable t) {
                Toast.makeText(mContext, "Kesalahan !", Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Shows the first account whose status is "active", else the first account. For statuses
     * [inactive, active, active] the second account is shown. An empty list shows "-", and any
     * exception while reading shows "--".
     */
    private void tampilBank(){
        swipeRefreshLayout.setRefreshing(false);
        Map<String, String>map = new HashMap<>();
        // The map holds only the "active" value that each account status is compared against.
        map.put("status","active");
        try {
            if (!bankUserResp.getData().isEmpty()){

                bank = bankUserResp.getData().get(0);
                for (BankUserReq b : bankUserResp.getData()) {
                    if (map.get("status").equals(b.getStatus())) {
                        bank = b;
                        break;
                    }
                }
                txtNamaBank.setText(bank.getNamaBank());
                txtNomorRek.setText(""+bank.getNomorRekening());
                txtNamaRek.setText(""+bank.getNamaRekening());
            }else {
                txtNamaBank.setText("-");
                txtNomorRek.setText("-");
                txtNamaRek.setText("-");
            }

        }catch (Exception e){
            txtNamaBank.setText("--");
            txtNomorRek.setText("--");
            txtNamaRek.setText("--");
            Log.e("Profil","BANK "+e.getMessage());
        }

    }
    /**
     * Texts the phone number from the form with the transfer total, price plus unique code. For
     * example, 200000 + 7 = 200007, formatted with the Indonesian currency format.
     */
    private void sendSmsSuccess(){
        long total = evLong + randomSaldoInt;
        String pesan = "Permintaan pembukaan akun anda telah kami terima. Silahkan lakukan transfer senilai "+kurensi.format(total)+" ke rekening BNI atas nama PT. Contoh Sentosa dengan nomor rekening 0000000000. Pastikan nominal transfer disertakan dengan kode unik, kemudian upload bukti transfer ke whatsapp admin di 080000000000.";
        SmsBody smsBody = new SmsBody("YOUR_SMS_USER_KEY", "YOUR_SMS_PASS_KEY", hp, pesan);
            smsService.getApi().kirimPassword(smsBody).enqueue(new Callback<SmsResp>() {
                @Override
                public void onResponse(Call<SmsResp> call, Response<SmsResp> response) {
                    try {
                        // A null body throws here and shows the exception toast. Otherwise the
                        // gateway's text, "Success" or anything else, picks the toast.
                        if (response.body().getText().equals("Success")) {
                            Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                        } else {
                            Toast.makeText(mContext, "Terjadi Kesalahan : " + response.code() + "\n" + response.body().getText(), Toast.LENGTH_SHORT).show();
                        }
                    } catch (Exception e) {
                        Toast.makeText(mContext, "Exception : Teradi Kesalahan", Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<SmsResp> call, Throwable t) {
                    Toast.makeText(mContext, "Failure : Gagal Mengirim Pesan", Toast.LENGTH_SHORT).show();
                }
            });

    }

}
