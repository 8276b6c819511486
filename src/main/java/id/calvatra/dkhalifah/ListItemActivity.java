/*
 * Shows a merchant's shop page from the starting intent's "MERCHANT" and "STATUS" extras; with
 * STATUS "CHECK" it also reads the referral and its entry index, and shows the verify and reject
 * buttons. tampilMerchant fills the header. ambilData attaches a lasting listener on
 * Barang/<merchant key> that rebuilds both item lists on every change, then calls initComponent to
 * build a new grid adapter and search listener. Tapping an item leads through detail to
 * DetailItemActivity with this merchant. Verify and reject pass "1" or "2" through a confirmation
 * dialog to verifReferral, which writes the referral and returns to the referral list.
 */
package id.calvatra.dkhalifah;

import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.bumptech.glide.Glide;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.ListItemAdapter;
import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.utils.TimeUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * A merchant's shop page: the merchant's details and its items from Barang/<merchant key>, with a
 * search box. With STATUS "CHECK" the admin verifies or rejects the referral entry POS of REF here
 * and goes back to ListReferralActivity.
 */
public class ListItemActivity extends AppCompatActivity {
    private Merchant merchant;
    private Referral referral;
    /**
     * Replaced in onCreate by the "STATUS" extra, which callers must supply; status.equals is
     * called on it with no null check.
     */
    private String status = "";
    /**
     * Index of the entry to update in the referral's parallel lists; taken from "POS", default 0.
     */
    private int posisi;
    private FirebaseDatabase firebaseDatabase;
    private TimeUtil timeUtil;

    /**
     * Every item of the merchant; the adapter filters from this list.
     */
    private List<Object> listBiasa = new ArrayList<>();
    /**
     * Starts with the same items as listBiasa; passed to the adapter as the list it filters into.
     */
    private List<Object> listFilter = new ArrayList<>();

    private ListItemAdapter mAdapter;
    private Toolbar toolbar;
    private RecyclerView recyclerView;
    private RelativeLayout rlLayout;
    private SearchView searchView;
    private ImageView imgProfil;
    private TextView txtNamaMerch, txtAlamat, txtHp, txtDeskripsi;
    private LinearLayout llCek;
    private Button btnVerif, btnTolak;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // In CHECK mode, back returns to the referral list rather than the main screen.
        if (status.equals("CHECK")) {
            startActivity(new Intent(this, ListReferralActivity.class));
        } else {
            startActivity(new Intent(this, MainActivity.class));
        }
        // finish keeps this screen from staying under the one just opened.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_list_item);
        firebaseDatabase = FirebaseDatabase.getInstance();
        timeUtil = new TimeUtil();

        toolbar = findViewById(R.id.toolbar);
        recyclerView = findViewById(R.id.recyclerView);
        rlLayout = findViewById(R.id.rl_layout);
        searchView = findViewById(R.id.search);
        imgProfil = findViewById(R.id.img_profil);
        txtNamaMerch = findViewById(R.id.txt_nama_merchant);
        txtAlamat = findViewById(R.id.txt_alamat);
        txtHp = findViewById(R.id.txt_hp);
        txtDeskripsi = findViewById(R.id.txt_deskripsi);
        llCek = findViewById(R.id.ll_cek);
        btnVerif = findViewById(R.id.btn_verif);
        btnTolak = findViewById(R.id.btn_tolak);

        merchant = (Merchant) getIntent().getExtras().getSerializable("MERCHANT");
        status = getIntent().getStringExtra("STATUS");

        // Only CHECK mode reads the referral extras; otherwise referral stays null and the verify
        // bar is hidden.
        if (status.equals("CHECK")) {
            posisi = getIntent().getIntExtra("POS", 0);
            referral = (Referral) getIntent().getExtras().getSerializable("REF");
            llCek.setVisibility(View.VISIBLE);
        } else {
            llCek.setVisibility(View.GONE);
        }

        // A failure while filling the header or attaching the listener shows a toast; the screen
        // stays open.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            tampilMerchant();
            ambilData();
        } catch (Exception e) {
            Toast.makeText(ListItemActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("List Item", "" + e.getMessage());
        }

        btnVerif.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVerif("Verifikasi Merchant Ini ?", "1");
            }
        });

        btnTolak.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialogVerif("Tolak Verifikasi ?", "2");
            }
        });
    }

    private void tampilMerchant() {
        txtNamaMerch.setText(merchant.getNamaMerchant());
        txtAlamat.setText(merchant.getAlamat());
        txtHp.setText(merchant.getHp());
        txtDeskripsi.setText(merchant.getDeskripsi());
        if (merchant.getUrlFoto() != null && !merchant.getUrlFoto().isEmpty()) {
            Glide.with(this).load(merchant.getUrlFoto().get(0)).into(imgProfil);
        }
    }

    private void ambilData() {
        // addValueEventListener stays attached. onDataChange runs once with the current data, then
        // again on each change under this merchant's node.
        firebaseDatabase.getReference().child("Barang").child(merchant.getKey())
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // New lists on each update, so the adapter built afterwards never shares
                        // the previous lists.
                        listBiasa = new ArrayList<>();
                        listFilter = new ArrayList<>();
                        for (DataSnapshot ds : dataSnapshot.getChildren()) {
                            Iklan iklan = ds.getValue(Iklan.class);
                            // The database key is copied into the item's id.
                            iklan.setId(ds.getKey());
                            listBiasa.add(iklan);
                            listFilter.add(iklan);
                        }

                        // A new adapter is built on each update, so a search filter applied
                        // earlier is not carried over to it.
                        initComponent();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    public void initComponent() {
        // Two columns, scrolling vertically, with items of varying heights.
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        recyclerView.setLayoutManager(staggeredGridLayoutManager);

        // With no items, the rlLayout empty state is shown and the grid and search box are hidden.
        if (listBiasa != null && !listBiasa.isEmpty()) {
            searchView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rlLayout.setVisibility(View.GONE);
            mAdapter = new ListItemAdapter(this, ListItemActivity.this, listBiasa, listFilter);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    // Each keystroke runs the adapter's Filter. Android Filters do their work off
                    // the main thread and publish the results afterwards.
                    mAdapter.getFilter().filter(s);
                    return false;
                }
            });
        } else {
            recyclerView.setVisibility(View.GONE);
            rlLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }
    }

    public void detail(Iklan iklan) {
        Intent intent = new Intent(ListItemActivity.this, DetailItemActivity.class);
        intent.putExtra("IKLAN", iklan);
        // The merchant goes along, so the detail screen shows it as the seller.
        intent.putExtra("MERCHANT", merchant);
        startActivity(intent);
    }

    /**
     * statusRef is "1" for verify and "2" for reject; it is stored as is in the referral's status
     * list.
     */
    private void dialogVerif(String pesan, final String statusRef) {
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setMessage(pesan);
        builder.setPositiveButton("Ya", new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
                // The write happens only after "Ya" is confirmed; "Batal" only closes the dialog.
                verifReferral(statusRef);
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

    /**
     * Same write as ListReferralActivity.verifReferral, for the entry at posisi, then back to the
     * referral list.
     */
    private void verifReferral(String statusRef) {
        // The node at Referral/<referral key>; referral is set only in CHECK mode.
        DatabaseReference reference = firebaseDatabase.getReference().child("Referral").child(referral.getKey());

        // The status, checked-flag and verification-date lists are indexed together. For example,
        // posisi 2 with "1" sets status[2] to "1", sudahCek[2] to "1" and tanggalVerifikasi[2] to
        // today. An index outside a list throws IndexOutOfBoundsException.
        referral.getStatus().set(posisi, statusRef);
        referral.getSudahCek().set(posisi, "1");
        referral.getTanggalVerifikasi().set(posisi, timeUtil.hariIni());

        // The whole referral object replaces the node. The write is asynchronous and not waited on
        // before the toast.
        reference.setValue(referral);

        Toast.makeText(this, "Berhasil !", Toast.LENGTH_SHORT).show();
        // Returns to the referral list and finishes this screen.
        startActivity(new Intent(this, ListReferralActivity.class));
        finish();
    }
}
