/*
 * Shows a mall screen: a horizontal row of category images above a two-column grid of items read
 * live from the Firebase "Mall" node, with a search box, a navigation drawer and pull-to-refresh.
 * onCreate wires the views and calls ambilData. Its listener keeps only items with status "0" and
 * hands them to tampilData, which rebuilds the layout managers and adapters and shows either the
 * lists or the empty panel. Search text and category choices (filter) both go to the
 * ListMallAdapter created in tampilData, so they rely on it having run with a non-empty list.
 * Non-admin users who tap the title eight times in quick succession are sent to the admin login.
 */
package id.calvatra.dkhalifah;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import id.calvatra.dkhalifah.Adapter.KategoriAdapter;
import id.calvatra.dkhalifah.Adapter.ListMallAdapter;
import id.calvatra.dkhalifah.data.DataGenerator;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.mall.DetailMallActivity;
import id.calvatra.dkhalifah.mall.PesananMasukActivity;
import id.calvatra.dkhalifah.mall.RiwayatPesananActivity;
import id.calvatra.dkhalifah.mall.SettingRekeningActivity;
import id.calvatra.dkhalifah.mall.ShoppingCartActivity;
import id.calvatra.dkhalifah.mall.TambahItemActivity;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Kategori;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.List;

public class MallActivity extends AppCompatActivity {
    private Toolbar toolbar;
    private RecyclerView recyclerView, rvKategori;
    private NavigationView navView;
    /**
     * Grid positions that are multiples of this value take both columns. Positions 0, 8, 16 and so
     * on span the full width, and every other item fills half.
     */
    public static final int ITEMS_PER_AD = 8;
    private DrawerLayout drawerLayout;
    private ListMallAdapter rvItemListAdapter;
    private SwipeRefreshLayout swr;
    private RelativeLayout rlLayout;

    /**
     * Both lists are rebuilt from each snapshot and hold the same Iklan objects. They are passed
     * to ListMallAdapter as two separate lists, one for all items and one for the filtered view.
     */
    private List<Object> listBiasa = new ArrayList<>();
    private List<Object> listFilter = new ArrayList<>();

    private FirebaseDatabase firebaseDatabase;
    /**
     * Kept so that a refresh and onDestroy can detach the exact listener that was attached.
     */
    private ValueEventListener mallListener;

    private User user;
    /**
     * Counts title taps for handlerAdmin. Every tap also schedules a reset to 0 eight seconds
     * later.
     */
    private int intAdmin = 0;
    private SharedPref sharedPref;
    private TextView txtJudul;
    private SearchView searchView;
    private List<Kategori> image;
    private KategoriAdapter adapter;

    /**
     * Records whether the category row and search box are scrolled out of view, so animateKategori
     * runs only on a real change of state.
     */
    boolean isSearchBarHide = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_mall);

        navView = findViewById(R.id.nav_view);
        drawerLayout = findViewById(R.id.drawer_layout);
        recyclerView = findViewById(R.id.recyclerView);
        rvKategori = findViewById(R.id.rvKategori);
        rlLayout = findViewById(R.id.rl_layout);
        searchView = findViewById(R.id.search);
        image = new ArrayList<>();

        firebaseDatabase = FirebaseDatabase.getInstance();
        swr = findViewById(R.id.swipeRefresh);
        // The spinner starts on and is switched off only in tampilData, which runs once the first
        // snapshot arrives.
        swr.setRefreshing(true);

        sharedPref = new SharedPref(this);
        // The user is loaded only for non-admins, and aturNavView reads it only in its non-admin
        // branch.
        if (!sharedPref.getAdmin()){
            user = sharedPref.getList();
        }

        swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
            @Override
            public void onRefresh() {
                ambilData();
            }
        });

        toolbar = findViewById(R.id.toolbar);
        txtJudul = findViewById(R.id.txtKoin);
        setSupportActionBar(toolbar);
        // The hidden admin entry through handlerAdmin counts taps only when the current session is
        // not already an admin.
        txtJudul.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (!sharedPref.getAdmin()) {
                    handlerAdmin();
                }
            }
        });

        // Gambar kategori tanpa dua item pertama
        image = DataGenerator.getImageKat(getApplication(), 0);
        // Index 1 must be removed before index 0. Removing 0 first would shift the list, and the
        // second call would then drop the original third item instead of the second.
        image.remove(1);
        image.remove(0);

        // Expands the search box permanently and clears focus, so it shows as an open field
        // without raising the keyboard when the screen opens.
        searchView.setActivated(true);
        searchView.setQueryHint("Cari Item...");
        searchView.onActionViewExpanded();
        searchView.setFocusable(false);
        searchView.setIconified(false);
        searchView.clearFocus();

        searchView.setOnQueryTextListener(new SearchView.OnQueryTextListener() {
            @Override
            public boolean onQueryTextSubmit(String query) {
                return false;
            }

            @Override
            public boolean onQueryTextChange(String newText) {
                // Each keystroke refilters the current adapter instance. tampilData replaces that
                // instance on every data change.
                rvItemListAdapter.getFilter().filter(newText);
                return false;
            }
        });

        aturActionBar();
        aturNavView();
        ambilData();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this the live listener would keep firing, and calling tampilData, after the
        // activity is gone.
        firebaseDatabase.getReference().child("Mall").removeEventListener(mallListener);
    }

    private void ambilData(){
        // This listener stays attached, so every change under "Mall" rebuilds both lists and
        // rebinds the adapters. A refresh replaces it, and onDestroy removes it.
        if (mallListener != null) firebaseDatabase.getReference().child("Mall").removeEventListener(mallListener);
        mallListener = firebaseDatabase.getReference().child("Mall").addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                // Fresh list objects are made for each snapshot, so the adapter built in the
                // previous tampilData call still holds the old lists.
                listBiasa = new ArrayList<>();
                listFilter = new ArrayList<>();
                listBiasa.clear();
                listFilter.clear();

                for (DataSnapshot data : snapshot.getChildren()){
                    Iklan iklan = data.getValue(Iklan.class);
                    iklan.setId(data.getKey());

                    // Only items whose statusIklan is exactly "0" are shown. Items with any other
                    // status are skipped for both lists.
                    if (iklan.getStatusIklan().equals("0")){
                        listBiasa.add(iklan);
                        listFilter.add(iklan);
                    }
                }

                // This runs on every change under "Mall", not just the first load.
                tampilData();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    private void tampilData() {
        swr.setRefreshing(false);
        LinearLayoutManager mLayoutManager = new LinearLayoutManager(getApplicationContext(), LinearLayoutManager.HORIZONTAL, false);
        final GridLayoutManager mGridLayoutManager = new GridLayoutManager(getApplicationContext(), 2);

        // Setiap item ke-ITEMS_PER_AD memakai lebar penuh
        mGridLayoutManager.setSpanSizeLookup(new GridLayoutManager.SpanSizeLookup() {
            @Override
            public int getSpanSize(int position) {

                // For example, position 8 gives 8 % 8 = 0 and takes 2 spans, while position 9
                // gives 1 and takes a single column.
                return (position % ITEMS_PER_AD == 0 ? 2 : 1);
            }
        });

        rvKategori.setLayoutManager(mLayoutManager);
        recyclerView.setLayoutManager(mGridLayoutManager);

        // If no item has status "0", the lists and search box are hidden and the empty panel in
        // rlLayout is shown in their place.
        if (listBiasa != null && !listBiasa.isEmpty()){
            searchView.setVisibility(View.VISIBLE);
            recyclerView.setVisibility(View.VISIBLE);
            rvKategori.setVisibility(View.VISIBLE);
            rlLayout.setVisibility(View.GONE);

            // Both adapters are recreated on each call, which resets any category or search filter
            // the user had applied.
            adapter = new KategoriAdapter(getApplicationContext(), this, image);
            rvItemListAdapter = new ListMallAdapter(this, this, listBiasa, listFilter);
            recyclerView.setAdapter(rvItemListAdapter);
            rvKategori.setAdapter(adapter);
            rvItemListAdapter.notifyDataSetChanged();
        }else{
            recyclerView.setVisibility(View.GONE);
            rvKategori.setVisibility(View.GONE);
            rlLayout.setVisibility(View.VISIBLE);
            searchView.setVisibility(View.GONE);
        }

        // Scrolling down (y greater than oldScrollY) hides the category row and search box, and
        // scrolling up brings them back. Equal values change nothing.
        recyclerView.setOnScrollChangeListener(new View.OnScrollChangeListener() {
            @Override
            public void onScrollChange(View view, int i, int y, int i2, int oldScrollY) {
                if (y < oldScrollY) {
                    animateKategori(false);
                }
                if (y > oldScrollY) {
                    animateKategori(true);
                }
            }
        });
    }

    public void detail(Iklan iklan){
        Intent intent = new Intent(this, DetailMallActivity.class);
        intent.putExtra("IKLAN", iklan);
        startActivity(intent);
    }

    public void filter(String kategori) {
        // The search text is cleared without submitting it, so a category choice always starts
        // from an empty text query.
        searchView.setQuery("", false);
        searchView.clearFocus();
        // "Semua" restores every item through setAll. Any other name is handed to setAktif as the
        // category to show.
        if (kategori.equals("Semua")) {
            rvItemListAdapter.setAll();
        } else {
            rvItemListAdapter.setAktif(kategori);
        }
    }

    private void animateKategori(boolean gone) {
        // Returns early when the views are already in the requested state, so that continuous
        // scroll events do not restart the animation.
        if (isSearchBarHide && gone) return;
        if (!isSearchBarHide && !gone) return;

        isSearchBarHide = gone;
        // Twice the view height is used as the offset, which moves each view fully above its
        // original position. A target of 0 brings it back.
        int kategoriHeight = rvKategori.getHeight() * 2;
        int searchHeight = searchView.getHeight() * 2;

        rvKategori.animate().translationY(gone ? -kategoriHeight : 0).setStartDelay(100).setDuration(300).start();
        searchView.animate().translationY(gone ? -searchHeight : 0).setStartDelay(100).setDuration(300).start();
    }

    private void handlerAdmin(){
        intAdmin++;
        // The eighth tap resets the counter, opens LoginAdminActivity and closes the mall screen.
        if (intAdmin == 8) {
            intAdmin = 0;
            startActivity(new Intent(this, LoginAdminActivity.class));
            finish();
        }
        // Each tap posts its own reset. The one from the first tap fires eight seconds later, so
        // all eight taps must land within that window.
        Handler handler = new Handler();
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                intAdmin = 0;
            }
        }, 8000);
    }

    public void aturActionBar() {
        setSupportActionBar(toolbar);
        getSupportActionBar();

        ActionBarDrawerToggle toggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close);
        drawerLayout.addDrawerListener(toggle);
        // The drawer toggle icon is drawn in black.
        toggle.getDrawerArrowDrawable().setColor(Color.BLACK);
        toggle.syncState();
    }

    private void aturNavView() {
        View headerView = navView.getHeaderView(0);
        TextView txtNama = headerView.findViewById(R.id.txt_nama);
        ImageView imgFoto = headerView.findViewById(R.id.img_foto);

        navView.getMenu().findItem(R.id.nav_mall).setChecked(true);
        // Admins get the admin item but no history or cart entries. Other users lose only the
        // admin item and get their name and photo in the header.
        if (sharedPref.getAdmin()) {
            navView.getMenu().findItem(R.id.nav_admin).setVisible(true);
            navView.getMenu().findItem(R.id.nav_history).setVisible(false);
            navView.getMenu().findItem(R.id.nav_cart).setVisible(false);
        } else {
            navView.getMenu().findItem(R.id.nav_admin).setVisible(false);

            txtNama.setText(user.getNama());
            // A null, empty or "-" photo value leaves the header's default image in place. Any
            // other value is loaded by Glide, cropped to a circle.
            if (user.getFoto() != null && !user.getFoto().equals("") && !user.getFoto().equals("-")) {
                Glide.with(getApplicationContext())
                        .applyDefaultRequestOptions(new RequestOptions().circleCrop().centerCrop())
                        .load(user.getFoto())
                        .into(imgFoto);
            }
        }

        navView.setNavigationItemSelectedListener(new NavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {
                switch (item.getItemId()) {
                    case R.id.nav_about: {
                        dialogAbout();
                        break;
                    }
                    case R.id.nav_tambah_item: {
                        Intent intent = new Intent(MallActivity.this, TambahItemActivity.class);
                        startActivity(intent);
                        // Each navigation target replaces this activity instead of stacking on top
                        // of it. The about item only opens a dialog and keeps the screen.
                        MallActivity.this.finish();
                        break;
                    }
                    case R.id.nav_pesanan: {
                        Intent intent = new Intent(MallActivity.this, PesananMasukActivity.class);
                        startActivity(intent);
                        MallActivity.this.finish();
                        break;
                    }
                    case R.id.nav_setting: {
                        Intent intent = new Intent(MallActivity.this, SettingRekeningActivity.class);
                        startActivity(intent);
                        MallActivity.this.finish();
                        break;
                    }
                    case R.id.nav_history: {
                        Intent intent = new Intent(MallActivity.this, RiwayatPesananActivity.class);
                        startActivity(intent);
                        MallActivity.this.finish();
                        break;
                    }
                    case R.id.nav_cart: {
                        Intent intent = new Intent(MallActivity.this, ShoppingCartActivity.class);
                        startActivity(intent);
                        MallActivity.this.finish();
                        break;
                    }
                }
                // The drawer is closed for every selection, including items that match no case.
                drawerLayout.closeDrawers();
                return true;
            }
        });

    }

    public void dialogAbout() {
        Dialog dialog = new Dialog(this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_about);

        Button bt_close = dialog.findViewById(R.id.bt_close);

        dialog.show();

        // The close button is looked up from the dialog's own layout, so it exists only after
        // setContentView.
        bt_close.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                dialog.dismiss();
            }
        });
    }

    @Override
    public boolean onSupportNavigateUp() {
        // The toolbar's up action follows the same path as the back button.
        onBackPressed();
        return true;
    }

    @Override
    public void onBackPressed() {
        // Back always opens MainActivity and finishes this screen, whatever was on the back stack
        // before.
        startActivity(new Intent(this, MainActivity.class));
        finish();
    }
}
