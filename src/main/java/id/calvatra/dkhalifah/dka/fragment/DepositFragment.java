/*
 * Lets a signed-in member open a new deposit and then upload the transfer proof for it.
 * onCreateView binds the views, picks a three-digit unique code and default amounts, and calls
 * ambilData, which loads the member's assets and passes them to tampilData. tampilData shows the
 * proof-upload panel when an asset has status "2", and the new-deposit card otherwise. The plus
 * and minus buttons change evLong and konvertLong together, tambahAset posts them and then
 * sendSmsSuccess texts the total to pay. A cropped photo fills fotoBukti and isUpload, and simpan
 * sends it against the asetSatu that tampilData found.
 */
package id.calvatra.dkhalifah.dka.fragment;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.provider.MediaStore;
import android.util.Log;
import android.util.TypedValue;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.cardview.widget.CardView;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.theartofdev.edmodo.cropper.CropImage;
import com.theartofdev.edmodo.cropper.CropImageView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.adapter.ListDepositAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.SmsBody;
import id.calvatra.dkhalifah.model.dka.SmsResp;
import id.calvatra.dkhalifah.model.dka.request.AssetsReq;
import id.calvatra.dkhalifah.model.dka.request.UserReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.UserResp;
import id.calvatra.dkhalifah.service.dka.SmsService2;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.SendNotification;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.io.File;
import java.io.IOException;
import java.text.DecimalFormat;
import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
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
 * Screen state lives in fields shared by the click handlers and the Retrofit callbacks, so a
 * reload or an upload changes what the next tap sends.
 */
public class DepositFragment extends Fragment {
    private static final String ARG_PARAM1 = "param1";
    private static final String ARG_PARAM2 = "param2";

    private RecyclerView rvList;
    private FloatingActionButton fabKurang, fabTambah, fabKurang2, fabTambah2;
    private Button btnDeposit, btnUploadBukti;
    private EditText edtPassword;
    private List<AssetsReq> list;
    private TextView  txtJumlahDka, txtKonversi, txtKirim, txtBayar;
    private LinearLayout llTambah, llExpand, llBukti, llLayout;
    private ImageView imgBukti;
    private CardView crdDepositBaru;

    /**
     * Set from getContext() in onCreateView; every toast and dialog in the callbacks below is
     * built on it.
     */
    private static Context mContext;
    private UserService service;
    private AssetsResp assetsResp;
    private SharedPref sharedPref;
    private UserReq userReq;
    /**
     * Kept in step by the four buttons so konvertLong is always evLong × 1000: they start at 100
     * and 100000, a small step moves them by 100 and 100000, and a large step moves them by 1000
     * and 1000000.
     */
    private Long evLong, konvertLong;
    private SwipeRefreshLayout swipeRefreshLayout;
    private ImageButton imgExpand;
    private NestedScrollView nestedScrollView;
    private ListDepositAdapter mAdapter;
    /**
     * The pending asset (status "2") that tampilData picked; simpan sends its id with the photo.
     */
    private AssetsReq asetSatu;
    private TimeUtil timeUtil;
    Boolean cekPassword = false;
    /**
     * Set true once a cropped photo has been turned into fotoBukti, and set false again after a
     * successful upload dialog is dismissed, so each upload needs a fresh photo.
     */
    Boolean isUpload = false;
    Locale localeID;
    NumberFormat kurensi;
    /**
     * Zero-padded text of the unique code, for example 7 becomes "007"; randomSaldoInt holds the
     * same value as a number.
     */
    String randomSaldo;
    int randomSaldoInt = 0;
    /**
     * Reset by ambilData before each load and set by tampilData when a status "2" asset exists; it
     * picks which panel is shown.
     */
    Boolean isStuck =false;
    SmsService2 smsService;
    private String mParam1;
    private String mParam2;
    SendNotification sendNotification;
    /**
     * Multipart part named "file" built in onActivityResult; it stays null until a photo with a
     * readable path is cropped.
     */
    MultipartBody.Part fotoBukti;

    public DepositFragment() {
        // Required empty public constructor
    }

    /**
     * Both strings go into the arguments Bundle, and onCreate reads them back into mParam1 and
     * mParam2.
     */
    public static DepositFragment newInstance(String param1, String param2) {
        DepositFragment fragment = new DepositFragment();
        Bundle args = new Bundle();
        args.putString(ARG_PARAM1, param1);
        args.putString(ARG_PARAM2, param2);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        if (getArguments() != null) {
            mParam1 = getArguments().getString(ARG_PARAM1);
            mParam2 = getArguments().getString(ARG_PARAM2);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View root = inflater.inflate(R.layout.fragment_deposit_dka, container, false);
        // Any exception while binding ends in the toast below, and the view is still returned with
        // whatever was already set up.
        try {
            sendNotification = new SendNotification();
            mContext = getContext();
            sharedPref = new SharedPref(mContext);

            rvList = root.findViewById(R.id.rv_list);
            btnDeposit = root.findViewById(R.id.btn_deposit);
            btnUploadBukti = root.findViewById(R.id.btn_upload_bukti);
            fabKurang = root.findViewById(R.id.fab_kurang);
            fabTambah = root.findViewById(R.id.fab_tambah);
            fabKurang2 = root.findViewById(R.id.fab_kurang2);
            fabTambah2 = root.findViewById(R.id.fab_tambah2);
            txtJumlahDka = root.findViewById(R.id.jumlah_dka);
            txtKonversi = root.findViewById(R.id.konversi_dka);
            txtKirim = root.findViewById(R.id.txt_kirim);
            txtBayar = root.findViewById(R.id.txt_bayar);
            crdDepositBaru = root.findViewById(R.id.crd_deposit);
            llBukti = root.findViewById(R.id.ll_bukti);
            llLayout = root.findViewById(R.id.ll_layout);
            imgBukti = root.findViewById(R.id.img_upload);
            swipeRefreshLayout = root.findViewById(R.id.swipeRefresh);
            nestedScrollView = root.findViewById(R.id.nested_scroll_view);
            llExpand = root.findViewById(R.id.ll_expand);
            imgExpand = root.findViewById(R.id.bt_toggle);
            llTambah = root.findViewById(R.id.ll_tambah);
            edtPassword = root.findViewById(R.id.edt_password);
            smsService = new SmsService2();
            userReq = sharedPref.getUser();
            list = new ArrayList<>();
            localeID = new Locale("in", "ID");
            timeUtil = new TimeUtil();
            // nextInt(999) yields 0 to 998, and the "000" pattern pads it to three digits, so the
            // code added to the transfer is at most 998.
            randomSaldo = new DecimalFormat("000").format(new Random().nextInt(999));
            randomSaldoInt = Integer.parseInt(randomSaldo);
            kurensi = NumberFormat.getCurrencyInstance(localeID);

            // Both panels stay hidden until tampilData knows whether a pending deposit exists.
            llBukti.setVisibility(View.GONE);
            crdDepositBaru.setVisibility(View.GONE);


            service = new UserService();
            assetsResp = new AssetsResp();
            // Default deposit is 100 units, equal to 100000 rupiah, matching the values the layout
            // starts with before any button is pressed.
            evLong = 100L;
            konvertLong = 100000L;
            // The spinner is turned off in tampilData after a successful load and in simpan's
            // response.
            swipeRefreshLayout.setRefreshing(true);

            // The transfer note is built only when getVersiDK reports isRekening, using its bank,
            // account number and account name.
            if (sharedPref.getVersiDK().isRekening){
                txtKirim.setVisibility(View.VISIBLE);
                txtKirim.setText("*Pembayaran Dapat Dilakukan Dengan Transfer Ke Bank "+sharedPref.getVersiDK().bank+".\nNomor Rekening : "+sharedPref.getVersiDK().noRek+" A.N "+sharedPref.getVersiDK().namaRek);
            }else {
                txtKirim.setVisibility(View.GONE);
            }
            ambilData();

            llTambah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    toggleSection(v, llExpand);
                }
            });

            // Posts a deposit for the current amount straight away, using the unique code picked
            // when the view was created.
            btnDeposit.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    tambahAset();
                }
            });

            imgBukti.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    showPictureDialog();
                }
            });
            // Upload goes ahead only after a photo was picked; otherwise a toast asks for one.
            btnUploadBukti.setOnClickListener(new View.OnClickListener() {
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
            // Large step up: adds 1000 units and 1000000 rupiah. The bound is checked before
            // adding, so this only runs while the count is below 100000000.
            fabTambah2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Long nilai, konver;
                    nilai = evLong;
                    konver = konvertLong;
                    if (nilai<100000000){
                        nilai = evLong+1000;
                        konver = konvertLong+1000000;
                        evLong = nilai;
                        konvertLong = konver;
                        txtJumlahDka.setText(""+nilai);
                        txtKonversi.setText(""+kurensi.format(konvertLong));
                    }
                }
            });
            // Small step up: adds 100 units and 100000 rupiah under the same bound.
            fabTambah.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Long nilai, konver;
                    nilai = evLong;
                    konver = konvertLong;
                    if (nilai<100000000){
                        nilai = evLong+100;
                        konver = konvertLong+100000;
                        evLong = nilai;
                        konvertLong = konver;
                        txtJumlahDka.setText(""+nilai);
                        txtKonversi.setText(""+kurensi.format(konvertLong));
                    }
                }
            });
            // Small step down, allowed only above 100, so the count cannot drop below 100; for
            // example 200 goes to 100 and further taps do nothing.
            fabKurang.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Long nilai, konver;
                    nilai = evLong;
                    konver = konvertLong;
                    if (nilai>100){
                        nilai = evLong-100;
                        konver = konvertLong-100000;
                        konvertLong = konver;
                        evLong = nilai;
                        txtJumlahDka.setText(""+nilai);
                        txtKonversi.setText(""+kurensi.format(konvertLong));
                    }
                }
            });
            // Large step down, allowed only above 1000; for example 1100 goes to 100, while at
            // exactly 1000 only the small step can lower it.
            fabKurang2.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    Long nilai, konver;
                    nilai = evLong;
                    konver = konvertLong;
                    if (nilai>1000){
                        nilai = evLong-1000;
                        konver = konvertLong-1000000;
                        konvertLong = konver;
                        evLong = nilai;
                        txtJumlahDka.setText(""+nilai);
                        txtKonversi.setText(""+kurensi.format(konvertLong));
                    }
                }
            });
            // A pull-to-refresh reloads the asset list, which also re-decides which panel is
            // shown.
            swipeRefreshLayout.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {
                    ambilData();
                }
            });
        }catch (Exception e){
            Toast.makeText(mContext, "Kesalahan Tampilan", Toast.LENGTH_SHORT).show();
            Log.e("Deposit",""+e.getMessage());
        }
        return root;
    }

    /**
     * Checks the typed password by calling login with the stored username. A "failed" message
     * means a wrong password; any other 200 reply opens a confirm dialog whose "Ya" button runs
     * tambahAset.
     */
    private void cekLogin(){
        service.getApi().login(sharedPref.getUser().getUsername(),edtPassword.getText().toString()).enqueue(new Callback<UserResp>() {
            @Override
            public void onResponse(Call<UserResp> call, Response<UserResp> response) {
                try {
                    if (response.code() == 200){
                        // A null body throws here and is reported by the catch below as a generic
                        // error.
                        if (response.body().getMessage().equals("failed")){
                            Toast.makeText(mContext, "Password Yang Anda Masukkan Salah!", Toast.LENGTH_SHORT).show();
                        }else {
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            // The confirm dialog shows the rupiah amount only, without the unique
                            // code.
                            builder.setMessage("Anda Akan Melakukan Deposit Sebesar "+kurensi.format(konvertLong)+"\nLanjutkan ?");
                            builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    tambahAset();
                                }
                            });
                            builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.dismiss();
                                }
                            });
                            final AlertDialog alert = builder.create();
                            alert.show();

                        }
                    }else {
                        Toast.makeText(mContext, "Ada Kesalahan !", Toast.LENGTH_SHORT).show();
                        Log.e("Login", "Error : "+response.code());
                    }
                }catch (Exception e){
                    Toast.makeText(mContext, "Kesalahan", Toast.LENGTH_SHORT).show();
                    Log.e("LOGIN", "" + e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<UserResp> call, Throwable t) {
                Log.e("Login", "Error : "+t.getMessage());
                Toast.makeText(mContext, "Fatal Error!", Toast.LENGTH_SHORT).show();
            }
        });
    }
    /**
     * toggleArrow both flips the arrow and says which way to go: true expands the section and then
     * scrolls the nested scroll view to it, false collapses it.
     */
    private void toggleSection(View view, final View lyt){
        boolean show = toggleArrow(imgExpand);
        if(show){
            ViewAnimation.expand(lyt, new ViewAnimation.AnimListener() {
                @Override public void onFinish() { Tools.nestedScrollTo(nestedScrollView, lyt); }
            });
        }else{
            ViewAnimation.collapse(lyt);
        }
    }
    /**
     * Decides by the current rotation: at 0 it starts a 200 ms turn to 180 and returns true
     * (expand), otherwise it turns back to 0 and returns false (collapse). Each branch ends with
     * the theme's selectableItemBackground as the background.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            view.setBackgroundResource(R.drawable.ic_add);
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            view.setBackgroundResource(outValue.resourceId);;
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            view.setBackgroundResource(R.drawable.ic_remove);
            TypedValue outValue = new TypedValue();
            getContext().getTheme().resolveAttribute(android.R.attr.selectableItemBackground, outValue, true);
            view.setBackgroundResource(outValue.resourceId);;
            return false;
        }
    }

    public void tambahAset(){
        // Units are the rupiah amount divided by the per-unit value from getVersiDK, not evLong
        // itself.
        Long asset = konvertLong/sharedPref.getVersiDK().getNilaiEv();
        Map<String, String> map = new HashMap<>();
        map.put("memberID", String.valueOf(userReq.getId()));
        map.put("asset", String.valueOf(asset));
        map.put("rupiah", String.valueOf(konvertLong));
        // The unique code is sent apart from the rupiah amount; tampilData and sendSmsSuccess add
        // the two to get the sum the user must transfer.
        map.put("kode_unik", String.valueOf(randomSaldoInt));
        map.put("jenis", "rupiah");
        map.put("username", userReq.getUsername());
        // Takes the fb_key from the first loaded asset, or with none loaded the user's own key.
        map.put("fb_key", list.isEmpty() ? sharedPref.getList().getKey() : list.get(0).getFbKey());
        map.put("aset_beku", "0");
        // tgl_pilih uses today's date from TimeUtil.
        map.put("tgl_pilih", timeUtil.hariIni());

        service.getApi().postAset(map).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try {
                    // On 200 the SMS goes out first, then a non-cancelable dialog, so the list
                    // reloads only when the user closes it.
                    if (response.code() == 200){
                        Log.e("Deposit","Asset "+response.code());
                        sendSmsSuccess();
                        AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                        builder.setMessage("Berhasil Menambahkan Saving Box.\nSilahkan Upload Pembayaran Untuk Verifikasi")
                                .setIcon(R.mipmap.ic_launcher)
                                .setCancelable(false)
                                .setPositiveButton("Close", new DialogInterface.OnClickListener() {
                                    public void onClick(final DialogInterface dialog, int id) {
                                        dialog.dismiss();
                                    }
                                });
                        // Set on the builder so that every dismissal reloads the list, letting
                        // tampilData switch to the proof-upload panel for the new pending asset.
                        builder.setOnDismissListener(new DialogInterface.OnDismissListener() {
                            @Override
                            public void onDismiss(DialogInterface dialog) {

                                swipeRefreshLayout.setRefreshing(true);
                                ambilData();
                            }
                        });
                        builder.create().show();

                    }else {
                        Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        // A non-200 reply usually has a null body, which makes this line throw, so
                        // the catch below logs it instead.
                        Log.e("Deposit","Asset : "+response.body().getMessage());
                    }
                }catch (Exception e){
                    Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Deposit","Asset : "+e.getMessage());
                }
            }
            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Deposit","simpan : "+t.getMessage());
            }
        });
    }

    /**
     * Loads the member's assets by the id stored as text in getAuthDK. Integer.parseInt throws
     * NumberFormatException before any request is sent if that text is not a whole number.
     */
    private void ambilData(){
        isStuck = false;
        service.getApi().getAsetByUser(Integer.parseInt(sharedPref.getAuthDK())).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                // The list is replaced with an empty one before the reply is read, so after an
                // error or a non-200 reply no earlier data remains.
                list = new ArrayList<>();
                list.clear();
                try {
                    if (response.code() == 200){
                        assetsResp = response.body();
                        list = response.body().getData();
                        tampilData();
                    }else {
                        Toast.makeText(mContext, "Terjadi Kesalahan. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                        Log.e("Ambil Deposit ","Code : "+response.code());
                    }
                }catch (Exception e){
                    Toast.makeText(mContext, "Terjadi Kesalahan2. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                    Log.e("Ambil Deposit ","Error  : "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Toast.makeText(mContext, "Terjadi Kesalahan3. Coba Lagi Nanti", Toast.LENGTH_SHORT).show();
                Log.e("Ambil Deposit","Throw : "+t.getMessage());
            }
        });
    }

    /**
     * Shows the loaded assets in a single-column grid and chooses the panel. If several assets
     * have status "2", the last one in the list wins because the loop keeps overwriting asetSatu.
     */
    private void tampilData(){

        swipeRefreshLayout.setRefreshing(false);
        GridLayoutManager mLayoutManager = new GridLayoutManager(getContext(),1);
        rvList.setLayoutManager(mLayoutManager);
        rvList.setVisibility(View.VISIBLE);
        for (int i=0; i<list.size(); i++){
            if (list.get(i).getStatus().equals("2")){
                asetSatu = list.get(i);
                isStuck = true;
            }
        }
        if (isStuck){
            llBukti.setVisibility(View.VISIBLE);
            // The amount to pay is rupiah plus the unique code, for example 100000 + 7 is shown as
            // 100007 in Indonesian currency format.
            txtBayar.setText(""+kurensi.format(asetSatu.getRupiah()+asetSatu.getKodeUnik()));
            crdDepositBaru.setVisibility(View.GONE);
        }else {
            llBukti.setVisibility(View.GONE);
            crdDepositBaru.setVisibility(View.VISIBLE);
        }
        Log.e("Deposit List","L : "+list.get(0).getTglPilih());
        // This fragment is passed as both the first and third argument.
        mAdapter = new ListDepositAdapter(this,list,DepositFragment.this);
        rvList.setAdapter(mAdapter);
        mAdapter.notifyDataSetChanged();

    }

    /**
     * Sends the proof photo for asetSatu as multipart form fields (member id, asset id, today's
     * date) together with fotoBukti. It relies on tampilData having set asetSatu, which matches
     * the upload button sitting inside the panel that is shown only then.
     */
    private void simpan(){
        Map<String, String> map = new HashMap<>();
        map.put("tgl_upload", timeUtil.hariIni());

        RequestBody requestTgl = RequestBody.create(MultipartBody.FORM, timeUtil.hariIni());
        RequestBody requestMember = RequestBody.create(MultipartBody.FORM, sharedPref.getAuthDK());
        RequestBody requestIdAset = RequestBody.create(MultipartBody.FORM, String.valueOf(asetSatu.getId()));

        Log.e("Profil","Mau Simpan");


        service.getApi().fotoAset(requestMember, requestIdAset, requestTgl,fotoBukti).enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                // The spinner was turned on by the upload button's click handler and is turned off
                // here for every reply that arrives.
                swipeRefreshLayout.setRefreshing(false);
                try {
                    if (response.code() == 200) {
                        // Only a "success" message counts; any other message is shown to the user
                        // as a toast.
                        if (response.body().getMessage().equals("success")){
                            // The admin notification has its own try so that a failure there still
                            // lets the confirmation dialog appear.
                            try {
                                sendNotification.sendNotificationAdmin( sharedPref.getList().getNama(), sharedPref.getKonfig().getToken());
                            }catch (Exception s){
                                Log.e("Notif",""+s.getLocalizedMessage());
                                s.printStackTrace();
                            }
                            AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                            builder.setMessage("Foto Berhasil Diupload !")
                                    .setIcon(R.mipmap.ic_launcher)
                                    .setCancelable(false)
                                    .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                                        public void onClick(final DialogInterface dialog, int id) {

                                            dialog.dismiss();
                                        }
                                    });
                            final AlertDialog alert = builder.create();
                            alert.show();

                            // Attached after show(); closing the dialog reloads the list and
                            // clears isUpload.
                            alert.setOnDismissListener(new DialogInterface.OnDismissListener() {
                                @Override
                                public void onDismiss(DialogInterface dialog) {
                                    swipeRefreshLayout.setRefreshing(true);
                                    ambilData();
                                    isUpload = false;
                                }
                            });
                        }else {
                            Toast.makeText(mContext, ""+response.body().getMessage(), Toast.LENGTH_SHORT).show();

                            Log.e("Profil","Error : "+response.message());
                        }
                    }
                }catch (Exception e){
                    Toast.makeText(mContext, "Error "+e.getMessage(), Toast.LENGTH_SHORT).show();
                    Log.e("Profil","Error : "+e.getMessage());
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure "+ t.getMessage(), Toast.LENGTH_SHORT).show();
                Log.e("Profil","Failure : "+t.getMessage());
            }
        });
    }

    /**
     * Opens the cropper with guidelines on. Passing this fragment sends the result to
     * onActivityResult below.
     */
    public void showPictureDialog(){
        CropImage.activity(null)
                .setGuidelines(CropImageView.Guidelines.ON)
                .start(mContext, this);
    }
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        Log.e("Profil", "Foto Pilih");
        // Only the cropper's request code is handled; other results are ignored.
        if (requestCode == CropImage.CROP_IMAGE_ACTIVITY_REQUEST_CODE)
        {
            CropImage.ActivityResult result = CropImage.getActivityResult(data);
            if (resultCode == Activity.RESULT_OK)
            {
                Uri resultUri = result.getUri();
                try {

                    Bitmap bm = null;
                    // The bitmap is loaded only for the preview; the upload part is built
                    // separately from the same URI's path.
                    bm = MediaStore.Images.Media.getBitmap(mContext.getContentResolver(), resultUri);
                    // Cleared first so that a photo without a path does not leave the previous
                    // part in place.
                    fotoBukti = null;
                    Log.e("Profil", "Foto try");
                    if (resultUri.getPath() != null) {
                        final File file = new File(resultUri.getPath());
                        RequestBody reqFile = RequestBody.create(MediaType.parse("multipart/form-data"), file);
                        fotoBukti = MultipartBody.Part.createFormData("file", file.getName(), reqFile);
                    }
                    Log.e("Profil", "Foto setBitmap");
                    imgBukti.setImageBitmap(bm);
                    // Set even when no part could be built, as long as the bitmap loaded without
                    // an IOException.
                    isUpload = true;
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            else if (resultCode == CropImage.CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE)
            {
                // Shown when the cropper reports an error; the earlier photo and isUpload stay as
                // they were.
                Toast.makeText(mContext, "Cropping failed: " + result.getError(), Toast.LENGTH_LONG).show();
            }
        }
    }

    private void sendSmsSuccess(){
        // The SMS total is the same sum tambahAset split in two, for example 100000 + 7 = 100007.
        Long total = konvertLong+randomSaldoInt;
        String pesan = "Permintaan pembukaan saving box anda telah kami terima. " +
                "Silahkan lakukan transfer senilai "+kurensi.format(total)+" ke rekening BNI atas nama PT. Contoh Sejahtera Abadi dengan nomor rekening 0000000000. " +
                "Pastikan nominal transfer disertakan dengan kode unik, kemudian upload bukti transfer ke whatsapp admin di 080000000000.";
        // Addressed to the phone number stored on the signed-in user.
        SmsBody body = new SmsBody("SMS_API_KEY",
                "SMS_API_KEY",
                sharedPref.getUser().getNoHp(),
                pesan);
        smsService.getApi().kirimPassword(body).enqueue(new Callback<SmsResp>() {
            @Override
            public void onResponse(Call<SmsResp> call, Response<SmsResp> response) {
                try {
                    // Success is judged by the body text "Success"; a null body throws and ends in
                    // the catch below, and none of the branches retry.
                    if (response.body().getText().equals("Success")){
                        Toast.makeText(mContext, "Success", Toast.LENGTH_SHORT).show();
                    }else {
                        Toast.makeText(mContext, "Terjadi Kesalahan : "+response.code()+"\n"+response.body().getText(), Toast.LENGTH_SHORT).show();
                    }
                }catch (Exception f){
                    Toast.makeText(mContext, "Terjadi Kesalahan Ketika Mengirim SMS", Toast.LENGTH_SHORT).show();
                    Log.e("SMS",""+f.getLocalizedMessage());
                }
            }

            @Override
            public void onFailure(Call<SmsResp> call, Throwable t) {
                Toast.makeText(mContext, "Failure : "+"Gagal Mengirim Pesan", Toast.LENGTH_SHORT).show();

            }
        });
    }
}
