/*
 * Lists every item stored under the Barang node, which holds one child per seller and under it one
 * child per item, in a random order with a search box that filters the list as the user types.
 * onCreate wires the views and then calls ambilData, which attaches a live listener. Each snapshot
 * rebuilds listBiasa and list2 and calls initComponent to build a new adapter, and onDestroy
 * detaches that listener. A Unity banner is loaded into the ll_layout container only when the ads
 * SDK is already initialized. getMerchant, detail and detailMerch open other screens for a given
 * item; they are public and nothing in this class calls them.
 */
package id.calvatra.dkhalifah.baru;

import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import id.calvatra.dkhalifah.Adapter.ListIklanBarangAdapter;
import id.calvatra.dkhalifah.DetailItemActivity;
import id.calvatra.dkhalifah.ListItemActivity;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class AllBarangActivity extends AppCompatActivity {
    private SharedPref sharedPref;
    private User user;

    private RecyclerView rvBarang, rvMerchant;
    private FloatingActionButton fabToko;
    private Toolbar toolbar;

    private List<Object> listPlatinum = new ArrayList<>();
    private List<Object> listGold = new ArrayList<>();
    private List<Object> listBiasa = new ArrayList<>();
    private List<Object> listAll = new ArrayList<>();
    private List<Object> list2 = new ArrayList<>();

    private List<Merchant> merchanList = new ArrayList<>();
    private FirebaseDatabase firebaseDatabase;
    /**
     * Holds the value returned by addValueEventListener so onDestroy can detach that same
     * listener; it stays null if onCreate throws before ambilData runs.
     */
    private ValueEventListener listener;

    private String placementIdBanner = "Banner";

    /**
     * Replaced with a new instance on every snapshot; the search listener reads this field each
     * time it runs, so queries always go to the newest adapter.
     */
    private ListIklanBarangAdapter mAdapter;
    private RecyclerView recyclerView;
    private RelativeLayout rlLayout;
    private SearchView searchView;
    LinearLayout linearLayout;
    public static final int ITEMS_PER_AD = 8;

    @Override
    public boolean onSupportNavigateUp() {
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        Intent i = new Intent(AllBarangActivity.this, MainActivity.class);
        startActivity(i);
        finish();
    }

    @Override
    protected void onDestroy() {
        // null when onCreate failed before ambilData
        if (listener != null) {
            // Removal works because this query has the same path and orderByKey as the one the
            // listener was added to in ambilData.
            firebaseDatabase.getReference().child("Barang").orderByKey().removeEventListener(listener);
        }
        super.onDestroy();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_all_barang);
        firebaseDatabase = FirebaseDatabase.getInstance();
        sharedPref = new SharedPref(this);
        linearLayout = findViewById(R.id.ll_layout);
        rvBarang = findViewById(R.id.rv_barang);
        rvMerchant = findViewById(R.id.rv_merchant);
        fabToko = findViewById(R.id.fabToko);
        toolbar = findViewById(R.id.toolbar);
        user = sharedPref.getList();
        recyclerView = findViewById(R.id.recyclerView);
        rlLayout = findViewById(R.id.rl_layout);
        searchView = findViewById(R.id.search);
        // Any exception from action bar setup, listener registration or banner loading is caught
        // here, shown as a short toast and logged; the screen stays open with the views already
        // set.
        try {
            setSupportActionBar(toolbar);
            getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            getSupportActionBar().setDisplayShowHomeEnabled(true);

            ambilData();

            // The banner is requested only if Unity Ads was initialized elsewhere; any existing
            // banner is destroyed first, and the new one is attached by UnityBannerListener once
            // it loads.
            if (UnityAds.isInitialized()) {
                UnityBanners.destroy();
                UnityBanners.setBannerListener(new UnityBannerListener());
                UnityBanners.loadBanner(AllBarangActivity.this, placementIdBanner);
                Log.e("Ad Initialis", "Initliasi");
            }

        } catch (Exception e) {
            Toast.makeText(AllBarangActivity.this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("AllBArang", "" + e.getMessage());
        }
    }

    private void ambilData() {
        // addValueEventListener fires once with the current data and again on every change under
        // Barang, so the lists and adapter are rebuilt on each change until onDestroy removes the
        // listener.
        listener = firebaseDatabase.getReference().child("Barang")
                .orderByKey()
                .addValueEventListener(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        // New list instances are assigned so the adapter built from the previous
                        // snapshot is not handed lists that change under it; the clear calls that
                        // follow act on these new, empty lists.
                        listPlatinum = new ArrayList<>();
                        listGold = new ArrayList<>();
                        listBiasa = new ArrayList<>();
                        list2 = new ArrayList<>();

                        listPlatinum.clear();
                        listGold.clear();
                        listBiasa.clear();
                        list2.clear();
                        merchanList.clear();
                        // Items are grouped under one node per seller
                        for (DataSnapshot snapshot : dataSnapshot.getChildren()) {
                            for (DataSnapshot iklanSnapshot : snapshot.getChildren()) {
                                // Each grandchild is mapped onto Iklan, and its id is set
                                // separately from the snapshot key: under Barang/{seller}/{item}
                                // the id becomes the {item} key.
                                Iklan iklan = iklanSnapshot.getValue(Iklan.class);
                                iklan.setId(iklanSnapshot.getKey());
                                // Each item goes into both lists, and both are passed to the
                                // adapter as separate lists.
                                listBiasa.add(iklan);
                                list2.add(iklan);
                            }
                        }
                        // The two lists are shuffled independently, so they hold the same items in
                        // different orders, and the displayed order changes with every snapshot.
                        Collections.shuffle(listBiasa);
                        Collections.shuffle(list2);

                        // Called on every snapshot, not only the first, so the whole list view is
                        // rebuilt whenever any item changes.
                        initComponent();
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    private void addBannerAds() {
        for (int i = 0; i <= listBiasa.size(); i += ITEMS_PER_AD) {
        }
    }

    private void loadBannerAds() {
        loadBannerAd(0);
    }

    private void loadBannerAd(int index) {
    }

    /**
     * Builds a new adapter from the current lists on each call and switches between the list with
     * its search box and the rl_layout view. An empty Barang node, or sellers with no child items,
     * takes the else branch.
     */
    public void initComponent() {
        StaggeredGridLayoutManager horizontalGridLayoutManager1 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager horizontalGridLayoutManager2 = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager linearLayoutManager1 = new LinearLayoutManager(AllBarangActivity.this, LinearLayoutManager.VERTICAL, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(AllBarangActivity.this, 1);

        // A GridLayoutManager with span count 1 lays the items out in a single column.
        recyclerView.setLayoutManager(gridLayoutManager);
        if (listBiasa != null && !listBiasa.isEmpty()) {
            searchView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rlLayout.setVisibility(View.GONE);
            mAdapter = new ListIklanBarangAdapter(AllBarangActivity.this, listBiasa, AllBarangActivity.this, list2);
            recyclerView.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();

            // setOnQueryTextListener replaces any listener set on an earlier call. Each text
            // change goes to the adapter's Filter, which runs asynchronously, and returning false
            // leaves SearchView's default handling in place.
            searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
                @Override
                public boolean onQueryTextSubmit(String s) {
                    return false;
                }

                @Override
                public boolean onQueryTextChange(String s) {
                    mAdapter.getFilter().filter(s);
                    return false;
                }
            });
        }else{
            // With no items, the search box is hidden too and rl_layout takes the list's place.
            recyclerView.setVisibility(View.GONE);
            rlLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }


    }

    /**
     * Reads the seller record once from Merchant/{idPenjual} and opens the detail screen only
     * after that read returns, so the screen appears after a network round trip; a cancelled read
     * opens nothing. If no record exists, getValue yields null and a null MERCHANT extra is sent.
     */
    public void getMerchant(Iklan iklan) {
        firebaseDatabase.getReference().child("Merchant")
                .child(iklan.getIdPenjual())
                .addListenerForSingleValueEvent(new ValueEventListener() {
                    @Override
                    public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                        Merchant merchant = dataSnapshot.getValue(Merchant.class);
                        detail(merchant, iklan);
                    }

                    @Override
                    public void onCancelled(@NonNull DatabaseError databaseError) {

                    }
                });
    }

    /**
     * putExtra needs Iklan and Merchant to be Serializable or Parcelable; the receiving screen
     * must read them under the keys IKLAN and MERCHANT.
     */
    public void detail(Merchant merchant, Iklan iklan) {
        Intent intent = new Intent(AllBarangActivity.this, DetailItemActivity.class);
        intent.putExtra("IKLAN", iklan);
        intent.putExtra("MERCHANT", merchant);
        startActivity(intent);
    }

    /**
     * Opens the seller listing screen with the Iklan itself stored under the MERCHANT key and
     * STATUS set to MAIN, so the receiver gets an Iklan under that key, not a Merchant.
     */
    public void detailMerch(Iklan iklan) {
        Intent intent = new Intent(this, ListItemActivity.class);
        intent.putExtra("MERCHANT", iklan);
        intent.putExtra("STATUS", "MAIN");
        startActivity(intent);
    }

    /**
     * Receives callbacks for the banner load started in onCreate; only onUnityBannerLoaded changes
     * the UI, the others only log.
     */
    private class UnityBannerListener implements IUnityBannerListener {
        @Override
        public void onUnityBannerLoaded(String placementId, View view) {
            // The view is added only if it has no parent, since adding a view that already has one
            // throws IllegalStateException; a banner view still attached from an earlier load is
            // skipped.
            if (view.getParent() == null) {
                linearLayout.addView(view);
                Log.e("Ad", "Banner Loaded");
            }
        }

        @Override
        public void onUnityBannerUnloaded(String placementId) {
            Log.e("Ad", "Banner Unloaded");
        }

        @Override
        public void onUnityBannerShow(String placementId) {
            Log.e("Ad", "Banner Show");
        }

        @Override
        public void onUnityBannerClick(String placementId) {
            Log.e("Ad", "Banner Click");
        }

        @Override
        public void onUnityBannerHide(String placementId) {
            Log.e("Ad", "Banner Hide");
        }

        @Override
        public void onUnityBannerError(String message) {
            Log.e("Ad", "Banner Error : " + message);
        }
    }

    private class UnityAdsListener implements IUnityAdsListener {
        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("Unity", "Ad Ready");
        }

        @Override
        public void onUnityAdsStart(String placementId) {
            Log.e("Unity", "Ad Start");
        }

        @Override
        public void onUnityAdsFinish(String placementId, UnityAds.FinishState finishState) {
            Log.e("Unity", "Ad Finish");
        }

        @Override
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String message) {
            Log.e("Unity", "Ad Error : " + message);
            Log.e("Unity", "Ad Error2 : " + unityAdsError.toString());
        }
    }
}
