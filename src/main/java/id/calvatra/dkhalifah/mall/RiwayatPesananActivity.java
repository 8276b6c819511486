/*
 * Shows the signed-in user's orders from the "Belanja" node, one status at a time. ambilData
 * attaches a single ValueEventListener, kept in listener, that collects every child whose idUser
 * matches sharedPref.getAuth() into daftarPesanan. seleksiData then keeps the orders whose status
 * equals the chosen string, and tampilData binds them to a new ListRiwayatAdapter or shows the
 * empty layout. The filter button opens a single-choice dialog whose item index i maps to status
 * i+1. dialogSelesai, once confirmed, writes status "4" back and switches the screen to that
 * status.
 */
package id.calvatra.dkhalifah.mall;

import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListRiwayatAdapter;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class RiwayatPesananActivity extends AppCompatActivity {

    private Toolbar toolbar;
    private FirebaseDatabase firebaseDatabase;
    private RecyclerView rvList;
    private ListRiwayatAdapter adapter;
    private RelativeLayout rlLayout;
    /**
     * Every order of the signed-in user from the latest snapshot, rebuilt on each data change
     * before filtering.
     */
    private List<ListKeranjang> daftarPesanan;
    private TimeUtil timeUtil;
    private Button spnFilter;
    /**
     * Labels from R.array.filterUser; the label at position i stands for status string i+1, so
     * filter[3] matches status "4".
     */
    private String[] filter;
    private SharedPref sharedPref;
    /**
     * Orders from daftarPesanan whose status equals the current filter; this is the list handed to
     * the adapter.
     */
    private List<ListKeranjang> filterPesanan;
    private String[] statusFilter;
    /**
     * Held so the same listener object can later be removed from the "Belanja" reference.
     */
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_riwayat_pesanan);

        sharedPref = new SharedPref(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        rvList = findViewById(R.id.rv_list);
        rlLayout = findViewById(R.id.rl_layout);
        toolbar = findViewById(R.id.toolbar);
        spnFilter = findViewById(R.id.spn_filter);
        timeUtil = new TimeUtil();
        filter = getResources().getStringArray(R.array.filterUser);
        statusFilter = getResources().getStringArray(R.array.status);

        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // Starts on status "1", which matches the first label, the item the filter dialog also
        // preselects.
        ambilData("1");

        spnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showStateChoiceDialog(spnFilter);
            }
        });
    }

    private void ambilData(String status) {
        // Replaces the earlier listener, so data changes re-run the filter with the status last chosen
        if (listener != null) {
            firebaseDatabase.getReference().child("Belanja").removeEventListener(listener);
        }
        listener = firebaseDatabase.getReference().child("Belanja").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A new list per snapshot, so orders from an earlier snapshot never pile up across
                // changes.
                daftarPesanan = new ArrayList<>();
                daftarPesanan.clear();
                for (DataSnapshot snap : snapshot.getChildren()) {
                    ListKeranjang keranjang = snap.getValue(ListKeranjang.class);

                    // Only orders belonging to the signed-in user are kept. The snapshot key is
                    // copied into the id so that selesaiPesan can later address the same node.
                    if (keranjang.getIdUser().equals(sharedPref.getAuth())) {
                        keranjang.setId(snap.getKey());
                        daftarPesanan.add(keranjang);
                    }
                }

                // status is captured by this anonymous listener, so every later data change
                // re-filters with the same status until ambilData is called again.
                seleksiData(status);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Overwrites the whole node at Belanja/idKeranjang with the modified object. It then sets the
     * button label to filter[3] and reloads with "4" so the label and the list agree under the i+1
     * rule.
     */
    public void selesaiPesan(ListKeranjang listKeranjang, String idKeranjang) {
        DatabaseReference reference = firebaseDatabase.getReference().child("Belanja").child(idKeranjang);

        listKeranjang.setTanggalSelesai(timeUtil.hariIni());
        listKeranjang.setStatus("4");
        reference.setValue(listKeranjang);

        spnFilter.setText(filter[3]);
        ambilData("4");
    }

    /**
     * Asks for confirmation. "Ya" dismisses the dialog and passes the order's own id, taken from
     * its snapshot key, to selesaiPesan. "Belum" only dismisses.
     */
    public void dialogSelesai(final ListKeranjang pesanan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Anda Yakin Akan Menghapus Video Ini ?");
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                selesaiPesan(pesanan, pesanan.getId());
            }
        });
        builder.setNegativeButton("Belum", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        AlertDialog alertDialog = builder.create();
        alertDialog.show();
    }

    private void showStateChoiceDialog(final Button button) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setCancelable(true);
        // The preselected item is always index 0, whatever filter is active. i is zero-based, so
        // picking the third label (i = 2) requests status "3".
        builder.setSingleChoiceItems(filter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int i) {
                dialog.dismiss();
                button.setTextColor(Color.BLACK);
                button.setText(filter[i]);
                ambilData(String.valueOf(i + 1));
            }
        });
        builder.show();
    }

    private void seleksiData(String status) {
        // When daftarPesanan is null or empty, filterPesanan stays empty and tampilData falls
        // through to the empty layout.
        filterPesanan = new ArrayList<>();
        filterPesanan.clear();
        if (daftarPesanan != null && !daftarPesanan.isEmpty()) {
            for (int i = 0; i < daftarPesanan.size(); i++) {
                // Matches by exact string equality against the stored status, for example "4".
                if (daftarPesanan.get(i).getStatus().equals(status)) {
                    filterPesanan.add(daftarPesanan.get(i));
                }
            }
        }

        tampilData();
    }

    private void tampilData() {
        if (filterPesanan != null && !filterPesanan.isEmpty()) {
            rlLayout.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            // The layout manager and adapter are recreated on every data change or filter switch
            // rather than updated in place.
            rvList.setLayoutManager(new LinearLayoutManager(this));
            adapter = new ListRiwayatAdapter(this, filterPesanan, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rlLayout.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so snapshot callbacks stop touching this activity's views after it
        // is destroyed.
        firebaseDatabase.getReference().child("Belanja").removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back and up both start MallActivity and finish this screen instead of returning to the
     * previous back-stack entry.
     */
    @Override
    public void onBackPressed() {
        Intent main = new Intent(this, MallActivity.class);
        startActivity(main);
        finish();
    }
}
