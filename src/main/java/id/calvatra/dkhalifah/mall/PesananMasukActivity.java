/*
 * Lists incoming orders stored under the "Belanja" node of the Firebase Realtime Database, showing
 * only those whose status matches the filter the user picked. ambilData attaches a value listener
 * that rebuilds daftarPesanan from every child on each change. seleksiData then narrows it to
 * filterPesanan, and tampilData shows either the list or the empty layout. The list adapter calls
 * back into the dialogs and the status methods; each status change writes the whole order back and
 * switches the filter to the new status. Statuses are one-based positions in the filter array, so
 * status "n" is labelled filter[n-1].
 */
package id.calvatra.dkhalifah.mall;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListPesananAdapter;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

public class PesananMasukActivity extends AppCompatActivity {

    /**
     * Every order from the latest snapshot; filterPesanan is the subset currently displayed.
     */
    private List<ListKeranjang> daftarPesanan;
    private List<ListKeranjang> filterPesanan;
    private FirebaseDatabase firebaseDatabase;
    private SharedPref sharedPref;

    private String[] filter;
    private String[] statusFilter;
    private TimeUtil timeUtil;

    private RelativeLayout rlLayout;
    private RecyclerView rvList;
    private ListPesananAdapter adapter;
    private Toolbar toolbar;
    private Button spnFilter;
    /**
     * The active listener is kept so it can be detached when the filter changes and in onDestroy.
     */
    private ValueEventListener listener;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_pesanan_masuk);

        sharedPref = new SharedPref(this);
        firebaseDatabase = FirebaseDatabase.getInstance();
        rvList = findViewById(R.id.rv_list);
        rlLayout = findViewById(R.id.rl_layout);
        toolbar = findViewById(R.id.toolbar);
        spnFilter = findViewById(R.id.spn_filter);
        timeUtil = new TimeUtil();

        filter = getResources().getStringArray(R.array.filter);
        statusFilter = getResources().getStringArray(R.array.status);


        setSupportActionBar(toolbar);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
        getSupportActionBar().setDisplayShowHomeEnabled(true);

        // The screen opens on status "1".
        ambilData("1");

        spnFilter.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showStateChoiceDialog(spnFilter);
            }
        });
    }

    /**
     * Each call replaces the listener on "Belanja" with one for this status, so every data change
     * re-runs the filter with the status last chosen.
     */
    private void ambilData(final String status) {
        // Status "3" gives pos 2 and the label filter[2]. A status outside 1 to filter.length
        // throws ArrayIndexOutOfBoundsException.
        int pos = Integer.parseInt(status) - 1;
        spnFilter.setText(filter[pos]);
        final DatabaseReference databaseReference = firebaseDatabase.getReference().child("Belanja");
        if (listener != null) {
            databaseReference.removeEventListener(listener);
        }
        // A Firebase value listener fires once with the current data and then again after every
        // change under "Belanja".
        listener = databaseReference.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // A fresh list is built for each snapshot, so deleted orders drop out.
                daftarPesanan = new ArrayList<>();
                daftarPesanan.clear();
                for (DataSnapshot dataSnapshot : snapshot.getChildren()) {
                    ListKeranjang keranjang = dataSnapshot.getValue(ListKeranjang.class);
                    // The child key becomes the order's id, which the status methods use as the
                    // path for writing the order back.
                    keranjang.setId(dataSnapshot.getKey());
                    daftarPesanan.add(keranjang);
                }
                seleksiData(status);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void showStateChoiceDialog(final Button bt) {
        AlertDialog.Builder builder = new AlertDialog.Builder(PesananMasukActivity.this);
        builder.setCancelable(true);
        // Choosing entry `which` maps to status which + 1; for example, the third entry (which =
        // 2) loads status "3".
        builder.setSingleChoiceItems(filter, 0, new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                bt.setTextColor(Color.BLACK);
                bt.setText(filter[which]);
                ambilData(String.valueOf(which + 1));
            }
        });

        builder.show();
    }

    /**
     * Keeps orders whose status string equals the chosen one exactly. When nothing matches, the
     * empty list makes tampilData show the empty layout.
     */
    private void seleksiData(String status) {
        filterPesanan = new ArrayList<>();
        filterPesanan.clear();
        if (daftarPesanan != null && !daftarPesanan.isEmpty()) {
            for (int i = 0; i < daftarPesanan.size(); i++) {
                if (daftarPesanan.get(i).getStatus().equals(status)) {
                    filterPesanan.add(daftarPesanan.get(i));
                }
            }
        }
        tampilData();
    }

    /**
     * Accepts an order by stamping today's processing date and setting status "2". The whole order
     * object overwrites Belanja/<id>, and the view then switches to status 2, where the order now
     * belongs.
     */
    public void lanjutProses(ListKeranjang keranjang, String id) {
        DatabaseReference databaseReference = firebaseDatabase.getReference().child("Belanja").child(id);
        keranjang.setTanggalProses(timeUtil.hariIni());
        keranjang.setStatus("2");
        databaseReference.setValue(keranjang);
        ambilData("2");
    }

    /**
     * Rejects an order by stamping the processing date and setting status "3", then switches the
     * view to that status.
     */
    public void tolak(ListKeranjang keranjang, String id) {
        DatabaseReference databaseReference = firebaseDatabase.getReference().child("Belanja").child(id);
        keranjang.setTanggalProses(timeUtil.hariIni());
        keranjang.setStatus("3");
        databaseReference.setValue(keranjang);
        ambilData("3");
    }

    /**
     * Completes an order by stamping the completion date and setting status "4", then switches the
     * view to that status.
     */
    public void selesaiPesan(ListKeranjang keranjang, String id) {
        DatabaseReference databaseReference = firebaseDatabase.getReference().child("Belanja").child(id);
        keranjang.setTanggalSelesai(timeUtil.hariIni());
        keranjang.setStatus("4");
        databaseReference.setValue(keranjang);
        ambilData("4");
    }

    /**
     * Asks for confirmation before selesaiPesan; "Belum" only closes the dialog.
     */
    public void dialogSelesai(ListKeranjang pesanan) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage("Pesanan Ini Sudah Selesai ? (Terkirim)");

        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
                selesaiPesan(pesanan, pesanan.getId());
            }
        });
        builder.setNegativeButton("Belum", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int id) {
                dialog.dismiss();
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }

    /**
     * Shows the order's payment proof image. btn_close rejects the order through tolak, and
     * btn_tambah accepts it through lanjutProses. Dismissing the dialog any other way leaves the
     * order unchanged.
     */
    public void dialogResi(ListKeranjang pesanan) {

        final Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_resi);
        Button btnTutup = dialog.findViewById(R.id.btn_close);
        Button btnSetuju = dialog.findViewById(R.id.btn_tambah);
        ImageView imgResi = dialog.findViewById(R.id.img_resi);
        Glide.with(this).load(pesanan.getFotoPembayaran()).apply(new RequestOptions().centerInside()).into(imgResi);

        dialog.show();

        btnTutup.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                tolak(pesanan, pesanan.getId());
            }
        });
        btnSetuju.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
                lanjutProses(pesanan, pesanan.getId());
            }
        });
    }

    /**
     * A new layout manager and adapter are built on every call, which happens on each snapshot or
     * filter change.
     */
    private void tampilData() {
        if (filterPesanan != null && !filterPesanan.isEmpty()) {
            rlLayout.setVisibility(View.GONE);
            rvList.setVisibility(View.VISIBLE);
            rvList.setLayoutManager(new LinearLayoutManager(PesananMasukActivity.this));
            adapter = new ListPesananAdapter(PesananMasukActivity.this, filterPesanan, this);
            rvList.setAdapter(adapter);
            adapter.notifyDataSetChanged();
        } else {
            rlLayout.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onDestroy() {
        // Detaches the listener so Firebase callbacks stop once the screen is gone.
        firebaseDatabase.getReference().child("Belanja").removeEventListener(listener);
        super.onDestroy();
    }

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    /**
     * Back starts MallActivity and closes this screen instead of returning to the previous one.
     */
    @Override
    public void onBackPressed() {
        Intent intent = new Intent(this, MallActivity.class);
        startActivity(intent);
        finish();
    }
}
