/*
 * Home screen with a horizontal row of category chips, a row of merchants read live from the
 * Firebase "Merchant" node and a row of items read once from the "Barang" node, plus a Unity
 * banner ad added to the ll_layout container. onCreateView wires everything inside one try block,
 * so a failure in an early step skips the later ones. The adapters call back into the public
 * methods here to open other screens. The buttons and pageMall finish the host activity, while the
 * detail screens open on top of it.
 */
package id.calvatra.dkhalifah.Fragment;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;
import androidx.recyclerview.widget.StaggeredGridLayoutManager;

import com.google.android.material.floatingactionbutton.FloatingActionButton;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.Query;
import com.google.firebase.database.ValueEventListener;
import com.unity3d.ads.IUnityAdsListener;
import com.unity3d.ads.UnityAds;
import com.unity3d.services.banners.IUnityBannerListener;
import com.unity3d.services.banners.UnityBanners;

import id.calvatra.dkhalifah.Adapter.KategoriAdapter;
import id.calvatra.dkhalifah.Adapter.ListBarangAdapter;
import id.calvatra.dkhalifah.Adapter.ListIklanAdapter;
import id.calvatra.dkhalifah.Adapter.ListMerchantAdapter;
import id.calvatra.dkhalifah.DetailItemActivity;
import id.calvatra.dkhalifah.ListItemActivity;
import id.calvatra.dkhalifah.LoginActivity;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.TambahMerchant;
import id.calvatra.dkhalifah.baru.AllBarangActivity;
import id.calvatra.dkhalifah.baru.AllMerchantActivity;
import id.calvatra.dkhalifah.data.DataGenerator;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Kategori;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

public class HomeFragment extends Fragment {

    /**
     * Merchant lists rebuilt by ambilData on every Merchant change: the tier lists hold Platinum
     * and Gold merchants, and listBiasa holds the active regular ones plus the pinned tier heads.
     */
    private List<Object> listPlatinum = new ArrayList<>();
    private List<Object> listGold = new ArrayList<>();
    private List<Object> listBiasa = new ArrayList<>();
    private List<Object> listAll = new ArrayList<>();
    private List<Object> list2 = new ArrayList<>();
    private String jnsIklan = "";
    private ListIklanAdapter mAdapter;
    private static Context mContext;
    /**
     * Items from the Barang node, refilled and shuffled by ambilDataBarang and shown by
     * tampilBarang.
     */
    private List<Iklan> barangList = new ArrayList<>();

    /**
     * The list handed to ListMerchantAdapter. It holds the same merchants as listBiasa, but the
     * two are shuffled separately, so their order differs.
     */
    private List<Merchant> merchanList = new ArrayList<>();
    private RecyclerView rvBarang;
    private RecyclerView rvMerchant;
    private RecyclerView rvKategori;

    ListBarangAdapter adapter;
    ListMerchantAdapter adapterMer;

    View v;

    private FloatingActionButton fabToko;
    private TextView txtBarang;
    private TextView txtMerchant;
    private FirebaseDatabase firebaseDatabase;
    private MainActivity mainActivity;

    private User user;
    private SharedPref sharedPref;
    private List<Kategori> image;


    //Banner Ads
    private String placementIdBanner = "Banner";
    /**
     * Number of list entries between ad slots; addBannerAds steps through listBiasa by this
     * amount, so 20 entries give i = 0, 8 and 16.
     */
    public static final int ITEMS_PER_AD = 8;
    LinearLayout linearLayout;

    boolean isSearchBarHide = false;


    public HomeFragment() {

    }

    /**
     * Everything after inflation runs inside one try. The view is returned even when a step
     * throws, and the remaining steps are then skipped.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        v = inflater.inflate(R.layout.fragment_home, container, false);
        mContext = getContext();
        mainActivity = (MainActivity) getActivity();
        firebaseDatabase = FirebaseDatabase.getInstance();
        sharedPref = new SharedPref(mContext);
        // The stored user and the admin flag both come from SharedPref; the admin flag alone
        // decides whether the add-merchant button is shown.
        user = sharedPref.getList();
        fabToko = v.findViewById(R.id.fabToko);
        image = new ArrayList<>();
        linearLayout = v.findViewById(R.id.ll_layout);

        rvBarang = v.findViewById(R.id.rv_barang);
        rvMerchant = v.findViewById(R.id.rv_merchant);
        rvKategori = v.findViewById(R.id.rvKategori);
        txtBarang = v.findViewById(R.id.txt_barang);
        txtMerchant = v.findViewById(R.id.txt_merchant);

        try {

            if (sharedPref.getAdmin()) {
                fabToko.setVisibility(View.VISIBLE);
            } else {
                fabToko.setVisibility(View.GONE);
            }

            // These adapters are built over the still-empty lists and are not attached;
            // tampilBarang and initComponent create and attach new ones once data arrives.
            adapterMer = new ListMerchantAdapter(mContext, this, merchanList);
            adapter = new ListBarangAdapter(mContext, this, barangList);

            // Logging only: for a logged-in non-admin (auth not empty) it records whether the
            // stored user has a dkId, and nothing else depends on it.
            if (!sharedPref.getAuth().equals("")) {
                if (sharedPref != null) {
                    if (!sharedPref.getAdmin()) {
                        if (user.getDkId() != null) {
                            Log.e("Homee", "Kosong");
                        } else {
                            Log.e("Homee", "Ada");
                        }
                    }
                }
            }

            // Each of these three buttons finishes the host activity after starting the next
            // screen, so Back does not return to this home screen.
            fabToko.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), TambahMerchant.class));
                    getActivity().finish();
                }
            });

            txtBarang.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AllBarangActivity.class));
                    getActivity().finish();
                }
            });

            txtMerchant.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    startActivity(new Intent(getActivity(), AllMerchantActivity.class));
                    getActivity().finish();
                }
            });

            // ambilData runs first. If it throws, for example when the category list has fewer
            // than two entries, the catch skips the item load and both ad steps.
            ambilData();
            ambilDataBarang();

            //Banner Ad
            if (UnityAds.isInitialized()) {
                // When the SDK is already initialized, as when this fragment is created again, the
                // old banner is destroyed and a new one requested at once; otherwise the banner is
                // requested from onUnityAdsReady after the initialize call below.
                UnityBanners.destroy();
                UnityBanners.setBannerListener(new UnityBannerListener());
                UnityBanners.loadBanner(getActivity(), placementIdBanner);
                Log.e("Ad Initialis", "Initliasi");
            }


            //Unity Ad
            UnityAdsListener unityAdsListener = new UnityAdsListener();
            // initialize runs on every onCreateView. On a first start its ready callback is what
            // loads the banner, and testMode comes from a bool resource.
            UnityAds.initialize(getActivity(), getString(R.string.unity_id), unityAdsListener,
                    getResources().getBoolean(R.bool.testMode));


        } catch (Exception e) {
            Log.e("Home", "" + e.getMessage());
        }

        return v;
    }

    /**
     * Reacts to the Unity Ads SDK; only the ready callback does work, requesting the banner, and
     * the others just log.
     */
    private class UnityAdsListener implements IUnityAdsListener {

        @Override
        public void onUnityAdsReady(String placementId) {
            Log.e("Unity", "Ad Ready");

            try {
                UnityBanners.setBannerListener(new UnityBannerListener());
                UnityBanners.loadBanner(getActivity(), placementIdBanner);
            } catch (Exception e) {
                Log.e("Log Error", "Ad Ready");

            }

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
        public void onUnityAdsError(UnityAds.UnityAdsError unityAdsError, String s) {
            Log.e("Unity", "Ad Error : " + s);
            Log.e("Unity", "Ad Error2 : " + unityAdsError.toString());
        }
    }

    /**
     * Places loaded banner views into the ll_layout container; the other callbacks only log.
     */
    private class UnityBannerListener implements IUnityBannerListener {

        @Override
        public void onUnityBannerLoaded(String s, View view) {
            // addView throws for a view that already has a parent, so a banner that is already
            // placed is left as it is.
            if (view.getParent() == null) {
                linearLayout.addView(view);
                Log.e("Ad", "Banner Loaded");
            }
        }

        @Override
        public void onUnityBannerUnloaded(String s) {
            Log.e("Ad", "Banner Unloaded");
        }

        @Override
        public void onUnityBannerShow(String s) {
            Log.e("Ad", "Banner Show");
        }

        @Override
        public void onUnityBannerClick(String s) {
            Log.e("Ad", "Banner Click");
        }

        @Override
        public void onUnityBannerHide(String s) {
            Log.e("Ad", "Banner Hide");
        }

        @Override
        public void onUnityBannerError(String s) {
            Log.e("Ad", "Banner Error : " + s);
        }
    }


    /**
     * Reads the Barang node once. Items sit two levels down, under a group key, and each item's id
     * is set to that group key, so all items in one group share an id. The list is then shuffled
     * and shown.
     */
    private void ambilDataBarang() {
        firebaseDatabase.getReference().child("Barang").addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                barangList.clear();

                for (DataSnapshot ds : snapshot.getChildren()) {
                    for (DataSnapshot ds2 : ds.getChildren()) {
                        Iklan iklan = ds2.getValue(Iklan.class);
                        iklan.setId(ds.getKey());
                        barangList.add(iklan);
                    }
                }
                Collections.shuffle(barangList);
                tampilBarang();
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Fills the category row once, then attaches a lasting listener on the Merchant node ordered
     * by key. The merchant lists are therefore rebuilt and the row redrawn on every change to that
     * node.
     */
    private void ambilData() {

        Query myQuery = firebaseDatabase.getReference().child("Merchant").orderByKey();
        image = DataGenerator.getImageKat(getActivity(), 0);
        // Home shows only the first two chips, the "Mall" and "Video" shortcuts.
        rvKategori.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        // subList(0, 2) throws if DataGenerator returns fewer than two categories; the list it
        // returns is a view over image, not a copy.
        rvKategori.setAdapter(new KategoriAdapter(mContext, this, image.subList(0, 2)));
        myQuery.addValueEventListener(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {

                // Fresh lists replace the old ones on each change, so earlier results are dropped;
                // merchanList is cleared and reused instead.
                listPlatinum = new ArrayList<>();
                listGold = new ArrayList<>();
                listBiasa = new ArrayList<>();
                list2 = new ArrayList<>();
                listPlatinum.clear();
                listGold.clear();
                listBiasa.clear();
                list2.clear();
                merchanList.clear();


                for (DataSnapshot ds : snapshot.getChildren()) {
                    Merchant merchant = ds.getValue(Merchant.class);
                    merchant.setKey(ds.getKey());

                    // Only merchants whose isAktif is exactly "1" are listed; a null or empty
                    // value skips the merchant, and a merchant with no jenis counts as regular.
                    if (merchant.getIsAktif() != null && !merchant.getIsAktif().isEmpty()) {
                        if (merchant.getIsAktif().equals("1")) {
                            if (merchant.getJenis() != null) {
                                // Platinum and Gold merchants go to their own lists; the first of
                                // each is pinned below.
                                if (merchant.getJenis().equals("1Platinum")) {
                                    listPlatinum.add(merchant);
                                } else if (merchant.getJenis().equals("2Gold")) {
                                    listGold.add(merchant);
                                } else {
                                    merchanList.add(merchant);
                                    listBiasa.add(merchant);
                                    list2.add(merchant);
                                }
                            } else {
                                merchanList.add(merchant);
                                listBiasa.add(merchant);
                                list2.add(merchant);
                            }
                        }
                    }
                }

                // The shuffle runs before the tier insertions, so the first Platinum and then the
                // first Gold merchant stay at the head of listBiasa and merchanList.
                Collections.shuffle(listBiasa);
                Collections.shuffle(list2);
                Collections.shuffle(merchanList);
                // Only the first Platinum and the first Gold merchant in key order are pinned, and
                // the rest of those tiers are not shown. Example: Platinum A and B, Gold C, and
                // regular D and E give merchanList [A, C, then D and E shuffled], with B left out.
                if (listGold != null) {
                    if (!listGold.isEmpty()) {
                        listBiasa.add(0, listGold.get(0));
                        // The cast is needed because the tier lists are typed as Object.
                        merchanList.add(0, (Merchant) listGold.get(0));
                    }
                }

                if (listPlatinum != null) {
                    if (!listPlatinum.isEmpty()) {
                        listBiasa.add(0, listPlatinum.get(0));
                        merchanList.add(0, (Merchant) listPlatinum.get(0));
                    }
                }

                // Runs after every rebuild, so the merchant row gets a new adapter each time the
                // node changes.
                initComponent();

            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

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

    private void loadBannerAd(final int index) {
    }

    /**
     * Shows the items in a horizontal row. When barangList is empty nothing is attached, so the
     * row keeps any adapter it had before.
     */
    private void tampilBarang() {
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        rvBarang.setLayoutManager(layoutManager);


        if (barangList != null) {
            if (!barangList.isEmpty()) {
                adapter = new ListBarangAdapter(mContext, this, barangList);
                rvBarang.setAdapter(adapter);
                adapter.notifyDataSetChanged();
            }
        }
    }

    /**
     * Attaches a new ListMerchantAdapter over merchanList to the merchant row, laid out
     * horizontally, when there is at least one merchant.
     */
    public void initComponent() {
        StaggeredGridLayoutManager ukuran = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        StaggeredGridLayoutManager staggeredGridLayoutManager = new StaggeredGridLayoutManager(2, StaggeredGridLayoutManager.VERTICAL);
        LinearLayoutManager layoutManager = new LinearLayoutManager(getContext(),
                LinearLayoutManager.HORIZONTAL, false);
        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 1);

        rvMerchant.setLayoutManager(layoutManager);

        // The guard checks listBiasa, which holds the same merchants as merchanList.
        if (listBiasa != null ) {
            if (!listBiasa.isEmpty()) {
                adapterMer = new ListMerchantAdapter(mContext, this, merchanList);
                rvMerchant.setAdapter(adapterMer);
                adapterMer.notifyDataSetChanged();
            }
        }
    }


    /**
     * Called from the category row: a null or empty auth value sends the user to LoginActivity,
     * otherwise to MallActivity, and both paths finish the host activity.
     */
    public void pageMall() {
        if (sharedPref.getAuth() != null) {
            if (!sharedPref.getAuth().equals("")) {
                startActivity(new Intent(getActivity(), MallActivity.class));
                getActivity().finish();
            } else {
                startActivity(new Intent(getActivity(), LoginActivity.class));
                getActivity().finish();
            }
        } else {
            startActivity(new Intent(getActivity(), LoginActivity.class));
            getActivity().finish();
        }
    }

    /**
     * Calls initComponent(1) on the host; the cast requires this fragment to sit in MainActivity.
     */
    public void pageVideo() {
        MainActivity mainActivity = (MainActivity) getActivity();
        mainActivity.initComponent(1);
    }

    /**
     * The literal "Semua" resets the filter through setAll; any other value is passed to setAktif.
     */
    public void filter(String kategori) {
        if (kategori.equals("Semua")) {
            mAdapter.setAll();
        } else {
            mAdapter.setAktif(kategori);
        }
    }

    /**
     * Opens ListItemActivity over this screen with the merchant and STATUS set to "MAIN"; unlike
     * the buttons, it does not finish the host activity.
     */
    public void detail(Merchant merchant) {
        Intent intent = new Intent(getActivity(), ListItemActivity.class);
        intent.putExtra("MERCHANT", merchant);

        intent.putExtra("STATUS", "MAIN");
        startActivity(intent);
    }

    /**
     * Reads the item's seller once under Merchant/<idPenjual> and only then opens the detail
     * screen. If that node does not exist, getValue yields null and null is sent as the merchant.
     */
    public void getMerchant(Iklan iklan) {
        Query query = firebaseDatabase.getReference().child("Merchant").child(iklan.getIdPenjual());
        query.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                Merchant merchant = snapshot.getValue(Merchant.class);
                detailIklan(merchant, iklan);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Builds the intent with mContext, the context stored in onCreateView.
     */
    public void detailIklan(Merchant merchant, Iklan iklan) {
        Intent intent = new Intent(mContext, DetailItemActivity.class);
        intent.putExtra("IKLAN", iklan);
        intent.putExtra("MERCHANT", merchant);
        startActivity(intent);
    }


    @Override
    public void onPause() {

        super.onPause();
    }

    @Override
    public void onResume() {

        super.onResume();
    }

    @Override
    public void onDestroy() {

        super.onDestroy();
    }



}
