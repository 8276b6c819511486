/*
 * Lists the ads that belong to the logged-in seller, read once from the Firebase "Iklan" node,
 * whose children are groups of ads keyed by type. onCreate shows a login panel when SharedPref
 * holds no auth id. Otherwise ambilData fetches the ads, keeps the matching ones in listBiasa, and
 * tampilData shows them or an empty panel. updateTanggal re-keys an ad under a fresh push key with
 * today's update date, then fetches again because the read is not a live listener.
 */
package id.calvatra.dkhalifah;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.MyIklanAdapter;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class MyIklanActivity extends AppCompatActivity {
    private Button btnLogin;
    private RelativeLayout rlLogin, rlKosong, rlBiasa;
    private FloatingActionButton fabIklan;
    private Toolbar toolbar;
    private SharedPref sharedPref;
    private RecyclerView rvList;

    private FirebaseDatabase database;
    private DatabaseReference databaseReference;

    private List<Object> listPlatinum = new ArrayList<>();
    private List<Object> listGold = new ArrayList<>();
    private List<Object> listBiasa = new ArrayList<>();
    private List<Object> listAll = new ArrayList<>();
    private List<Object> list2 = new ArrayList<>();

    private MyIklanAdapter adapter;

    /**
     * Holds the key of the group most recently visited in ambilData's outer loop.
     */
    private String jnsIklan = "";

    private TimeUtil timeUtil;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_iklan);

        rlLogin = findViewById(R.id.rl_login);
        rlKosong = findViewById(R.id.rl_kosong);
        rlBiasa = findViewById(R.id.rl_layout);
        btnLogin = findViewById(R.id.btn_login);
        fabIklan = findViewById(R.id.fab_iklan);
        rvList = findViewById(R.id.rv_list);
        toolbar = findViewById(R.id.toolbar);

        timeUtil = new TimeUtil();

        database = FirebaseDatabase.getInstance();
        databaseReference = database.getReference().child("Iklan");

        sharedPref = new SharedPref(this);

        // All three panels start hidden. When an auth id exists, none is shown until tampilData
        // picks one after the fetch.
        rlBiasa.setVisibility(View.GONE);
        rlKosong.setVisibility(View.GONE);
        rlLogin.setVisibility(View.GONE);

        try {
            // A null or empty auth id counts as logged out and shows only the login panel. The FAB
            // and toolbar are still set up below.
            if (sharedPref.getAuth() != null && !sharedPref.getAuth().equals("")) {
                rlLogin.setVisibility(View.GONE);
                rlBiasa.setVisibility(View.GONE);
                rlKosong.setVisibility(View.GONE);
                ambilData();
            } else {
                rlLogin.setVisibility(View.VISIBLE);
                rlKosong.setVisibility(View.GONE);
                rlBiasa.setVisibility(View.GONE);
            }

            btnLogin.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyIklanActivity.this, LoginActivity.class));
                    // The login and new-ad screens replace this activity, so the list is fetched
                    // again in onCreate when the user returns.
                    finish();
                }
            });

            fabIklan.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(MyIklanActivity.this, TambahIklanActivity.class));
                    finish();
                }
            });

            setSupportActionBar(toolbar);

            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);
        } catch (Exception e) {
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("My Iklan", "" + e.getMessage());
        }

    }

    private void ambilData() {
        // This is a one-time read ordered by key, so later changes appear only after ambilData is
        // called again.
        databaseReference.orderByKey().addListenerForSingleValueEvent(new ValueEventListener() {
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

                for (DataSnapshot data : snapshot.getChildren()) {
                    // Each outer child is a group of ads. Its children are the individual ads,
                    // which are filtered below.
                    jnsIklan = data.getKey();

                    listAll = new ArrayList<>();
                    listAll.clear();

                    // Hanya iklan milik pengguna yang sedang login
                    for (DataSnapshot data1 : data.getChildren()) {
                        Iklan iklan = data1.getValue(Iklan.class);
                        // The seller id on each ad is compared with the stored auth id, and only
                        // exact matches are kept. Each kept ad gets its database key as its id.
                        if (iklan.getIdPenjual().equals(sharedPref.getAuth())) {
                            iklan.setId(data1.getKey());
                            listAll.add(iklan);
                        }
                    }
                    // Matches from all groups are merged into the single listBiasa, in group order
                    // and then in key order within each group.
                    listBiasa.addAll(listAll);
                }

                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void tampilData() {
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(this, LinearLayoutManager.VERTICAL, false);

        if (listBiasa != null && !listBiasa.isEmpty()) {
            rlBiasa.setVisibility(View.VISIBLE);
            rlKosong.setVisibility(View.GONE);

            rvList.setLayoutManager(linearLayoutManager);
            // The adapter gets only listBiasa and null for its third argument.
            adapter = new MyIklanAdapter(this, listBiasa, null);
            rvList.setAdapter(adapter);

            adapter.notifyDataSetChanged();
        } else {
            rlBiasa.setVisibility(View.GONE);
            rlKosong.setVisibility(View.VISIBLE);
        }
    }

    // Pindahkan iklan ke key baru dengan tanggal perbarui hari ini
    public void updateTanggal(Iklan iklan) {
        // The ad's statusIklan is used as the group key under "Iklan", so the old and new entries
        // sit in the same group.
        DatabaseReference ref = database.getReference().child("Iklan").child(iklan.getStatusIklan()).child(iklan.getId());
        // push() creates a new child key. Firebase push keys sort by creation time, so the moved
        // ad orders after the ads already in the group.
        DatabaseReference newRef = database.getReference().child("Iklan").child(iklan.getStatusIklan()).push();

        // The id and update date are set before writing, so the stored copy carries its new key
        // and today's date.
        iklan.setId(newRef.getKey());
        iklan.setTanggalPerbarui(timeUtil.hariIni());

        // The new copy is written before the old entry is removed. Both writes go through
        // Firebase.
        newRef.setValue(iklan);
        ref.removeValue();

        // The list is fetched again so the screen shows the ad under its new key.
        ambilData();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back, and the toolbar's up action through onSupportNavigateUp, always go to MainActivity
        // and close this screen.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
