/*
 * Runs the profile screen: it reads the signed-in user from SharedPref and shows either admin
 * shortcuts or the user's profile, merchant card, own ads and EV balance. For a non-admin,
 * onCreateView starts three independent one-shot Firebase reads: the merchant record, the ads
 * under Barang/<auth> and the EV record under EV/<auth>. The EV read then chains into a Retrofit
 * deposit request, merges any new assets into the record and writes it back. The evUser field, its
 * SharedPref copy and the Firebase node together hold the balance, which the upgrade dialog spends
 * to set the merchant's package. The ad adapter receives this fragment, and editIklan,
 * updateStatusIklan and updateTanggal act on a single ad.
 */
package id.calvatra.dkhalifah.Fragment;

import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.Toolbar;
import androidx.core.widget.NestedScrollView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.MyIklanAdapter;
import id.calvatra.dkhalifah.Admin.ListPoinActivity;
import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.Admin.ListUserActivity;
import id.calvatra.dkhalifah.EditIklanActivity;
import id.calvatra.dkhalifah.EditMerchantActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.TambahIklanActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Kontrak;
import id.calvatra.dkhalifah.model.ListKontrak;
import id.calvatra.dkhalifah.model.ListUser;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.dka.request.AssetsReq;
import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.service.AuthService;
import id.calvatra.dkhalifah.service.KontrakService;
import id.calvatra.dkhalifah.service.dka.UserService;
import id.calvatra.dkhalifah.utils.SendNotification;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;
import id.calvatra.dkhalifah.utils.ViewAnimation;

import java.text.NumberFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ProfilFragment extends Fragment {

    private View view;
    /**
     * Static, so every instance of this fragment shares it; it holds the activity that created the
     * most recent view and backs every toast, dialog and adapter here.
     */
    private static Context mContext;
    private RecyclerView rvList;
    private RelativeLayout rlKosong, rlBiasa;
    private ImageView imgProfil;
    private TextView txtNama, txtId,txtJudul, txtUsername, txtPhone, txtEmail,txtTambahIklan, txtEv, txtNamaMerch, txtALamatMerch, txtDeskMerc, txtHpMerc;
    private Toolbar toolbar;
    private LinearLayout llExp, llUser,llAdmin;
    private NestedScrollView nestedScrollView;
    private ImageButton imgHide;
    private Button btnKanan, btnKiri;
    private TextView edtEdit;
    private FloatingActionButton fabReferral, fabUser,fapPoin;

    private MyIklanAdapter adapter;
    private SharedPref sharedPref;

    private FirebaseDatabase database;
    /**
     * Set in onCreateView: databaseReference points at Barang/<auth>, dbMerchant at
     * Merchant/<auth> and dbGetPoint at Konfig/Paket, all scoped by the stored auth key.
     */
    private DatabaseReference databaseReference, dbMerchant, dbGetPoint;

    /**
     * ambilData replaces these lists on every load, and tampilData shows listBiasa, which ends up
     * as the same list object as listAll.
     */
    private List<Object> listPlatinum = new ArrayList<>();
    private List<Object> listGold = new ArrayList<>();
    private List<Object> listBiasa = new ArrayList<>();
    private List<Object> listAll = new ArrayList<>();
    private List<Object> list2 = new ArrayList<>();

    /**
     * Filled from SharedPref only in the non-admin branch of onCreateView; initData reads it, so
     * initData must not run before that assignment.
     */
    private User user;
    /**
     * Starts as a Merchant seeded with the auth key, phone and name, and is replaced by the
     * Firebase record if one exists. It is passed to the edit and add-ad screens, and
     * prosesPremium rewrites its package fields.
     */
    private Merchant merchant;
    private TimeUtil timeUtil;
    private String jnsIklan = "";
    private int jumlahSaldo = 0;
    /**
     * intPaket holds the EV price of the package currently picked in dialogUpgrade; the add button
     * compares it with the balance.
     */
    int intGold = 0, intPlatinum = 0, intPaket = 0;

    /**
     * Rupiah currency formatting under the Indonesian locale, used wherever the EV total is shown
     * on the profile.
     */
    NumberFormat kurensi;
    //EVUser
    private EV evUser, evBaru;
    private AuthService authService;
    private KontrakService kontrakService;

    //kode DK
    SendNotification sendNotification;
    /**
     * Deposit assets from the deposit API. simpanEvDK assumes already-recorded assets come first
     * and in the same order, because it only appends entries past the recorded count.
     */
    private List<AssetsReq> listAset;
    private UserService service;



    /**
     * The pending package choice from dialogUpgrade. An empty tanggalHabis means nothing is
     * selected, and the add button checks for that before charging.
     */
    String jenisPaket = "", durasiPaket = "", tanggalHabis = "";

    /**
     * Inflates the layout, binds views, builds the Firebase references and services, then picks
     * the admin or user layout from SharedPref before starting the loads.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_profil, container, false);

        // Assigned before SharedPref is built, because every later context use reads this field.
        mContext = getActivity();
        sharedPref = new SharedPref(mContext);

        rvList = view.findViewById(R.id.rv_list);
        rlKosong = view.findViewById(R.id.rl_kosong);
        rlBiasa = view.findViewById(R.id.rl_layout);

        imgProfil = view.findViewById(R.id.img_profil);

        txtNama = view.findViewById(R.id.txt_nama);
        txtId = view.findViewById(R.id.txt_id);
        txtUsername = view.findViewById(R.id.txt_user);
        txtPhone = view.findViewById(R.id.txt_phone);
        txtEmail = view.findViewById(R.id.txt_email);
        txtTambahIklan = view.findViewById(R.id.txt_tambah);
        txtEv = view.findViewById(R.id.txt_ev);

        txtNamaMerch = view.findViewById(R.id.txt_nama_merchant);
        txtALamatMerch = view.findViewById(R.id.txt_alamat);
        txtDeskMerc = view.findViewById(R.id.txt_deskripsi);
        txtHpMerc = view.findViewById(R.id.txt_hp);

        // Both views come from the host activity's layout rather than this fragment's, so they are
        // only found if the activity contains those ids.
        toolbar = getActivity().findViewById(R.id.toolbar);
        txtJudul = getActivity().findViewById(R.id.txtKoin);
        llExp = view.findViewById(R.id.lyt_expand_text);
        llUser = view.findViewById(R.id.ll_user);
        llAdmin = view.findViewById(R.id.ll_admin);

        imgHide = view.findViewById(R.id.btn_hide);
        nestedScrollView = view.findViewById(R.id.nested_scroll_view);

        btnKanan = view.findViewById(R.id.btn_kanan);
        btnKiri = view.findViewById(R.id.btn_kiri);

        edtEdit = view.findViewById(R.id.edt_edit);

        fabReferral = view.findViewById(R.id.fab_referral);
        fabUser = view.findViewById(R.id.fab_user);
        fapPoin = view.findViewById(R.id.fab_poin);

        kurensi =  NumberFormat.getCurrencyInstance(new Locale("in", "ID"));

        merchant = new Merchant();
        authService = new AuthService();
        kontrakService = new KontrakService();
        service = new UserService();

        // Any exception during setup is only logged, and the view is still returned, possibly with
        // only part of its listeners and loads in place.
        try{
            edtEdit.setVisibility(View.GONE);
            timeUtil = new TimeUtil();
            database = FirebaseDatabase.getInstance();
            // The stored auth key is the child key for the ads, merchant and EV paths alike, so
            // every read and write here is scoped to one user.
            databaseReference = database.getReference().child("Barang").child(sharedPref.getAuth());
            dbMerchant = database.getReference().child("Merchant").child(sharedPref.getAuth());
            dbGetPoint = database.getReference().child("Konfig").child("Paket");


            // Both ad panels stay hidden until tampilData decides which one applies; for admins
            // they stay hidden.
            rlBiasa.setVisibility(View.GONE);
            rlKosong.setVisibility(View.GONE);

            // Each admin shortcut opens a list screen and then finishes the host activity, so Back
            // does not return to this profile.
            fabUser.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ListUserActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            fabReferral.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ListReferralActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });
            fapPoin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    Intent intent = new Intent(mContext, ListPoinActivity.class);
                    startActivity(intent);
                    getActivity().finish();
                }
            });

            // With an empty auth key nothing further is shown. An admin gets only the shortcut
            // panel, and any other user gets the profile plus the three data loads.
            if (sharedPref != null) {
                if (!sharedPref.getAuth().equals("")) {
                    if (sharedPref.getAdmin() == true){
                        llAdmin.setVisibility(View.VISIBLE);
                        llUser.setVisibility(View.GONE);
                        rlBiasa.setVisibility(View.GONE);
                        rlKosong.setVisibility(View.GONE);
                        nestedScrollView.setVisibility(View.GONE);

                        txtTambahIklan.setVisibility(View.GONE);

                    }else {
                        llAdmin.setVisibility(View.GONE);
                        llUser.setVisibility(View.VISIBLE);
                        user = sharedPref.getList();
                        // The merchant is seeded before ambilMerchant runs, so the edit and add-ad
                        // screens still get a key, phone and name when no merchant record exists.
                        merchant.setKey(sharedPref.getAuth());
                        merchant.setHp(sharedPref.getList().getPhone());
                        merchant.setNamaMerchant(sharedPref.getList().getNama());

                        // The three loads are asynchronous and their callbacks can arrive in any
                        // order, so each one updates only its own views and fields.
                        ambilMerchant();
                        initData();
                        ambilEVFb();
                    }
                }

            }
        }catch (Exception e){
            Log.e("Profil", ""+e.getMessage());
        }
        return view;
    }

    /**
     * Reads EV/<auth> once, shows the stored total and keeps the record in evBaru and evUser. Only
     * after that does it start the deposit fetch, because simpanEvDK merges into whatever evBaru
     * holds.
     */
    private void ambilEVFb() {
        database.getReference().child("EV")
                .child(sharedPref.getAuth())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        try{
                            if (snapshot.exists()){
                                // When the node exists, evUser is set before the total is parsed,
                                // so a total that fails to parse still leaves the record loaded;
                                // only the displayed text stays unchanged.
                                evBaru = snapshot.getValue(EV.class);
                                evUser = evBaru;
                                Double jumlahEV = Double.parseDouble(evBaru.getTotalEV());
                                txtEv.setText(kurensi.format(jumlahEV)+" EV");
                            }else {
                                // A missing node leaves evBaru null, which makes simpanEvDK build
                                // a fresh record from all deposit assets.
                                evBaru = null;
                            }

                        }catch (Exception e){
                            Log.e("Profil", "Ambil EV"+e.getLocalizedMessage());
                        }

                        Log.e("Profil", "Auth DK "+sharedPref.getAuthDK());
                        // The deposit fetch runs whether or not the EV node existed. If the read
                        // is cancelled, onCancelled does nothing and the fetch never starts.
                        if (sharedPref.getAuthDK() != null){
                            ambilEvDk();
                        }
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Requests the user's deposits using the stored DK id. Integer.parseInt runs before the
     * request and throws if that id is not numeric, and this call sits outside the try in the
     * caller.
     */
    private void ambilEvDk() {
        listAset = new ArrayList<>();
        listAset.clear();

        Call<AssetsResp> call = service.getApi().getDepositByUser(Integer.parseInt(sharedPref.getAuthDK()));
        call.enqueue(new Callback<AssetsResp>() {
            @Override
            public void onResponse(Call<AssetsResp> call, Response<AssetsResp> response) {
                try {
                    // Only HTTP 200 with a non-null data list leads to a merge. A null body throws
                    // inside the try and is just logged.
                    if (response.code() == 200 && response.body().getData() != null ){

                        listAset = response.body().getData();
                        // With an empty data list, get(0) throws and the catch logs it, so
                        // simpanEvDK is skipped and nothing is written.
                        Log.e("Profil", "list "+listAset.get(0).getRupiah());
                        simpanEvDK();
                    }
                }catch (Exception e){
                    Log.e("Profil", "EV DK"+e.getLocalizedMessage());
                    e.printStackTrace();
                }
            }

            @Override
            public void onFailure(Call<AssetsResp> call, Throwable t) {
                Log.e("Profil", "EV DK"+t.getLocalizedMessage());
                t.printStackTrace();
            }
        });

    }

    /**
     * Merges deposit assets into the EV record, then stores the result in evUser, SharedPref, the
     * on-screen total and Firebase EV/<auth>.
     */
    private void simpanEvDK() {
        DatabaseReference dbEV = database.getReference().child("EV").child(sharedPref.getAuth());

        if (evBaru != null){
            ArrayList<String> idKontrak = evBaru.getIdKontrak();
            ArrayList<String> status = evBaru.getStatus();
            ArrayList<Long> jmlEV = evBaru.getJumlah();
            // The stored total must be an integer string, because Long.parseLong throws on a value
            // such as "12.5". The exception reaches the catch in the deposit callback, which logs
            // it.
            long totalEV = Long.parseLong(evBaru.getTotalEV());
            int listLama = idKontrak.size();
            int listBaru = listAset.size();


            // only the assets not yet recorded are added to the total
            if (listLama != listBaru){
                listBaru -= listLama;
                for (int i = listLama; i < listAset.size(); i++) {
                    totalEV += listAset.get(i).getRupiah();
                    idKontrak.add(String.valueOf(listAset.get(i).getId()));
                    status.add("Kredit");
                    jmlEV.add(listAset.get(i).getRupiah());
                }
                // The rebuilt record keeps the member id, names and phone from the old one but
                // uses the grown lists and the new total.
                evBaru = new EV(sharedPref.getAuth(), evBaru.getMemberId(),evBaru.getNamaMemberDK(),evBaru.getNamaUserDMall(), evBaru.getHp(), String.valueOf(totalEV), idKontrak, status, jmlEV);
            }else evBaru = evBaru;

        }else {
            // With no record yet, every asset is summed and recorded as "Kredit". The member id is
            // set to the auth key, and the names and phone come from the stored user.
            long jmlEV = 0;

            ArrayList<String> idKontrak = new ArrayList<>();
            ArrayList<String> status = new ArrayList<>();
            ArrayList<Long> jml = new ArrayList<>();

            for (int i = 0; i < listAset.size(); i++) {
                AssetsReq req = listAset.get(i);
                jmlEV += req.getRupiah();
                idKontrak.add(String.valueOf(req.getId()));
                status.add("Kredit");
                jml.add(listAset.get(i).getRupiah());
            }
            evBaru = new EV(sharedPref.getAuth(), sharedPref.getAuth(), sharedPref.getList().getNama(), sharedPref.getList().getUsername(), sharedPref.getList().getPhone(), String.valueOf(jmlEV), idKontrak, status, jml);
        }
        // setValue replaces the whole EV/<auth> node with this object, so fields not in EV are
        // dropped.
        evUser = evBaru;
        sharedPref.setListEV(evUser);
        sharedPref.setEV(evUser.getTotalEV());
        txtEv.setText(kurensi.format(Double.parseDouble(evUser.getTotalEV()))+" EV");
        dbEV.setValue(evUser);
    }

    /**
     * Starts the asynchronous ad load, fills the profile texts from user and wires the merchant,
     * upgrade, add-ad and EV-claim buttons.
     */
    public void initData(){

        // ambilData returns at once, so the ad list appears only later when its callback reaches
        // tampilData.
        ambilData();

        txtNama.setText(user.getNama());
        txtId.setText(user.getKey());
        txtUsername.setText(user.getUsername());
        txtPhone.setText(user.getPhone());
        txtEmail.setText(user.getEmail());


        imgHide.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                toggleSectionText(v,llExp,nestedScrollView);
            }
        });
        btnKanan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), EditMerchantActivity.class);
                intent.putExtra("MERCHANT", merchant);
                startActivity(intent);
            }
        });

        btnKiri.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The codes "2Gold" and "1Platinum" are the ones dialogUpgrade stores. A merchant
                // already on either package gets a toast and cannot open the dialog again.
                if (merchant.getJenis().equals("2Gold") || merchant.getJenis().equals("1Platinum")){
                    Toast.makeText(mContext, "Silahkan Tunggu Paket Sebelumnya Habis !", Toast.LENGTH_SHORT).show();
                }else {
                    dialogUpgrade();
                }
            }
        });
        txtTambahIklan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), TambahIklanActivity.class);
                intent.putExtra("MERCHANT", merchant);
                startActivity(intent);
            }
        });

        // edtEdit is hidden during setup, so this only matters once it is made visible. The
        // confirm dialog leads to dialogLoginDK, and Batal only closes.
        edtEdit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                AlertDialog.Builder builder = new AlertDialog.Builder(mContext);
                builder.setMessage("Untuk mengambil EV, anda akan diminta untuk memasukkan informasi login anda" +
                        "dan selanjutnya admin kami akan mengecek transaksi EV anda yang belum bertambah");
                builder.setPositiveButton("Lanjutkan", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialogLoginDK();
                        dialog.dismiss();
                    }
                });
                builder.setNegativeButton("Batal", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                    }
                });
                AlertDialog alertDialog = builder.create();
                alertDialog.show();
            }
        });
    }

    /**
     * Builds the package dialog. Two RadioButtons choose the tier, and two RadioGroups choose the
     * duration within each tier. Every listener writes jenisPaket, intPaket and tanggalHabis, and
     * the add button reads them. Prices are Gold 10, 25 or 60 EV and Platinum 15, 40 or 95 EV,
     * with expiry from timeUtil.satuHari, tigaHari or semingguSekarang.
     */
    public void dialogUpgrade(){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_premium);
        dialog.setCancelable(true);
        // The size params are copied here but only applied after dialog.show() at the end of the
        // method.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;
        RadioGroup rgPlatinum = (RadioGroup) dialog.findViewById(R.id.paket_platinum);
        RadioGroup rgGold = (RadioGroup) dialog.findViewById(R.id.paket_gold);
        TextView lblEV = (TextView) dialog.findViewById(R.id.txt_ev);
        RadioButton rbGold = (RadioButton) dialog.findViewById(R.id.radio_gold);
        RadioButton rbPlatinum = (RadioButton) dialog.findViewById(R.id.radio_platinum);

        LinearLayout llGold = (LinearLayout) dialog.findViewById(R.id.lyt_expand_text);
        LinearLayout llPlatinum = (LinearLayout) dialog.findViewById(R.id.lyt_expand_text2);
        NestedScrollView nsvGold = (NestedScrollView) dialog.findViewById(R.id.nested_scroll_view);
        NestedScrollView nsvPlatinum = (NestedScrollView) dialog.findViewById(R.id.nested_scroll_view2);

        // Shows the raw stored total string rather than the rupiah-formatted text used on the
        // profile.
        if (evUser != null)lblEV.setText("Jumlah EV Saat Ini : "+evUser.getTotalEV()+" EV");
        else lblEV.setText("Jumlah EV Saat Ini : 0 EV");

        // The two tier buttons sit in separate groups, so each listener unchecks the other by
        // hand. The values are also set directly because RadioGroup.check does nothing, and fires
        // no listener, when rb_g1 is already checked.
        rbGold.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbPlatinum.setChecked(false);
                    rgGold.check(R.id.rb_g1);

                    sectionTextPaket(true,llGold,nsvGold);
                    sectionTextPaket(false,llPlatinum,nsvPlatinum);
                    jenisPaket = "2Gold";
                    intPaket = 10;
                    tanggalHabis = timeUtil.satuHari();
                }else {
                    tanggalHabis = "";
                }
            }
        });
        rbPlatinum.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
                if (isChecked){
                    rbGold.setChecked(false);
                    rgPlatinum.check(R.id.rb_p1);

                    sectionTextPaket(false,llGold,nsvGold);
                    sectionTextPaket(true,llPlatinum,nsvPlatinum);
                    jenisPaket = "1Platinum";
                    intPaket = 15;
                    tanggalHabis = timeUtil.satuHari();
                }else {
                    tanggalHabis = "";
                }
            }
        });
        // A later duration pick overwrites the tier's defaults. The default branch, for example
        // the -1 id after clearCheck, resets all three values, so the add button then refuses.
        rgGold.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.rb_g1:
                        jenisPaket = "2Gold";
                        intPaket = 10;
                        tanggalHabis = timeUtil.satuHari();
                        break;
                    case R.id.rb_g2:
                        jenisPaket = "2Gold";
                        intPaket = 25;
                        tanggalHabis = timeUtil.tigaHari();
                        break;
                    case R.id.rb_g3:
                        jenisPaket = "2Gold";
                        intPaket = 60;
                        tanggalHabis = timeUtil.semingguSekarang();
                        break;
                    default:
                        jenisPaket = "";
                        intPaket = 0;
                        tanggalHabis = "";
                }
            }
        });
        rgPlatinum.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(RadioGroup radioGroup, int id) {
                switch (id){
                    case R.id.rb_p1:
                        jenisPaket = "1Platinum";
                        intPaket = 15;
                        tanggalHabis = timeUtil.satuHari();
                        break;
                    case R.id.rb_p2:
                        jenisPaket = "1Platinum";
                        intPaket = 40;
                        tanggalHabis = timeUtil.tigaHari();
                        break;
                    case R.id.rb_p3:
                        jenisPaket = "1Platinum";
                        intPaket = 95;
                        tanggalHabis = timeUtil.semingguSekarang();
                        break;
                    default:
                        jenisPaket = "";
                        intPaket = 0;
                        tanggalHabis = "";
                }
            }
        });



        Button btnTutup = (Button) dialog.findViewById(R.id.btn_close);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnTambah = (Button) dialog.findViewById(R.id.btn_tambah);
        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {

                // An empty tanggalHabis means no tier or duration is currently chosen, so nothing
                // is charged.
                if (tanggalHabis.equals("")){
                    Toast.makeText(mContext, "Anda Belum Memilih Paket Apapun !", Toast.LENGTH_SHORT).show();
                }else {
                    if (evUser != null){
                        // Example: balance "20" and Gold three-day at 25 gives 20 < 25, so a toast
                        // appears. Balance "30" passes, and prosesPremium leaves 5. The total must
                        // parse as an int here.
                        if (Integer.parseInt(evUser.getTotalEV())<intPaket){
                            Toast.makeText(mContext, "Anda Tidak Memiliki EV Yang Cukup", Toast.LENGTH_SHORT).show();
                        }else prosesPremium(intPaket, jenisPaket, durasiPaket, tanggalHabis, dialog);
                    }else {
                        // Without any EV record the dialog closes rather than staying open for
                        // another choice.
                        Toast.makeText(mContext, "Anda Belum Memiliki EV", Toast.LENGTH_SHORT).show();
                        dialog.dismiss();
                    }
                }
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Charges the package price against evUser and stamps the merchant with the tier, today's
     * start date, the duration and the expiry. Both objects go to SharedPref and then overwrite
     * their Firebase nodes.
     */
    public void prosesPremium(int intPaket,String jenisPaket,String durasiPaket,String tanggalHabis, Dialog dialog) {
        FirebaseDatabase database = FirebaseDatabase.getInstance();

        DatabaseReference dbMerch = database.getReference().child("Merchant").child(sharedPref.getAuth());
        DatabaseReference dbEV = database.getReference().child("EV").child(sharedPref.getAuth());


        // Example: total "100" with intPaket 40 stores "60". Nothing here stops a negative result,
        // so callers check the balance first.
        int sisaEV = Integer.parseInt(evUser.getTotalEV())-intPaket;
        evUser.setTotalEV(String.valueOf(sisaEV));

        merchant.setJenis(jenisPaket);
        merchant.setTanggalPremium(timeUtil.hariIni());
        merchant.setDurasiPremium(durasiPaket);
        merchant.setTanggalHabisPremium(tanggalHabis);

        sharedPref.setMerchant(merchant);
        sharedPref.setListEV(evUser);
        sharedPref.setEV(evUser.getTotalEV());

        // The two writes are independent, and the success toast appears straight away without
        // waiting for either write to complete.
        dbEV.setValue(evUser);
        dbMerch.setValue(merchant);
        Toast.makeText(mContext, "Upgrade Paket Iklan Anda Telah Berhasil !", Toast.LENGTH_SHORT).show();
        dialog.dismiss();
    }

    /**
     * Rereads EV/<auth>. If the record exists, it hides the claim button, replaces evUser and
     * refetches contracts for its member id through ambilEvLagi; a missing record or a cancelled
     * read does nothing.
     */
    public void cekEv(){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dbEV = database.getReference().child("EV").child(sharedPref.getAuth());

        dbEV.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    edtEdit.setVisibility(View.GONE);
                    evUser = snapshot.getValue(EV.class);
                    ambilEvLagi(evUser.getMemberId(), evUser);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Shows a login form whose button passes the raw username and password text to cekLogin. The
     * dialog stays open until a response arrives.
     */
    public void dialogLoginDK(){
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_login);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        EditText edtLogin = dialog.findViewById(R.id.edt_username);
        EditText edtPass = dialog.findViewById(R.id.edt_password);

        Button btnTutup = dialog.findViewById(R.id.btn_close);
        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        Button btnLogin = dialog.findViewById(R.id.btn_login);
        btnLogin.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                cekLogin(edtLogin.getText().toString(),edtPass.getText().toString(), dialog);
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Posts the email and password as form params. Status 202 counts as an answer: a true status
     * only closes the dialog, and a false status or any other code closes it with a toast. A
     * network failure shows a toast and leaves the dialog open.
     */
    private void cekLogin(String email, String pass, Dialog dialog) {
        Map<String, String> params = new HashMap<>();
        params.put("email", email);
        params.put("password", pass);

        Call<ListUser> call = authService.getApi().getLogin(params, "YOUR_API_KEY");
        call.enqueue(new Callback<ListUser>() {
            @Override
            public void onResponse(Call<ListUser> call, Response<ListUser> response) {
                if(response.code() == 202){
                    if (response.body().getStatus()){
                        dialog.dismiss();
                    }else {
                        dialog.dismiss();
                        Toast.makeText(mContext, "Permintaan Anda Akan Segera Kami Update", Toast.LENGTH_SHORT).show();
                    }
                }else {
                    dialog.dismiss();
                    Toast.makeText(mContext, "Permintaan Anda Akan Segera Kami Update", Toast.LENGTH_SHORT).show();
                }
            }

            @Override
            public void onFailure(Call<ListUser> call, Throwable t) {
                Toast.makeText(mContext, "Gagal : " + t.getMessage(), Toast.LENGTH_SHORT).show();
            }
        });
    }

    /**
     * Reads the entire EV node across all users and checks whether any record already carries this
     * member id. If one does, it only closes the dialog; otherwise it closes it and fetches
     * contracts for the member.
     */
    public void cekEVFb(User user, Dialog dialog){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dbEV = database.getReference().child("EV");

        dbEV.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // evUser is replaced with a fresh record holding total "0" and no contracts before
                // the scan, even when a matching record turns out to exist.
                Boolean cek = false;
                evUser = new EV(sharedPref.getAuth(),user.getMemberID(), user.getUsername(),sharedPref.getList().getUsername(),
                        sharedPref.getList().getPhone(), "0", new ArrayList<String>());

                if (snapshot.exists()){
                    for (DataSnapshot dataSnapshot : snapshot.getChildren()){
                        EV evCek = dataSnapshot.getValue(EV.class);
                        if (evCek.getMemberId().equals(user.getMemberID()))
                            cek = true;
                    }
                    if (cek){
                        dialog.dismiss();
                    }else {
                        dialog.dismiss();
                        ambilEV(user, evUser);
                    }
                }else {
                    dialog.dismiss();
                    ambilEV(user, evUser);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * A member id of "-" means there is nothing to fetch. Otherwise, 202 with a true status hands
     * the contracts to simpanEv, other codes show a toast and network failures are ignored.
     */
    public void ambilEV(User user, EV evUser){
        if (!user.getMemberID().equals("-")) {
            Map<String, String> params = new HashMap<>();
            params.put("memberid", user.getMemberID());
            Call<ListKontrak> call = kontrakService.getApi().getKontrak(params, "YOUR_API_KEY");
            call.enqueue(new Callback<ListKontrak>() {
                @Override
                public void onResponse(Call<ListKontrak> call, Response<ListKontrak> response) {
                    if (response.code() == 202){
                        if (response.body().getStatus()){
                            List<Kontrak> listKontrak = response.body().getData();
                            simpanEv(evUser, listKontrak);
                        }
                    }else {
                        Toast.makeText(mContext, "Terjadi Kesalahan ! :"+response.code(), Toast.LENGTH_SHORT).show();
                    }
                }

                @Override
                public void onFailure(Call<ListKontrak> call, Throwable t) {
                }
            });
        }
    }

    /**
     * Works like ambilEV but takes the member id and record separately. The local evUser shadows
     * the field so the callback merges into the record passed in, and the try catches a null
     * memberid.
     */
    public void ambilEvLagi(String memberid, EV evUsers){
        try{
            if (!memberid.equals("-")) {
                EV evUser = evUsers;
                Map<String, String> params = new HashMap<>();
                params.put("memberid", memberid);
                Call<ListKontrak> call = kontrakService.getApi().getKontrak(params, "YOUR_API_KEY");
                call.enqueue(new Callback<ListKontrak>() {
                    @Override
                    public void onResponse(Call<ListKontrak> call, Response<ListKontrak> response) {
                        if (response.code() == 202){
                            if (response.body().getStatus()){
                                List<Kontrak> listKontrak = response.body().getData();
                                simpanEv(evUser, listKontrak);
                            }
                        }else {
                            Toast.makeText(mContext, "Terjadi Kesalahan ! :"+response.code(), Toast.LENGTH_SHORT).show();
                        }
                    }

                    @Override
                    public void onFailure(Call<ListKontrak> call, Throwable t) {
                    }
                });
            }
        }catch (Exception e){
            Log.e("Profil", ""+e.getMessage());
        }

    }

    /**
     * Merges contract records into the given EV record the same way simpanEvDK merges deposits,
     * but without status or amount lists, then writes the result to evUser, SharedPref and
     * EV/<auth>.
     */
    public void simpanEv(EV evUser, List<Kontrak> listKontrak){
        FirebaseDatabase database = FirebaseDatabase.getInstance();
        DatabaseReference dbEV = database.getReference().child("EV").child(sharedPref.getAuth());
        EV evNew = evUser;
        int minjum = 0;
        if(evUser.getIdKontrak() != null){
            ArrayList<String> kontrak;
            kontrak = evUser.getIdKontrak();
            minjum = Integer.parseInt(evUser.getTotalEV());
            int listLama = kontrak.size();
            int listBaru = listKontrak.size();

            // only the contracts not yet recorded are added to the total
            if (listLama != listBaru){
                listBaru -= listLama;

                for (int i = listLama; i < listKontrak.size(); i++) {
                    Kontrak kontrak1 = listKontrak.get(i);
                    minjum += Integer.parseInt(kontrak1.getNilai_ev());
                    kontrak.add(kontrak1.getNo_kontrak());
                }
                evNew = new EV(sharedPref.getAuth(), evUser.getMemberId(),evUser.getNamaMemberDK(),evUser.getNamaUserDMall(), evUser.getHp(), String.valueOf(minjum), kontrak);
            }


        }else {
            // With no contract list yet, every contract's nilai_ev is summed from zero; each value
            // must be an integer string or parseInt throws.
            ArrayList<String> kontrak = new ArrayList<>();
            for (int i = 0; i < listKontrak.size(); i++) {
                Kontrak kontrak1 = listKontrak.get(i);
                minjum += Integer.parseInt(kontrak1.getNilai_ev());
                kontrak.add(kontrak1.getNo_kontrak());
            }
            evNew = new EV(sharedPref.getAuth(), evUser.getMemberId(),evUser.getNamaMemberDK(),evUser.getNamaUserDMall(), evUser.getHp(), String.valueOf(minjum), kontrak);
        }
        // this.evUser is needed because the parameter of the same name shadows the field.
        this.evUser = evNew;
        sharedPref.setListEV(evNew);
        sharedPref.setEV(evNew.getTotalEV());
        dbEV.setValue(evNew);
    }

    /**
     * A missing merchant record keeps the seeded merchant. Either way it is saved to SharedPref
     * and rendered, but a cancelled read renders nothing.
     */
    private void ambilMerchant() {
        dbMerchant.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    merchant = snapshot.getValue(Merchant.class);
                    merchant.setKey(snapshot.getKey());
                }
                sharedPref.setMerchant(merchant);
                tampilMerchant();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Loads every ad under Barang/<auth> ordered by key. Firebase push keys sort by creation time,
     * so the list runs oldest first, and each ad's id is set to its node key so later updates can
     * address it.
     */
    private void ambilData(){
        databaseReference
                .orderByKey()
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot snapshot) {
                        listPlatinum = new ArrayList<>();
                        listGold = new ArrayList<>();
                        listBiasa = new ArrayList<>();
                        list2 = new ArrayList<>();

                        listPlatinum.clear();
                        listGold.clear();
                        listBiasa.clear();
                        list2.clear();

                        listAll = new ArrayList<>();
                        listAll.clear();

                        for (DataSnapshot snapshot1 : snapshot.getChildren()){
                            Iklan iklan = snapshot1.getValue(Iklan.class);
                            iklan.setId(snapshot1.getKey());
                            listAll.add(iklan);

                        }

                        listBiasa = listAll;
                        tampilData();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError error) {

                    }
                });
    }

    /**
     * Each merchant field falls back when it is null or empty: name and phone fall back to
     * SharedPref values, and address and description to fixed placeholder labels. Without a photo
     * URL the image view keeps its current content; otherwise the first URL is loaded.
     */
    private void tampilMerchant() {
        if (merchant != null){
            if (merchant.getNamaMerchant() != null && !merchant.getNamaMerchant().isEmpty())
                txtNamaMerch.setText(merchant.getNamaMerchant());
            else txtNamaMerch.setText(sharedPref.getNama());

            if (merchant.getAlamat() != null && !merchant.getAlamat().isEmpty())
                txtALamatMerch.setText(merchant.getAlamat());
            else txtALamatMerch.setText("Alamat");

            if (merchant.getHp() != null && !merchant.getHp().isEmpty())
                txtHpMerc.setText(merchant.getHp());
            else txtHpMerc.setText(sharedPref.getHp());

            if (merchant.getDeskripsi() != null && !merchant.getDeskripsi().isEmpty())
                txtDeskMerc.setText(merchant.getDeskripsi());
            else txtDeskMerc.setText("Deskripsi");

            if (merchant.getUrlFoto() != null && !merchant.getUrlFoto().isEmpty()){
                Glide.with(mContext)
                        .load(merchant.getUrlFoto().get(0))
                        .into(imgProfil);
            }
        }else {
            txtNamaMerch.setText(sharedPref.getNama());
            txtALamatMerch.setText("Alamat");
            txtDeskMerc.setText("Deskripsi");
            txtHpMerc.setText(sharedPref.getHp());
        }
    }

    /**
     * Expands the given tier section and scrolls the dialog's scroll view to it once the animation
     * finishes, or collapses it.
     */
    private void sectionTextPaket(Boolean section, View llExpand, NestedScrollView nestedScrollView){
        if (section) {
            ViewAnimation.expand(llExpand, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScrollView, llExpand);
                }
            });
        }else {
            ViewAnimation.collapse(llExpand);
        }

    }

    /**
     * The arrow's rotation decides the direction. On expand, scrolling waits for the animation's
     * onFinish so it targets the section's final height.
     */
    private void toggleSectionText(View view, final View llExpand,NestedScrollView nestedScrollView) {
        boolean show = toggleArrow(view);
        if (show) {
            ViewAnimation.expand(llExpand, new ViewAnimation.AnimListener() {
                @Override
                public void onFinish() {
                    Tools.nestedScrollTo(nestedScrollView, llExpand);
                }
            });
        } else {
            ViewAnimation.collapse(llExpand);
        }
    }

    /**
     * Rotation 0 counts as collapsed. A tap while the 200 ms animation is still running sees a
     * non-zero angle, so it rotates back to 0 and reports collapse.
     */
    public boolean toggleArrow(View view) {
        if (view.getRotation() == 0) {
            view.animate().setDuration(200).rotation(180);
            return true;
        } else {
            view.animate().setDuration(200).rotation(0);
            return false;
        }
    }

    /**
     * Shows the list panel with a new adapter, which receives this fragment, when there are ads;
     * otherwise it shows the empty panel.
     */
    private void tampilData() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(mContext, RecyclerView.VERTICAL, false);

        if (listBiasa != null && !listBiasa.isEmpty()){

            rlBiasa.setVisibility(View.VISIBLE);
            rlKosong.setVisibility(View.GONE);

            adapter = new MyIklanAdapter(mContext, listBiasa, ProfilFragment.this);
            rvList.setLayoutManager(layoutManager);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();

        }else {
            rlBiasa.setVisibility(View.GONE);
            rlKosong.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Finishes the host activity after opening the edit screen, so Back does not return to this
     * profile.
     */
    public void editIklan(Iklan iklan){
        Intent intent = new Intent(getActivity(), EditIklanActivity.class);
        intent.putExtra("IKLAN", iklan);
        startActivity(intent);
        getActivity().finish();
    }

    /**
     * Overwrites the whole ad node Barang/<auth>/<id> with the given object.
     */
    public void updateStatusIklan(Iklan iklan){
        FirebaseDatabase.getInstance().getReference().child("Barang").child(sharedPref.getAuth())
                .child(iklan.getId())
                .setValue(iklan);
    }

    /**
     * Re-posts the ad under a fresh push key so that the key ordering in ambilData places it among
     * the newest, stamps today's update date and then deletes the old node.
     */
    public void updateTanggal(Iklan iklan){
        // The old reference must be built before setId replaces the id; after that, iklan.getId()
        // would point at the new node.
        DatabaseReference dbIklanLama = FirebaseDatabase.getInstance().getReference().child("Barang")
                .child(sharedPref.getAuth())
                .child(iklan.getId());


        DatabaseReference dbsIklan = FirebaseDatabase.getInstance().getReference().child("Barang").child(sharedPref.getAuth()).push();
        iklan.setId(dbsIklan.getKey());
        iklan.setTanggalPerbarui(timeUtil.hariIni());


        // The new copy is written before the old one is removed, and the reload is issued after
        // both writes.
        dbsIklan.setValue(iklan);
        dbIklanLama.removeValue();
        ambilData();
    }
}
