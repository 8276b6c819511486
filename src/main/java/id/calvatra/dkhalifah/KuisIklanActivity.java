/*
 * Shows the list of entries under the Video node of Firebase Realtime Database, lets an admin add
 * and delete them, and opens a chosen one in YouTube while giving the signed-in user a point.
 * onCreate picks the point record path from SharedPref, then starts a one-shot read of that record
 * (ambilDataPoin) and a live listener on Video (ambilData) that rebuilds the RecyclerView on each
 * change. When showYoutube runs, the loaded Kuis record in poin and the parallel lists
 * tanggalList, poinList and sumberList decide whether a new point is appended. setPoin then writes
 * the whole record back under Kuis/<auth key> and shows a success dialog.
 */
package id.calvatra.dkhalifah;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListVideoAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.Video;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class KuisIklanActivity extends AppCompatActivity {
    Button btnTonton, btnTonton2;
    private RecyclerView rvList;
    private FloatingActionButton fabTambah;
    private AlertDialog dialog;
    private Boolean isAdmin = false;
    private List<Video> list;
    private Toolbar toolbar;
    private ListVideoAdapter adapter;
    private FirebaseDatabase firebaseDatabase, database;
    private DatabaseReference databaseReference,databaseReferencePoin;
    private SharedPref sharedPref;
    /**
     * intDaily is a flag that showYoutube sets to 1 when the opened id already appears in
     * sumberList; checkHasPoin reads it and resets it to 0 in both branches. poinSekarang and
     * totalPoin mirror the record's sisaPoin and totalPoin counters and are raised together.
     */
    private int intDaily = 0, totalPoin = 0, poinSekarang = 0;
    /**
     * Set once the point record read has finished, whether or not a record was found; showYoutube
     * creates a fresh record only when this is true and poin is still null, so a tap before the
     * read returns awards nothing.
     */
    private boolean poinTermuat = false;
    private Kuis poin;
    private User user;
    /**
     * Parallel lists: entry i in each describes the same award, since every award appends one item
     * to all three at once; sumberList holds the video id used to detect repeats.
     */
    private ArrayList<String> tanggalList, sumberList;
    private ArrayList<Integer> poinList;
    private TimeUtil timeUtil;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back and toolbar Up both end here, always starting MainActivity and finishing this screen
     * instead of returning to whatever was below it on the stack.
     */
    @Override
    public void onBackPressed() {
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_kuis_iklan);
        btnTonton = findViewById(R.id.btn_tonton);
        btnTonton2 = findViewById(R.id.btn_tonton2);
        rvList = findViewById(R.id.rv_list);
        fabTambah = findViewById(R.id.fab);
        toolbar = findViewById(R.id.toolbar);
        // Any exception during setup is only logged, so the steps after the failing one (fab
        // listener, toolbar, data loads) are skipped and the screen stays partly set up.
        try {
            sharedPref = new SharedPref(this);
            user = sharedPref.getList();
            firebaseDatabase = FirebaseDatabase.getInstance();
            database = FirebaseDatabase.getInstance();
            databaseReference = database.getReference().child("Video");
            timeUtil = new TimeUtil();
            // Admins read the whole Kuis node; other users read only their own child keyed by the
            // SharedPref auth key, which is also where setPoin writes.
            if (sharedPref.getAdmin()) {
                databaseReferencePoin = database.getReference().child("Kuis");
            } else {
                databaseReferencePoin = database.getReference().child("Kuis").child(sharedPref.getAuth());
            }
            tanggalList = new ArrayList<>();
            poinList = new ArrayList<>();
            sumberList = new ArrayList<>();
            tanggalList.clear();
            poinList.clear();
            sumberList.clear();

            // isAdmin is handed to ListVideoAdapter, and the fab that opens dialogTambah is shown
            // only to admins.
            if (sharedPref.getAdmin()) {
                fabTambah.setVisibility(View.VISIBLE);
                isAdmin = true;
            } else {
                fabTambah.setVisibility(View.GONE);
                isAdmin = false;
            }

            fabTambah.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialogTambah();
                }
            });

            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true); //Back Button
            getSupportActionBar().setDisplayShowHomeEnabled(true);
            // Both loads are asynchronous, so the point record may arrive before or after the
            // video list; showYoutube relies on poinTermuat to tell whether it has arrived.
            ambilDataPoin();
            ambilData();
        }catch (Exception e){
            Log.e("Kuis Iklan",""+e.getMessage());
        }
    }


    private void ambilData() {
        // A persistent listener: it fires with the current data and again after every change,
        // including adds and deletes made from this screen, so the list refreshes itself.
        databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // The list is rebuilt from scratch on each callback; each child's key is stored as
                // the Video id, which hapusDatabase and showYoutube later receive back.
                list = new ArrayList<>();
                list.clear();
                for (DataSnapshot dsp : snapshot.getChildren()) {
                    if (snapshot.exists()) {
                        Video video = dsp.getValue(Video.class);
                        video.setId(dsp.getKey());
                        list.add(video);
                    }
                }
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    private void ambilDataPoin() {
        // Read once only; later writes by setPoin do not reload it, so the in-memory poin and
        // counters stay the basis for further awards during this session.
        databaseReferencePoin.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()) {
                    Kuis kuis = snapshot.getValue(Kuis.class);
                    kuis.setId(snapshot.getKey());
                    poin = kuis;
                }
                // Marked as loaded even when no record exists, which lets showYoutube create the
                // first record.
                poinTermuat = true;
                dataPoin();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
    }

    /**
     * A new adapter is built on every call rather than updating the old one; an empty or null list
     * hides the RecyclerView.
     */
    private void tampilData() {
        LinearLayoutManager llm = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);
        if (list == null || list.isEmpty()) {
            rvList.setVisibility(View.GONE);
        } else {
            rvList.setVisibility(View.VISIBLE);
            adapter = new ListVideoAdapter(this, list, this, isAdmin);
            rvList.setLayoutManager(llm);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        }
    }

    private void dataPoin() {
        // Admins keep the empty lists and zero counters; for other users the lists and counters
        // now come from the stored record, so later appends build on the saved history.
        if (poin != null && !sharedPref.getAdmin()) {
            tanggalList = poin.getTanggalAmbil();
            poinList = poin.getPoin();
            sumberList = poin.getSumberPoin();
            poinSekarang = poin.getSisaPoin();
            totalPoin = poin.getTotalPoin();
        }
    }

    private void dialogTambah() {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        LayoutInflater inflater = LayoutInflater.from(this);
        View view = inflater.inflate(R.layout.dialog_video, null, false);
        builder.setView(view);
        EditText edtID = view.findViewById(R.id.edt_id);
        EditText edtJudul = view.findViewById(R.id.edt_judul);
        Button btnTambah = view.findViewById(R.id.btn_tambah);
        Button btnClose = view.findViewById(R.id.btn_close);


        dialog = builder.create();
        dialog.show();

        btnTambah.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Both fields must be non-empty; otherwise only a toast is shown and the dialog
                // stays open.
                if (edtID.getText().toString().equals("") || edtJudul.getText().toString().equals("")) {
                    Toast.makeText(KuisIklanActivity.this, "Semua Data Harus Diisi!", Toast.LENGTH_SHORT).show();
                } else {
                    // push() creates a new unique key, and that key is stored inside the Video as
                    // its id as well as being the node name.
                    final DatabaseReference reference = firebaseDatabase.getReference().child("Video").push();
                    reference.setValue(new Video(reference.getKey(), edtJudul.getText().toString(), edtID.getText().toString()));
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
     * Called with a Video id; deletion happens only after the user confirms with the positive
     * button.
     */
    public void hapusVideo(final String id) {
        AlertDialog.Builder alertDialog = new AlertDialog.Builder(this);
        alertDialog.setMessage("Anda Yakin Menghapus Video Ini ?");

        alertDialog.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                hapusDatabase(id);
            }
        });

        alertDialog.setNegativeButton("Tidak", new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        alertDialog.create().show();
    }

    public void hapusDatabase(String id) {
        // Removing the node triggers the ambilData listener, which redraws the list without this
        // video.
        database.getReference().child("Video").child(id).removeValue();
    }

    /**
     * Awards at most one point per video id for this user, then opens the video. Example: if
     * sumberList holds ids a and b and the user opens b, intDaily becomes 1 and checkHasPoin skips
     * the award; opening c instead appends one entry and raises both counters by one.
     */
    public void showYoutube(String id) {
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + id));
        Intent intent2 = new Intent(Intent.ACTION_VIEW, Uri.parse("http://m.youtube.com/watch?v=" + id));
        try {
            if (poin != null) {
                // tanggalList.size() bounds the loop while sumberList is indexed; the two have the
                // same length because awards append to both together.
                for (int i = 0; i < tanggalList.size(); i++) {
                    if (sumberList.get(i).equals(id)) {
                        intDaily = 1;
                    }
                }
                Log.e("KUIS","kosong");
               checkHasPoin(id);
            } else if (poinTermuat) {
                // A new record only once the load has shown there is none.
                tanggalList.add(timeUtil.hariIni());
                poinList.add(1);
                sumberList.add(id);
                // First award: a new Kuis with the auth key, the starting counts shown, the three
                // one-entry lists, and the name, lowercased username and phone from the cached
                // User; the counters are set to 1 to match.
                poin = new Kuis(sharedPref.getAuth(),
                        1,
                        1,
                        0,
                        tanggalList,
                        poinList,
                        sumberList,
                        user.getNama(),
                        user.getUsername().toLowerCase(),
                        user.getPhone());
                poinSekarang = 1;
                totalPoin = 1;
                setPoin();
                Log.e("KUIS","Ada");
            }
        }catch (Exception e){
            // A failure while awarding only shows a toast and a log entry; the video still opens
            // below.
            Toast.makeText(this,"Terjadi Kesalahan ! \n"+e.getMessage(),Toast.LENGTH_SHORT).show();
            Log.e("KUIS","Yout"+e.getMessage());
        }
        // Tries the YouTube app through the vnd.youtube scheme first, and falls back to the mobile
        // web page when no app handles that intent.
        try {
            startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            startActivity(intent2);
        }
    }

    /**
     * Needs poin to be non-null and intDaily already set by showYoutube. Example: with sisaPoin 3
     * and totalPoin 5, a new id appends one entry to each list and stores 4 and 6.
     */
    private void checkHasPoin(String id){
       try {
           if (intDaily == 0) {
               tanggalList.add(timeUtil.hariIni());
               poinList.add(1);
               sumberList.add(id);
               poinSekarang = poinSekarang + 1;
               totalPoin = totalPoin + 1;
               poin.setSisaPoin(poinSekarang);
               poin.setTotalPoin(totalPoin);
               poin.setTanggalAmbil(tanggalList);
               poin.setPoin(poinList);
               poin.setSumberPoin(sumberList);
               poin.setNamaLengkap(user.getNama());
               poin.setUsername(user.getUsername().toLowerCase());
               poin.setHp(user.getPhone());
               // Reset in both branches so the next showYoutube call starts from 0.
               intDaily = 0;
               setPoin();
           } else {
               intDaily = 0;
               Log.e("KUIS", "Sudah Ada");
           }
       }catch (Exception e){
           Toast.makeText(this,"Terjadi Kesalahan ! \n"+e.getMessage(),Toast.LENGTH_SHORT).show();
           Log.e("KUIS","Poin Yout"+e.getMessage());
       }
    }

    private void setPoin() {
       try {
           // Overwrites the whole record under Kuis/<auth key> with the in-memory poin, so the
           // counters and all three lists must already be up to date; the success dialog is shown
           // without waiting for the write to finish.
           database.getReference().child("Kuis").child(sharedPref.getAuth()).setValue(poin);
           dialogSuccesLogin();
       }catch (Exception e){
           Toast.makeText(this,"Kesalahan ! \n"+e.getMessage(),Toast.LENGTH_SHORT).show();
           Log.e("KUIS","SetPoin "+e.getMessage());
       }
    }

    private void dialogSuccesLogin() {
        // Create Object of Dialog class
        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_daily_success);
        dialog.setCancelable(true);
        TextView txtMsg = dialog.findViewById(R.id.txtSuccess);
        txtMsg.setText("Berhasil Mendapatkan Poin");
        WindowManager.LayoutParams lp = new WindowManager.LayoutParams();
        lp.copyFrom(dialog.getWindow().getAttributes());
        AppCompatButton btnClose = dialog.findViewById(R.id.bt_close);
        btnClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closing the dialog also redraws the list through tampilData.
                dialog.dismiss();
                tampilData();
            }
        });
        dialog.show();
        dialog.getWindow().setAttributes(lp);
    }
}
