/*
 * Admin screen that lists the Referral records from Firebase Realtime Database and edits them.
 * onCreate binds the views and calls ambilDaftar, which reads the Referral node once and passes
 * the list to tampilData for display in the RecyclerView. Swipe-to-refresh repeats that read. The
 * adapter receives this activity, and the public methods dialogWD, detailMerchant, verifReferral
 * and callMerchant each act on one Referral; those that save write the whole record back under
 * Referral/<key>. buatReferral builds Referral records from the Kuis and User lists that ambilKuis
 * and ambilUser load, and it waits for both loads through the shared cekRef counter.
 */
package id.calvatra.dkhalifah.Admin;

import android.Manifest;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.SearchView;
import androidx.core.app.ActivityCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListReferralAdapter;
import id.calvatra.dkhalifah.ListItemActivity;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class ListReferralActivity extends AppCompatActivity {
    @BindView(R.id.recyclerView)
    RecyclerView rvList;
    @BindView(R.id.progressBar)
    ProgressBar progressBar;
    @BindView(R.id.ll_layout)
    LinearLayout llLayout;
    @BindView(R.id.swipeRefresh)
    SwipeRefreshLayout swr;
    @BindView(R.id.txt_jumlah)
    TextView txtJumlah;
    @BindView(R.id.search)
    SearchView searchView;

    private FirebaseDatabase database;
    private DatabaseReference databaseReference;

    private ListReferralAdapter adapter;

    private List<Referral> listReferral;
    private List<Kuis> listKuis;
    private List<User> listUser;
    private List<Merchant> listMerchant;

    // ref
    private ArrayList<String> namaRef;
    /**
     * These lists run in parallel: index j in each one describes the same referral source of one
     * record. buatReferral fills them, and verifReferral later edits a single index across status,
     * sudahCek and tanggalVerifikasi.
     */
    private ArrayList<String> userRef;
    private ArrayList<String> merchantRef;
    private ArrayList<String> sudahCek;
    private ArrayList<String> status;
    private ArrayList<String> tanggalMasuk;
    private ArrayList<String> tanggalVerifikasi;
    private ArrayList<String> poin;
    private ArrayList<String> keyRef;
    /**
     * Supplies hariIni(), which is stored as the verification date in verifReferral.
     */
    private TimeUtil timeUtil;
    /**
     * Kept together with detailListener so that detailMerchant and onDestroy can detach the
     * listener that is currently attached.
     */
    private DatabaseReference detailRef;
    private ValueEventListener detailListener;

    /**
     * Reused by buatReferral and overwritten for each matching Kuis entry.
     */
    Referral ref;
    /**
     * Counts completed loads from ambilUser and ambilKuis. buatReferral runs only when the count
     * is exactly 2. Because the Kuis listener stays attached, any later Kuis change raises the
     * count past 2 and blocks buatReferral.
     */
    int cekRef = 0;

    /**
     * Sends Up navigation through onBackPressed, so both lead to MainActivity.
     */
    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Starts MainActivity as a new activity and finishes this one, instead of returning to
        // whatever was below it on the back stack.
        Intent home = new Intent(this, MainActivity.class);
        startActivity(home);
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_referral);

        ButterKnife.bind(this);
        database = FirebaseDatabase.getInstance();
        timeUtil = new TimeUtil();

        progressBar.setVisibility(View.GONE);
        // The swipe spinner serves as the loading indicator while the progress bar stays hidden.
        // tampilData turns the spinner off.
        swr.setRefreshing(true);
        swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                // The list stays hidden until tampilData shows it again, and it does so only if at
                // least one record arrived.
                rvList.setVisibility(View.GONE);

                ambilDaftar();
            }
        });

        ambilDaftar();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // detailRef is assigned whenever detailListener is, so it is non-null here.
        if (detailListener != null) detailRef.removeEventListener(detailListener);
    }

    private void ambilDaftar() {
        // A single read, so changes made later under Referral appear only after a refresh. A
        // cancelled read leaves the screen as it was.
        database.getReference().child("Referral").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A new list is built on every read, so records from an earlier refresh never
                // carry over.
                listReferral = new ArrayList<>();
                listReferral.clear();
                for (DataSnapshot snapshot1 : snapshot.getChildren()) {
                    Referral ref = snapshot1.getValue(Referral.class);
                    listReferral.add(ref);
                }

                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Loads the User node once into listUser.
     */
    private void ambilUser() {
        // Also a single read. It adds to cekRef only on success, so a cancelled read keeps
        // buatReferral from running.
        database.getReference().child("User").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listUser = new ArrayList<>();
                listUser.clear();
                for (DataSnapshot ds : snapshot.getChildren())  {
                    User user = ds.getValue(User.class);
                    listUser.add(user);
                }
                cekRef++;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Loads the Kuis node. The listener stays attached, so every later
     * change reloads listKuis and adds to cekRef again.
     */
    private void ambilKuis() {
        database.getReference().child("Kuis").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                listKuis = new ArrayList<>();
                listKuis.clear();
                for (DataSnapshot ds : snapshot.getChildren())  {
                    Kuis kuis = ds.getValue(Kuis.class);
                    listKuis.add(kuis);
                    Log.e("User Kuis", "us : " + kuis.getNamaLengkap());
                }

                cekRef++;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * For each Kuis entry whose username is one of the three listed names, builds a Referral keyed
     * by the Kuis id. It adds one parallel entry for every sumberPoin item that contains
     * "Referral", then overwrites Referral/<id>.
     */
    private void buatReferral() {
        if (cekRef == 2) {
            for (int i = 0; i < listKuis.size(); i++) {
                if (listKuis.get(i).getUsername().equals("admin_alpha") || listKuis.get(i).getUsername().equals("admin_beta") || listKuis.get(i).getUsername().equals("admin_gamma")) {
                    // Fresh lists for each qualifying Kuis entry, so no entries leak from one
                    // record into the next.
                    keyRef = new ArrayList<>();
                    userRef = new ArrayList<>();
                    namaRef = new ArrayList<>();
                    merchantRef = new ArrayList<>();
                    sudahCek = new ArrayList<>();
                    status = new ArrayList<>();
                    tanggalMasuk = new ArrayList<>();
                    tanggalVerifikasi = new ArrayList<>();
                    poin = new ArrayList<>();
                    keyRef.clear();
                    userRef.clear();
                    namaRef.clear();
                    merchantRef.clear();
                    sudahCek.clear();
                    status.clear();
                    tanggalMasuk.clear();
                    tanggalVerifikasi.clear();
                    poin.clear();
                    ref = new Referral();
                    ref.setKey(listKuis.get(i).getId());
                    ref.setNama(listKuis.get(i).getNamaLengkap());
                    ref.setUsername(listKuis.get(i).getUsername());
                    ref.setHp(listKuis.get(i).getHp());
                    // Declared once per Kuis entry. A referral username that matches no User
                    // reuses the previous match for this entry, or this blank User if nothing has
                    // matched yet.
                    User user = new User();
                    for (int j = 0; j < listKuis.get(i).getSumberPoin().size(); j++) {
                        Log.e("Cek ", "C : " + listKuis.get(i).getUsername());
                        if (listKuis.get(i).getSumberPoin().get(j).contains("Referral")) {
                            // Keeps every character from index 11 onward as the referring
                            // username. An entry shorter than 11 characters throws
                            // StringIndexOutOfBoundsException.
                            String username_ref = listKuis.get(i).getSumberPoin().get(j).substring(11);
                            Log.e("Ref", "R : " + username_ref);
                            for (int u = 0; u < listUser.size(); u++) {
                                // Compares usernames case-insensitively. The loop does not break,
                                // so the last matching User wins.
                                if (listUser.get(u).getUsername().toLowerCase().equals(username_ref.toLowerCase())) {
                                    user = listUser.get(u);
                                }
                            }
                            keyRef.add(user.getKey());
                            namaRef.add(user.getNama());
                            // merchantRef receives the user's name, the same value that goes into
                            // namaRef.
                            merchantRef.add(user.getNama());
                            userRef.add(username_ref);
                            // Each new entry starts unverified, and verifReferral later overwrites
                            // these three values at the same index.
                            sudahCek.add("-");
                            status.add("0");
                            // tanggalMasuk and poin read index j of the Kuis lists, so
                            // getTanggalAmbil and getPoin need at least as many items as
                            // getSumberPoin.
                            tanggalMasuk.add(listKuis.get(i).getTanggalAmbil().get(j));
                            tanggalVerifikasi.add("-");
                            poin.add(String.valueOf(listKuis.get(i).getPoin().get(j)));
                        }
                    }
                    ref.setKeyRef(keyRef);
                    ref.setUserRef(userRef);
                    ref.setNamaRef(namaRef);
                    ref.setMerchantRef(merchantRef);
                    ref.setSudahCek(sudahCek);
                    ref.setStatus(status);
                    ref.setTanggalMasuk(tanggalMasuk);
                    ref.setTanggalVerifikasi(tanggalVerifikasi);
                    ref.setPoin(poin);
                    // setValue replaces the whole node. Any verification results and jumlahWd
                    // already stored for this id are lost.
                    database.getReference().child("Referral").child(listKuis.get(i).getId()).setValue(ref);
                }
            }
        }
    }

    /**
     * Asks for a withdrawal amount and adds it to the record's running jumlahWd. belumWd caps a
     * single entry. For example, with jumlahWd 50 and belumWd 30, entering 20 saves 70, while
     * entering 40 shows the error and saves nothing.
     */
    public void dialogWD(Referral ref, int belumWd) {
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_jumlah_wd);
        dialog.setCancelable(true);
        // lp starts as a copy of the dialog window's attributes. It is applied only after show()
        // at the end.
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
        lp.height = WindowManager.LayoutParams.WRAP_CONTENT;


        final EditText et_post = dialog.findViewById(R.id.et_post);
        AppCompatButton bt_cancel = dialog.findViewById(R.id.bt_cancel);
        bt_cancel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        AppCompatButton bt_submit = dialog.findViewById(R.id.bt_submit);
        bt_submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // An empty amount is refused here; parseInt accepts only a whole number.
                if (et_post.getText().toString().equals("")) {
                    et_post.setError("Jumlah Harus Diisi");
                    return;
                }
                int jmlWdBaru;
                try {
                    jmlWdBaru = Integer.parseInt(et_post.getText().toString());
                } catch (NumberFormatException e) {
                    // Only digits can be typed, so this is a number too large for an int.
                    et_post.setError("Melebihi Batas Yang Bisa WD");
                    return;
                }
                // The existing total is read on each click, so the saved value is always the old
                // total plus the new amount.
                int jmlWdLama = ref.getJumlahWd();
                if (jmlWdBaru > belumWd) {
                    et_post.setError("Melebihi Batas Yang Bisa WD");
                } else {
                    simpanDBWD(ref, jmlWdLama + jmlWdBaru);
                    dialog.dismiss();
                }
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }

    /**
     * Called only from ambilDaftar's callback. It stops the refresh spinner in both branches, so a
     * refresh always ends here.
     */
    private void tampilData() {
        final GridLayoutManager layoutManager = new GridLayoutManager(this, 1);
        rvList.setLayoutManager(layoutManager);

        progressBar.setVisibility(View.GONE);
        swr.setRefreshing(false);

        if (listReferral != null && !listReferral.isEmpty()) {
            rvList.setVisibility(View.VISIBLE);
            llLayout.setVisibility(View.GONE);
            txtJumlah.setText("Jumlah Pengguna : " + listReferral.size());
            // A new adapter is made on each call. The activity is passed both as context and as
            // the third argument.
            adapter = new ListReferralAdapter(this, listReferral, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            txtJumlah.setText("Jumlah Pengguna : 0");
            rvList.setVisibility(View.GONE);
            llLayout.setVisibility(View.VISIBLE);
        }
    }

    /**
     * The listener stays attached until the next call or onDestroy, so a later change to this
     * merchant runs the branch again meanwhile.
     */
    public void detailMerchant(Referral referral, String key_ref, int posisi) {
        // Detaches the previous merchant listener first, so at most one is attached at a time.
        if (detailListener != null) detailRef.removeEventListener(detailListener);
        detailRef = database.getReference().child("Merchant").child(key_ref);
        detailListener = detailRef.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // When the merchant exists, ListItemActivity opens with the merchant, the mode
                // "CHECK", the list position and the referral. This activity then finishes, and
                // its onDestroy detaches the listener.
                if (snapshot.exists()) {
                    Merchant merchant = snapshot.getValue(Merchant.class);
                    Intent intent = new Intent(ListReferralActivity.this, ListItemActivity.class);
                    intent.putExtra("MERCHANT", merchant);
                    intent.putExtra("STATUS", "CHECK");
                    intent.putExtra("POS", posisi);
                    intent.putExtra("REF", referral);
                    startActivity(intent);
                    finish();
                } else {
                    Toast.makeText(ListReferralActivity.this, "Merchant Ini Sudah Tidak Tersedia.", Toast.LENGTH_SHORT).show();
                    // A missing merchant marks this entry with status "2" and sets it as checked.
                    verifReferral(referral, posisi, "2");
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void simpanDBWD(Referral referral, int jumlahWd) {
        // Writes to the record's own key under Referral. referral.getKey() must therefore be
        // non-null.
        DatabaseReference reference = database.getReference().child("Referral").child(referral.getKey());

        // Changes the caller's object in place before saving the whole record.
        referral.setJumlahWd(jumlahWd);
        reference.setValue(referral);

        // setValue is asynchronous, so this toast appears without waiting for the write to finish.
        Toast.makeText(this, "Berhasil !", Toast.LENGTH_SHORT).show();
    }

    /**
     * posisi selects one index in the parallel lists. It must be below their size, or set() throws
     * IndexOutOfBoundsException.
     */
    public void verifReferral(Referral referral, int posisi, String status) {
        DatabaseReference reference = database.getReference().child("Referral").child(referral.getKey());

        // The entry is marked checked with today's date, whatever status value is given.
        referral.getStatus().set(posisi, status);
        referral.getSudahCek().set(posisi, "1");
        referral.getTanggalVerifikasi().set(posisi, timeUtil.hariIni());

        reference.setValue(referral);
    }

    public void callMerchant(String hp) {
        try {
            Intent intent = new Intent(Intent.ACTION_CALL);
            intent.setData(Uri.parse("tel:"+ hp));
            // ACTION_CALL requires CALL_PHONE. Without that permission the method returns silently
            // and does not ask for it.
            if (ActivityCompat.checkSelfPermission(getApplicationContext(), Manifest.permission.CALL_PHONE) !=
                    PackageManager.PERMISSION_GRANTED) {
                return;
            }
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            Log.e("Calling a Phone Number", "Call failed", ex);
        }
    }
}
