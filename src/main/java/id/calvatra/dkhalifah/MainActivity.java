/*
 * MainActivity is the app's home screen. It shows a bottom navigation bar over a custom ViewPager
 * whose pages are picked with setCurrentItem, and offers pull-to-refresh that reloads the
 * logged-in user's record from Firebase Realtime Database into SharedPref. It also shows a
 * one-time popup image dialog, runs a chain of runtime permission requests, opens admin login
 * after eight taps on the title, and exits on a double back press. The page index in page and the
 * permission step counter in hasil are fields shared across callbacks, and SharedPref holds the
 * auth key, admin flag and stored user that most branches test. simpanKoin brings a per-user EV
 * total up to date from a contract list and writes it to EV/<auth key>.
 */
package id.calvatra.dkhalifah;

import android.Manifest;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.util.Log;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.view.Window;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.bumptech.glide.Glide;
import com.google.android.gms.tasks.OnFailureListener;
import com.google.android.gms.tasks.OnSuccessListener;
import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.dynamiclinks.FirebaseDynamicLinks;
import com.google.firebase.dynamiclinks.PendingDynamicLinkData;

import id.calvatra.dkhalifah.Adapter.MainMenuFragmentAdapter;
import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.dka.DkIntroActivity;
import id.calvatra.dkhalifah.dka.SplashActivityDka;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Koin;
import id.calvatra.dkhalifah.model.Kontrak;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.service.KontrakService;
import id.calvatra.dkhalifah.utils.BottomNavigationViewBehavior;
import id.calvatra.dkhalifah.utils.CustomViewPager;

import java.util.ArrayList;
import java.util.List;

public class MainActivity extends AppCompatActivity {

    /**
     * Request codes passed to requestPermissions; onRequestPermissionsResult does not compare them
     * and advances by the hasil counter instead.
     */
    private static final int EXTERNAL_WRITE_PERMISSION_CODE = 101;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private static final int TAG_HOME = 0;
    private static final int TAG_PESANAN = 1;
    private static final int TAG_RATING = 2;
    private static final int TAG_ABOUT = 3;
    private static final int TAG_LOGOUT = 4;

    private static final int CURRENT_TAG = TAG_HOME;

    private Toolbar toolbar;
    private DrawerLayout drawerLayout;
    private NavigationView navView;
    private BottomNavigationView navigation;
    private CustomViewPager viewPager;
    private SwipeRefreshLayout swr;

    private Fragment fragment = new HomeFragment();
    private MainMenuFragmentAdapter fragmentAdapter;

    private TextView txtJudul;

    Handler handler;

    /**
     * Permission steps done so far in the chain camera (1), location (2), write storage (3), call
     * phone (4); onRequestPermissionsResult uses it to pick the next check.
     */
    int hasil = 0;

    /**
     * Index of the ViewPager page now shown, 0 for home and 4 for profile; pull-to-refresh passes
     * it back into initComponent so the same page stays selected.
     */
    int page = 0;
    /**
     * Title taps counted in the current 8-second window; the eighth opens admin login.
     */
    int intAdmin = 0;
    /**
     * Active flag of the stored popup config; stays false when no config is stored.
     */
    private Boolean popUp = false;

    private SharedPref sharedPref;
    private KontrakService kontrakService;
    private FirebaseDatabase database;
    private DatabaseReference dbRef;

    private boolean doubleBackToExitPressedOnce = false;

    boolean isNavigationHide = false;
    boolean isToolbarHide = false;

    @Override
    public void onBackPressed() {
        // Second press within the 2-second window closes the activity and ends the process.
        if (doubleBackToExitPressedOnce) {
            finish();
            System.exit(0);
        }

        // The first press only arms the flag and warns; presses at 0 s and 1.5 s exit, while
        // presses at 0 s and 2.5 s only warn twice.
        this.doubleBackToExitPressedOnce = true;
        Toast.makeText(this, "Klik Kembali Sekali Lagi Untuk Keluar !", Toast.LENGTH_SHORT).show();

        // Disarms the flag after 2000 ms so that a later single press does not exit.
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                doubleBackToExitPressedOnce = false;
            }
        }, 2000);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        toolbar = findViewById(R.id.toolbar);
        drawerLayout = findViewById(R.id.drawer_layout);
        navView = findViewById(R.id.nav_view);
        navigation = findViewById(R.id.navigation);
        viewPager = findViewById(R.id.viewpager);
        swr = findViewById(R.id.swipeRefresh);
        txtJudul = findViewById(R.id.txtKoin);

        viewPager = findViewById(R.id.viewpager);

        // The spinner shows from the start; ambilEV, aturBottom or simpanKoin turn it off, and
        // initComponent at the end of setup already does so.
        swr.setRefreshing(true);

        sharedPref = new SharedPref(this);
        kontrakService = new KontrakService();
        database = FirebaseDatabase.getInstance();

        // Any exception during setup is caught below and shown as a toast plus a log line, and the
        // steps after the throwing one are skipped.
        try {
            setSupportActionBar(toolbar);

            if (sharedPref.getPopUp()!=null){
                popUp = sharedPref.getPopUp().getActive();
            }

            // The popup shows only when its config is active and getIsPopUp is still false;
            // showDialogPopup sets that flag, so the popup appears once.
            if (!sharedPref.getIsPopUp()){
                if (popUp){
                    showDialogPopup();
                }
            }
            // Resolves a dynamic link carried by the launch intent and logs the result; a failure
            // is logged as a warning.
            FirebaseDynamicLinks.getInstance()
                    .getDynamicLink(getIntent())
                    .addOnSuccessListener(this, new OnSuccessListener<PendingDynamicLinkData>() {
                        @Override
                        public void onSuccess(PendingDynamicLinkData pendingDynamicLinkData) {
                            Log.e("Main", ""+pendingDynamicLinkData);
                            Uri deepLink = null;
                            if (pendingDynamicLinkData != null) {
                                deepLink = pendingDynamicLinkData.getLink();
                            }
                        }
                    })
                    .addOnFailureListener(this, new OnFailureListener() {
                        @Override
                        public void onFailure(@NonNull Exception e) {
                            Log.w("RegRefActivity", "getDynamicLink:onFailure", e);
                        }
                    });
            Log.e("Main", "Refresh Data : "+sharedPref.getAuth());
            // For a logged-in user (non-empty auth key) who is not admin, this reloads the user
            // record and stops the spinner.
            if (!(sharedPref.getAuth().equals(""))){
                if (sharedPref != null) {
                    if (!sharedPref.getAdmin()) {
                        refreshData();

                        ambilEV(sharedPref.getList());
                        Log.e("Main", "Refresh Data22 : "+sharedPref.getAuth());
                    }
                    // When the stored user has this one username, the device's stored token is
                    // written to Versi/token in the database.
                    if (sharedPref.getList() != null && sharedPref.getList().getUsername().equals("owner_alpha01")){
                        database.getReference().child("Versi").child("token").setValue(sharedPref.getToken());
                    }
                }
            }


            // Pull-to-refresh reapplies the current page through initComponent and then, for a
            // logged-in non-admin, repeats the user reload.
            swr.setOnRefreshListener(new SwipeRefreshLayout.OnRefreshListener() {
                @Override
                public void onRefresh() {

                    initComponent(page);
                    if (!(sharedPref.getAuth().equals(""))){
                        if (sharedPref != null){
                            if (!sharedPref.getAdmin()) {
                                refreshData();
                                ambilEV(sharedPref.getList());
                            }
                        }
                    }
                }
            });

            // Tapping the title counts toward the hidden admin entry; taps are ignored when
            // already in admin mode.
            txtJudul.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!sharedPref.getAdmin()) {
                        handlerAdmin();
                    }
                }
            });

            // An offscreen limit of 6 keeps the pages alive when switching. Paging is switched off
            // on the custom pager, and pages are chosen by setCurrentItem from the bottom bar.
            fragmentAdapter = new MainMenuFragmentAdapter(getSupportFragmentManager());
            viewPager.setAdapter(fragmentAdapter);
            viewPager.setOffscreenPageLimit(6);
            viewPager.setPagingEnabled(false);

            // Starts the permission chain; each granted step calls the next one.
            cekCamera();
            aturNavView();

            // Shows the page in page (0 on a fresh start) and wires the bottom bar.
            initComponent(page);
        }catch (Exception e){
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("Main", ""+e.getMessage());
        }
    }

    /**
     * Reads User/<auth key> once and stores the result with sharedPref.setList; a missing node
     * gives null from getValue, which is stored as is. Errors are ignored. The read is
     * asynchronous, so code that runs right after this call still sees the previously stored user.
     */
    private void refreshData() {
        dbRef = database.getReference().child("User").child(sharedPref.getAuth());
        Log.e("Main", "Key : "+sharedPref.getAuth());
        dbRef.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                User user = snapshot.getValue(User.class);
                sharedPref.setList(user);
            }
            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Marks the popup as shown before building it, so it won't return on the next launch even if
     * closed at once. The dialog has no title bar, shows one image, and closes on the close button
     * or a back press.
     */
    private void showDialogPopup() {
        sharedPref.setIsPopUp(true);
        final Dialog dialog = new Dialog(MainActivity.this);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.dialog_popup);

        ImageView iv = dialog.findViewById(R.id.img_popup);

        // Only the last URL in the list is shown; a missing or empty list shows no picture.
        ArrayList<String> url = sharedPref.getPopUp().getUrlFoto();
        Glide.with(getApplicationContext())
                .load(url == null || url.isEmpty() ? null : url.get(url.size() - 1))
                .into(iv);

        dialog.setCancelable(true);
        dialog.findViewById(R.id.bt_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dialog.dismiss();
            }
        });

        dialog.show();
    }

    /**
     * Each tap adds one and posts its own reset to zero 8 seconds later. Eight taps before any
     * reset fires open LoginAdminActivity and finish this screen. The first tap's reset clears the
     * count 8 s after it, so eight taps spread over 9 s never reach 8.
     */
    private void handlerAdmin() {
        intAdmin++;
        if (intAdmin == 8){
            intAdmin = 0;
            startActivity(new Intent(this, LoginAdminActivity.class));
            finish();
        }
        new Handler().postDelayed(new Runnable() {

            @Override
            public void run() {
                intAdmin = 0;
            }
        }, 8000);
    }

    /**
     * The logout menu is inflated only when a non-empty auth key is stored; the method returns
     * true in both cases.
     */
    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        MenuInflater menuInflater = getMenuInflater();

        if(sharedPref.getAuth() != null) {
            if (!(sharedPref.getAuth().equals(""))) {
                menuInflater.inflate(R.menu.menu_top, menu);
            }
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        int id = item.getItemId();

        switch (id){
            // Logout clears the stored session through sharedPref.logout, restarts from the splash
            // screen and closes this one.
            case R.id.logout:
                sharedPref.logout();
                startActivity(new Intent(this, SplashScreenActivity.class));
                finish();
                break;
            default:
                return super.onOptionsItemSelected(item);
        }

        return true;
    }

    /**
     * Stops the refresh spinner; onCreate and the refresh listener call it right after starting
     * refreshData.
     */
    public void ambilEV(User user){
        swr.setRefreshing(false);
    }

    /**
     * Reads EV/<auth key> once and passes the stored Koin, or null when the node doesn't exist, to
     * simpanKoin with the same contract list. A cancelled read does nothing.
     */
    public void ambilKoin(List<Kontrak> kontrakList){
        database.getReference().child("EV").child(sharedPref.getAuth()).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                if (snapshot.exists()){
                    Koin cek = snapshot.getValue(Koin.class);
                    simpanKoin(cek, kontrakList);
                }else {
                    simpanKoin(null, kontrakList);
                }
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {

            }
        });
    }

    /**
     * Treats the recorded contract ids as a prefix of kontrakList. With 2 recorded ids and total
     * "30", a list of 3 adds only the third contract's nilai_ev (30 + 15 = 45) and appends its
     * number. If the sizes are equal, cek is kept as is. If the list is shorter, the loop runs
     * zero times and the old total and ids go into a new Koin. A null cek sums the whole list from
     * zero. Totals are parsed with Integer.parseInt, so a non-numeric value throws
     * NumberFormatException.
     */
    public void simpanKoin(Koin cek, List<Kontrak> kontrakList){
        DatabaseReference evRef = database.getReference().child("EV").child(sharedPref.getAuth());
        Koin koin;
        int totalKontrak;
        int i;
        if (cek != null){
            ArrayList<String> keterangan = cek.getIdKontrak();
            int total = Integer.parseInt(cek.getTotalEV());
            totalKontrak = keterangan.size();
            if (totalKontrak != kontrakList.size()){
                // add only the contracts that are not yet recorded
                for (i = totalKontrak; i < kontrakList.size(); i++){
                    Kontrak konJos = kontrakList.get(i);
                    total = total + Integer.parseInt(konJos.getNilai_ev());
                    keterangan.add(konJos.getNo_kontrak());
                }
                koin = new Koin(sharedPref.getAuth(), sharedPref.getNama(), String.valueOf(total), keterangan);
            }else {
                koin = cek;
            }
        }else {
            ArrayList<String> keterangan = new ArrayList<>();
            int nilaiEV = 0;
            for (i=0; i<kontrakList.size(); i++){
                Kontrak konJos = kontrakList.get(i);
                nilaiEV = nilaiEV + Integer.parseInt(konJos.getNilai_ev());
                keterangan.add(konJos.getNo_kontrak());
            }
            koin = new Koin(sharedPref.getAuth(), sharedPref.getNama(), String.valueOf(nilaiEV), keterangan);
        }

        // The stored preference gets the total before the database write, and that write is not
        // awaited.
        sharedPref.setEV(koin.getTotalEV());
        evRef.setValue(koin);
        swr.setRefreshing(false);
    }

    /**
     * Shows a page; it only delegates to aturBottom, which also rewires the bottom bar on each
     * call.
     */
    public void initComponent(int page) {
        aturBottom(page);
    }

    /**
     * Selects page type and enables pull-to-refresh on every page except home (0). It attaches
     * BottomNavigationViewBehavior, labels the profile item Profil or Login by login state,
     * disables the sell item for admins, and sets listeners. The item listener is replaced on each
     * call, while addOnPageChangeListener adds one more page listener each time.
     */
    private void aturBottom(int type) {
        swr.setRefreshing(false);

        page = type;
        viewPager.setCurrentItem(page);

        if (viewPager.getCurrentItem()==0){
            swr.setEnabled(false);
        }else {
            swr.setEnabled(true);
        }

        CoordinatorLayout.LayoutParams layoutParams = (CoordinatorLayout.LayoutParams) navigation.getLayoutParams();
        layoutParams.setBehavior(new BottomNavigationViewBehavior());

        if(!sharedPref.getAuth().equals("")) {
            navigation.getMenu().findItem(R.id.nav_profil).setTitle("Profil");
        }else {
            navigation.getMenu().findItem(R.id.nav_profil).setTitle("Login");
        }

        if(sharedPref.getAdmin()){
            navigation.getMenu().findItem(R.id.nav_jual).setEnabled(false);
        }else {
            navigation.getMenu().findItem(R.id.nav_jual).setEnabled(true);
        }

        navigation.setOnNavigationItemSelectedListener(new BottomNavigationView.OnNavigationItemSelectedListener() {
            @Override
            public boolean onNavigationItemSelected(@NonNull MenuItem item) {

                // Home and ads switch pages in place, while sell, mall and a logged-out profile
                // start another activity and finish this one. Every listed case returns early, so
                // the lines after the switch run only for other items.
                switch (item.getItemId()) {
                    case R.id.nav_home:
                        page = 0;
                        viewPager.setCurrentItem(page);
                        swr.setEnabled(false);
                        return true;

                    case R.id.nav_iklan:
                        swr.setEnabled(true);
                        page = 1;
                        viewPager.setCurrentItem(page);
                        return true;

                    // Sell opens TambahIklanActivity with the stored merchant in the MERCHANT
                    // extra when logged in, and LoginActivity otherwise.
                    case R.id.nav_jual:
                        swr.setEnabled(true);
                        if(sharedPref.getAuth() != null) {
                            if (!(sharedPref.getAuth().equals(""))) {
                                Intent intent = new Intent(getApplication(), TambahIklanActivity.class);
                                intent.putExtra("MERCHANT", sharedPref.getMerchant());
                                startActivity(intent);
                                finish();
                            }else {
                                startActivity(new Intent(getApplication(), LoginActivity.class));
                                finish();
                            }
                        }else{
                            startActivity(new Intent(getApplication(), LoginActivity.class));
                            finish();
                        }
                        return true;

                    // Mall goes to SplashActivityDka when logged in with a stored user, and to
                    // DkIntroActivity otherwise.
                    case R.id.nav_mall:
                        if (sharedPref.getIsLogin() && sharedPref.getList() != null) {
                            Intent mIntent = new Intent(MainActivity.this, SplashActivityDka.class);
                            startActivity(mIntent);
                            finish();
                        } else {
                            Intent intMall = new Intent(MainActivity.this, DkIntroActivity.class);
                            startActivity(intMall);
                            finish();
                        }

                        return true;

                    // Profile shows page 4 for a logged-in user; otherwise it opens LoginActivity.
                    case R.id.nav_profil:
                        swr.setEnabled(false);
                        if(sharedPref.getAuth() != null) {
                            if (!(sharedPref.getAuth().equals(""))) {
                                page = 4;
                                viewPager.setCurrentItem(page);
                            }else {
                                startActivity(new Intent(getApplication(), LoginActivity.class));
                                finish();
                            }
                        }else {
                            startActivity(new Intent(getApplication(), LoginActivity.class));
                            finish();
                        }
                        return true;

                }

                // Fallback for unlisted items: refresh follows the page and stays off on home.
                if (viewPager.getCurrentItem()==0){
                    swr.setEnabled(false);
                }else {
                    swr.setEnabled(true);
                }

                swr.setRefreshing(false);
                return true;
            }
        });

        // Keeps the bar's checked item in step with the page. It unchecks the previous item, or
        // item 0 the first time, and checks the item at the same index as the page, so page 4
        // checks the fifth menu item.
        viewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                if (prevMenuItem != null) {
                    prevMenuItem.setChecked(false);
                }
                else {
                    navigation.getMenu().getItem(0).setChecked(false);
                }

                navigation.getMenu().getItem(position).setChecked(true);
                prevMenuItem = navigation.getMenu().getItem(position);
            }

            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) { }

            @Override
            public void onPageScrollStateChanged(int state) { }
        });
    }

    /**
     * Last menu item checked by onPageSelected; null until the first page change.
     */
    MenuItem prevMenuItem;

    private void aturNavView(){
        View header =  navView.getHeaderView(0);
    }

    private void loadFragment(){
        selectNavMenu();
    }

    private void unCheckedAllMenu() {
    }

    private void animateNavigation(boolean hide) {
    }

    /**
     * Returns early when the toolbar is already in the requested state. Otherwise it slides the
     * toolbar down by twice its height to hide it (a 56 px toolbar moves 112 px) or back to 0 to
     * show it, after 100 ms and over 300 ms.
     */
    private void animateToolbar(boolean hide) {
        if (isToolbarHide && hide || !isToolbarHide && !hide) return;

        isToolbarHide = hide;
        int toolbarHeight = toolbar.getHeight();
        toolbar.animate()
                .translationY(hide ? toolbarHeight * 2 : 0)
                .setStartDelay(100)
                .setDuration(300)
                .start();
    }


    private void selectNavMenu() {
    }

    /**
     * First link of the chain camera → location → storage → call. A granted permission sets hasil
     * to its step and moves straight on; a missing one sends a request, and the chain resumes in
     * onRequestPermissionsResult.
     */
    private void cekCamera() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CAMERA) !=
                PackageManager.PERMISSION_GRANTED) {
            //Jika izin Akses tidak diijinan , maka jalankan request
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.CAMERA}, MY_CAMERA_PERMISSION_CODE);
        }else{

            // Camera is already granted, so the step counter jumps straight to 1 and the chain
            // goes on.
            hasil = 1;
            cekLokasi();
        }
    }
    /**
     * Counts as granted if either fine or coarse location is held; otherwise it asks for fine
     * location through checkLocationPermission.
     */
    private void cekLokasi() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_FINE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.ACCESS_COARSE_LOCATION) !=
                PackageManager.PERMISSION_GRANTED) {
            //Jika izin Akses tidak diijinan , maka jalankan request
            checkLocationPermission();
        }else{
            hasil = 2;
            cekWrite();
        }
    }
    /**
     * Third step: a granted storage permission sets hasil to 3 and goes on to the call check.
     */
    private void cekWrite() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.WRITE_EXTERNAL_STORAGE) !=
                PackageManager.PERMISSION_GRANTED) {
            //Jika izin Akses tidak diijinan , maka jalankan request
            ActivityCompat.requestPermissions(MainActivity.this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_WRITE_PERMISSION_CODE);
        }else{
            hasil = 3;
            cekCall();
        }
    }
    /**
     * Last step: a granted permission ends the chain with hasil at 4.
     */
    private void cekCall() {
        if (ActivityCompat.checkSelfPermission(MainActivity.this, Manifest.permission.CALL_PHONE) !=
                PackageManager.PERMISSION_GRANTED) {
            //Jika izin Akses tidak diijinan , maka jalankan request
            ActivityCompat.requestPermissions(MainActivity.this,
                    new String[]{Manifest.permission.CALL_PHONE}, MY_CAMERA_PERMISSION_CODE);
        }else{

            hasil = 4;
        }
    }

    /**
     * Requests fine location. When the system says a rationale should be shown, a dialog appears
     * first and its OK button sends the request. Does nothing if fine location is already held.
     */
    private void checkLocationPermission() {
        if(ContextCompat.checkSelfPermission(this, Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED){
            if(ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.ACCESS_FINE_LOCATION)){
                new AlertDialog.Builder(this).setTitle("Atur Akses Lokasi").setMessage("OK untuk atur lokasi")
                        .setPositiveButton("Ok", new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                ActivityCompat.requestPermissions(MainActivity.this,
                                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                                        MY_PERMISSIONS_REQUEST_LOCATION);
                            }
                        }).create().show();
            }else{
                ActivityCompat.requestPermissions(this,
                        new String[]{Manifest.permission.ACCESS_FINE_LOCATION},
                        MY_PERMISSIONS_REQUEST_LOCATION);
            }

        }
    }

    /**
     * Advances only when exactly one result came back and it is granted; the request code is not
     * checked. hasil goes up by one and picks the next check, so a camera grant from 0 gives 1 and
     * then cekLokasi. A denial leaves hasil unchanged, and hasil reaching 4 ends the chain.
     */
    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions,
                                           @NonNull int[] grantResults) {
        if(grantResults.length==1 && grantResults[0]== PackageManager.PERMISSION_GRANTED){
            hasil ++;
            if (hasil == 1){
                cekLokasi();
            }else if (hasil == 2){
                cekWrite();
            }else if (hasil == 3){
                cekCall();
            }
        }
    }
}
