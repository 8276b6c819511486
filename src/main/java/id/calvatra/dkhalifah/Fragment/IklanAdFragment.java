/*
 * Shows the signed-in user's point balance from the Firebase "Kuis" node and adds a configurable
 * daily point entry at most once per date; admins instead edit the shared point settings.
 * onCreateView checks the stored auth value, picks the Kuis reference, then initComponent starts
 * listening to Konfig/Poin while ambilData reads the Kuis record once and hands off to tampilData,
 * which fills the counters, wires the buttons and, for non-admins, runs loginDaily. The fields
 * poin, konfigPoin, the three lists, the two totals and intDaily are shared by these callbacks,
 * and the daily path changes them before writing poin back. Helpers for adding and deleting Video
 * entries and opening a YouTube video sit alongside.
 */
package id.calvatra.dkhalifah.Fragment;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.ScrollView;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.widget.AppCompatButton;
import androidx.fragment.app.Fragment;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;
import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.KuisIklanActivity;
import id.calvatra.dkhalifah.LoginActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.KonfigPoin;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.Video;
import id.calvatra.dkhalifah.utils.TimeUtil;
import id.calvatra.dkhalifah.utils.Tools;

import java.util.ArrayList;

public class IklanAdFragment extends Fragment {

    private View view;
    private Button btnLogin;
    private FloatingActionButton fabRedeem, fabVideo, fabDaily, fabReferral;
    private LinearLayout llLogin,kuisLogin;
    /**
     * Profile loaded from SharedPref; its name, username and phone are shown, used as the referral
     * code and copied into the poin record on each award.
     */
    private User user;
    private TextView txtNama, txtUsername,txtPoint, txtPoinIn, txtPoinOut;
    private FirebaseDatabase database;
    /**
     * databaseReference is the whole Kuis node for admins and the user's own Kuis child otherwise;
     * dbGetPoint is Konfig/Poin, read by the listener in initComponent and overwritten by
     * simpanKonfigDaily.
     */
    private DatabaseReference databaseReference, dbGetPoint;
    private ProgressBar progressBar;
    /**
     * The user's Kuis record: null until ambilData finds an existing snapshot, or until loginDaily
     * creates a first one.
     */
    private Kuis poin;
    private TimeUtil timeUtil;
    /**
     * Latest Konfig/Poin value from the live listener; while it is still null, loginDaily does
     * nothing for non-admins.
     */
    private KonfigPoin konfigPoin;
    /**
     * tanggalList, poinList and sumberList are parallel: index i in each describes one award, so
     * every append adds to all three together.
     */
    private ArrayList<String> tanggalList, sumberList;
    private ArrayList<Integer> poinList;
    private ScrollView scrollView;

    /**
     * Holds the dialog built by dialogTambah so its button listeners can dismiss it.
     */
    private AlertDialog dialog;
    /**
     * Obtained from FirebaseDatabase.getInstance() like database; only dialogTambah uses it.
     */
    private FirebaseDatabase firebaseDatabase;

    /**
     * Static, so it is shared by every instance and replaced on each onCreateView.
     */
    private static Context mContext;

    private SharedPref sharedPref;


    private Boolean isAdmin = false;
    /**
     * Set to 1 when today's date is already in tanggalList; checkDailyLogin adds points only while
     * it is 0, and dialogAlreadyLogin resets it.
     */
    private int intDaily = 0;
    /**
     * totalPoin and poinSekarang start from the record in tampilData and grow by the configured
     * amount in checkDailyLogin.
     */
    private int totalPoin = 0;
    private int poinSekarang = 0;


    /**
     * Binds the views, loads the stored user and auth value, and chooses between the login prompt
     * and the point screen.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        view = inflater.inflate(R.layout.fragment_iklan_ad, container, false);

        txtNama = view.findViewById(R.id.txt_nama);
        txtUsername = view.findViewById(R.id.txt_username);
        txtPoint = view.findViewById(R.id.txt_poin);
        txtPoinIn = view.findViewById(R.id.txt_poin_in);
        txtPoinOut = view.findViewById(R.id.txt_poin_out);
        btnLogin = view.findViewById(R.id.btn_login);
        llLogin = view.findViewById(R.id.ll_login);
        kuisLogin = view.findViewById(R.id.kuis_login);
        scrollView = view.findViewById(R.id.scroll_view);
        fabDaily = view.findViewById(R.id.fab_daily);
        fabVideo = view.findViewById(R.id.fab_video);
        fabRedeem = view.findViewById(R.id.fab_redeem);
        fabReferral = view.findViewById(R.id.fab_referral);
        progressBar = view.findViewById(R.id.progresBar);
        // Captured once here; the listeners, dialogs and toasts below all use this context.
        mContext = getContext();
        timeUtil = new TimeUtil();
        tanggalList = new ArrayList<>();
        poinList = new ArrayList<Integer>();
        sumberList = new ArrayList<>();
        progressBar.setVisibility(View.GONE);
        tanggalList.clear();
        poinList.clear();
        sumberList.clear();
        sharedPref = new SharedPref(mContext);
        user = sharedPref.getList();

        firebaseDatabase = FirebaseDatabase.getInstance();
        database = FirebaseDatabase.getInstance();
        dbGetPoint = database.getReference().child("Konfig").child("Poin");

        // Any exception during setup is only logged under "Iklan", so the view is still returned,
        // possibly only partly set up.
        try {
            // An empty auth value means no one is signed in: only the login panel shows, and its
            // button starts LoginActivity and finishes the host activity.
            if (sharedPref.getAuth().equals("")) {
                llLogin.setVisibility(View.VISIBLE);
                scrollView.setVisibility(View.GONE);
                btnLogin.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        startActivity(new Intent(mContext, LoginActivity.class));
                        getActivity().finish();
                    }
                });
            } else {
                // Admins read the whole Kuis node; other users read only the child keyed by their
                // auth value.
                if(sharedPref.getAdmin()){
                    databaseReference = database.getReference().child("Kuis");
                }else{
                    databaseReference = database.getReference().child("Kuis").child(sharedPref.getAuth());
                }

                llLogin.setVisibility(View.GONE);
                scrollView.setVisibility(View.VISIBLE);
                // initComponent and ambilData each start an asynchronous read, so konfigPoin and
                // poin may arrive in either order.
                initComponent();
                ambilData();
            }
        } catch (Exception e) {
            Log.e("Iklan", "" + e.getMessage());
        }
        return view;
    }

    /**
     * Sets the header labels and registers a persistent listener, so konfigPoin is refreshed on
     * every change to Konfig/Poin, including the admin's own saves; a missing snapshot keeps the
     * previous value and cancellation is ignored.
     */
    public void initComponent() {
        if(sharedPref.getAdmin()){
            txtNama.setText("Admin");
            txtUsername.setText("Admin");
        }else{
            txtNama.setText(user.getNama());
            txtUsername.setText(user.getUsername());
        }



        dbGetPoint.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    konfigPoin = snapshot.getValue(KonfigPoin.class);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Reads once; an existing snapshot becomes poin with its key stored as the id, and tampilData
     * runs even when nothing exists. If the read is cancelled, tampilData is never called and the
     * buttons stay unwired.
     */
    private void ambilData() {
        databaseReference.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Kuis value = snapshot.getValue(Kuis.class);
                    value.setId(snapshot.getKey());
                    poin = value;
                }
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * For a non-admin with a record, the field lists are replaced by the record's own lists, so
     * later appends change the lists inside poin. The total, remaining and redeemed counts go to
     * txtPoint, txtPoinIn and txtPoinOut.
     */
    private void tampilData() {

        if (poin != null) {
            if(!sharedPref.getAdmin()){
                tanggalList = poin.getTanggalAmbil();
                poinList = poin.getPoin();
                sumberList = poin.getSumberPoin();
                poinSekarang = poin.getSisaPoin();
                totalPoin = poin.getTotalPoin();
                txtPoint.setText(poin.getTotalPoin()+"");
                txtPoinIn.setText(poin.getSisaPoin()+"");
                txtPoinOut.setText(poin.getRedeemPoin()+"");
            }
        }

        fabReferral.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if(sharedPref.getAdmin()){
                    Toast.makeText(mContext, "Anda Admin !", Toast.LENGTH_SHORT).show();
                }else{
                    dialogReferral();
                }
            }
        });

        fabRedeem.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Toast.makeText(mContext, "Coming Soon", Toast.LENGTH_SHORT).show();
            }
        });

        fabVideo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Intent intent = new Intent(mContext, KuisIklanActivity.class);
                // Passes poin as the "POIN" extra; it is null when the user has no record yet.
                intent.putExtra("POIN", poin);
                startActivity(intent);
                getActivity().finish();
            }
        });

        fabDaily.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                loginDaily();
            }
        });

        // Non-admins trigger loginDaily on every tampilData run. After an award, closing the
        // success dialog calls tampilData again, loginDaily then finds today's date in
        // tanggalList, sets intDaily to 1, and no second award is made.
        if(sharedPref.getAdmin()){
            kuisLogin.setVisibility(View.VISIBLE);
        }else {
            kuisLogin.setVisibility(View.GONE);
            loginDaily();
        }

    }

    /**
     * The referral code shown is the user's username, and the copy button puts that text on the
     * clipboard. The wrap-content layout params are applied only after show().
     */
    private void dialogReferral() {
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_referral);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        ImageButton button_copy_code = dialog.findViewById(R.id.bt_copy_code);

        TextView txtRef = dialog.findViewById(R.id.txt_referral);
        Button btnClose = dialog.findViewById(R.id.bt_close);

        txtRef.setText(user.getUsername());

        button_copy_code.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                Tools.copyToClipboard(mContext, txtRef.getText().toString());
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Admins get the config dialog. A non-admin gets points only when konfigPoin is loaded and
     * active. An existing record is scanned for today's hariIni string by exact string equality
     * before checkDailyLogin decides.
     */
    private void loginDaily() {
        if(sharedPref.getAdmin()){
            dialogKonfigPoin();
        }else{
            if(konfigPoin != null){
                if (konfigPoin.isActive()) {
                    progressBar.setVisibility(View.VISIBLE);

                if (poin != null) {
                    for (int i = 0; i < tanggalList.size(); i++) {
                        if (tanggalList.get(i).equals(timeUtil.hariIni())) {
                            intDaily = 1;
                        }
                    }
                    checkDailyLogin();

                } else {

                    // First award for a user with no record: one entry is appended to each list,
                    // and a new Kuis is built with the configured amount in its first two numbers
                    // and 0 in the third, so with an amount of 10 both start at 10.
                    tanggalList.add(timeUtil.hariIni());
                    poinList.add(konfigPoin.getJumlahPoin());
                    sumberList.add("Daily");

                    poin = new Kuis(sharedPref.getAuth(), konfigPoin.getJumlahPoin(), konfigPoin.getJumlahPoin(), 0, tanggalList, poinList, sumberList, user.getNama(), user.getUsername().toLowerCase(), user.getPhone());
                    poinDailyLogin();
                }

            } else {
                // Shown when the config exists but is switched off; the progress bar is not shown
                // in this case.
                Toast.makeText(mContext, "Fitur Sedang Diperbarui/Dimatikan Sementara", Toast.LENGTH_SHORT).show();
            }
            }
        }

    }

    /**
     * Edits the shared konfigPoin in place; a blank KonfigPoin is created when nothing has loaded
     * yet, so the switch and amount field always have values to show.
     */
    private void dialogKonfigPoin(){
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_konfig_poin);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;

        EditText et_post = dialog.findViewById(R.id.et_post);
        Switch swt = dialog.findViewById(R.id.switch2);
        if(konfigPoin == null) konfigPoin = new KonfigPoin();
        if(konfigPoin.isActive()){
            swt.setChecked(true);
        }else{
            swt.setChecked(false);
        }
        et_post.setText(konfigPoin.getJumlahPoin()+"");

        AppCompatButton btnClose = dialog.findViewById(R.id.bt_cancel);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
        AppCompatButton btnSubmit = dialog.findViewById(R.id.bt_submit);
        btnSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // A blank amount sets an error on the field and keeps the dialog open without
                // saving.
                if(et_post.getText().toString().trim().equals("")){
                    et_post.setError("Jumlah Harus Diisi");
                    return;
                }
                if(swt.isChecked()){
                    konfigPoin.setActive(true);
                }else{
                    konfigPoin.setActive(false);
                }
                konfigPoin.setJumlahPoin(Integer.parseInt(et_post.getText().toString().trim()));
                simpanKonfigDaily();
                dialog.dismiss();
            }
        });


        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Writes the whole konfigPoin to Konfig/Poin; the change then comes back through the listener
     * from initComponent. The toast is shown on completion without checking the task's result.
     */
    private void simpanKonfigDaily(){
        dbGetPoint.setValue(konfigPoin)
                .addOnCompleteListener(new OnCompleteListener<Void>() {
                    @Override
                    public void onComplete(@NonNull Task<Void> task) {
                        Toast.makeText(mContext, "Berhasil Disimpan !", Toast.LENGTH_SHORT).show();
                    }
                });
    }

    /**
     * With intDaily at 0, one dated entry is appended and the configured amount is added to both
     * totals, for example remaining 40 and total 90 with an amount of 10 become 50 and 100. The
     * lists and profile fields are then copied into poin before it is saved.
     */
    private void checkDailyLogin() {
        if (intDaily
                == 0) {
            tanggalList.add(timeUtil.hariIni());
            poinList.add(konfigPoin.getJumlahPoin());
            sumberList.add("Daily");

            poinSekarang = poinSekarang + konfigPoin.getJumlahPoin();
            totalPoin = totalPoin + konfigPoin.getJumlahPoin();
            poin.setSisaPoin(poinSekarang);
            poin.setTotalPoin(totalPoin);
            poin.setTanggalAmbil(tanggalList);
            poin.setPoin(poinList);
            poin.setSumberPoin(sumberList);
            poin.setNamaLengkap(user.getNama());
            poin.setUsername(user.getUsername().toLowerCase());
            poin.setHp(user.getPhone());
            poinDailyLogin();
        } else {
            progressBar.setVisibility(View.GONE);
        }
    }

    /**
     * Overwrites the user's whole Kuis child with poin and shows the success dialog at once,
     * without waiting for the write to finish.
     */
    private void poinDailyLogin() {
        database.getReference().child("Kuis").child(sharedPref.getAuth()).setValue(poin);
        dialogSuccesLogin();
    }

    /**
     * Hides the progress bar; closing the dialog reruns tampilData so the counters show the
     * updated poin.
     */
    private void dialogSuccesLogin() {
        try{
            progressBar.setVisibility(View.GONE);
            Dialog dialog = new Dialog(mContext);
            dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
            dialog.setContentView(R.layout.dialog_daily_success);
            dialog.setCancelable(true);
            WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
            lp.copyFrom(dialog.getWindow().getAttributes());

            AppCompatButton buttonClose = dialog.findViewById(R.id.bt_close);

            buttonClose.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {

                    dialog.dismiss();
                    tampilData();
                }
            });

            dialog.show();
            dialog.getWindow().setAttributes(lp);
        }catch(Exception e){
            Log.e("Iklan","Ad Fragment Error : "+e.getMessage());
        }

    }

    /**
     * Resets intDaily to 0 so a later check starts clear.
     */
    private void dialogAlreadyLogin() {
        progressBar.setVisibility(View.GONE);
        Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_daily_failed);
        dialog.setCancelable(true);
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        intDaily = 0;
        AppCompatButton buttonClose = dialog.findViewById(R.id.bt_close);

        buttonClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });

        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }


    /**
     * Both fields must be non-empty. push() creates a new unique child under Video, and its key is
     * stored as the Video id.
     */
    private void dialogTambah() {
        final AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
        View mview = LayoutInflater.from(mContext).inflate(R.layout.dialog_video, null, false);
        alert.setView(mview);

        final EditText edtID = mview.findViewById(R.id.edt_id);
        final EditText edtJudul = mview.findViewById(R.id.edt_judul);
        Button btnTambah = mview.findViewById(R.id.btn_tambah);
        Button btnClose = mview.findViewById(R.id.btn_close);

        dialog = alert.create();
        dialog.show();

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (edtID.getText().toString().equals("") || edtJudul.getText().toString().equals("")) {
                    Toast.makeText(getActivity(), "Semua Data Harus Diisi!", Toast.LENGTH_SHORT).show();
                } else {
                    DatabaseReference db = firebaseDatabase.getReference().child("Video").push();
                    db.setValue(new Video(db.getKey(), edtJudul.getText().toString(), edtID.getText().toString()));
                    dialog.dismiss();
                }
            }
        });

        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }


    /**
     * Asks for confirmation, and only "Ya" goes on to hapusDatabase.
     */
    public void hapusVideo(final String id) {
        final AlertDialog.Builder hapus = new AlertDialog.Builder(mContext);
        hapus.setMessage("Anda Yakin Menghapus Video Ini ?");
        hapus.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
                hapusDatabase(id);
            }
        });
        hapus.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                dialogInterface.dismiss();
            }
        });
        AlertDialog alert = hapus.create();
        alert.show();
    }

    /**
     * Removes the Video child with this id.
     */
    public void hapusDatabase(String id) {
        database.getReference().child("Video").child(id).removeValue();
    }


    /**
     * Tries the YouTube app URI scheme first and falls back to the web watch page only when no
     * activity handles it.
     */
    public void showYoutube(String videoId) {
        final Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoId));
        final Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v=" + videoId));

        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(intent2);
        }
    }
}
