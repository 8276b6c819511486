/*
 * Hosts the signed-in section. It shows a drawer with the stored user's name, a toolbar whose
 * title follows the current page, and a content frame that starts with a profile fragment carrying
 * the stored user. onCreate builds these from SharedPref in a fixed order, then asks for camera
 * and storage permissions. A drawer pick swaps in a new fragment through switchFragment. Some
 * picks only work when the stored account is active, or when the stored version flag allows the
 * market. Back and logout both start the app's top-level MainActivity and finish this one.
 */
package id.calvatra.dkhalifah.dka;

import android.Manifest;
import android.annotation.SuppressLint;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Bundle;
import android.util.Log;
import android.view.MenuItem;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import androidx.annotation.NonNull;
import androidx.appcompat.app.ActionBar;
import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentTransaction;
import androidx.transition.Fade;
import androidx.transition.TransitionInflater;
import androidx.transition.TransitionSet;

import com.google.android.material.navigation.NavigationView;
import com.mikhaellopez.circularimageview.CircularImageView;

import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.DepositFragment;
import id.calvatra.dkhalifah.dka.fragment.DkMarketFragment;
import id.calvatra.dkhalifah.dka.fragment.JaringanFragment;
import id.calvatra.dkhalifah.dka.fragment.ProfilFragment;
import id.calvatra.dkhalifah.dka.fragment.RegisterFragment;
import id.calvatra.dkhalifah.dka.fragment.TransaksiFragment;
import id.calvatra.dkhalifah.dka.fragment.WithdrawFragment;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.dka.request.UserReq;

public class MainActivity extends AppCompatActivity {
    public static final int DIALOG_QUEST_CODE = 300;
    private static final int TAG_HOME = 0;
    private static final int CURRENT_TAG = TAG_HOME;
    private static final int TAG_PESANAN = 1;
    private static final int TAG_RATING = 2;
    private static final int TAG_ABOUT = 3;
    private static final int TAG_LOGOUT = 4;
    private static final long FADE_DEFAULT_TIME = 300;
    private static final long MOVE_DEFAULT_TIME = 500;
    private NavigationView navView;
    private DrawerLayout drawerLayout;
    private Toolbar toolbar;
    private static final int MY_CAMERA_PERMISSION_CODE = 100;
    private static final int EXTERNAL_WRITE_PERMISSION_CODE = 101;
    private static final int MY_PERMISSIONS_REQUEST_LOCATION = 99;
    private View navigation_header;
    /**
     * Holds the last chosen fragment. It starts as the profile page, which aturActionBar commits
     * with the USER argument, and each drawer pick replaces it with a new instance.
     */
    private Fragment fragment = new ProfilFragment();
    private ActionBar actionBar;
    private SharedPref sharedPref;
    /**
     * Read once in onCreate from SharedPref; this is the value that aturActionBar puts into data
     * under the key USER.
     */
    UserReq userReq;
    /**
     * Argument bundle for the first fragment only; fragments created from the drawer get no
     * arguments here.
     */
    Bundle data;
    /**
     * Tracks permission progress. It is set to 1 if camera is already granted, then to 2 if
     * storage is already granted, and the later assignment wins. It is raised by one for each
     * granted single-permission result.
     */
    int hasil = 0;
    /**
     * Page title handed to switchFragment along with the chosen fragment, which shows it in the
     * action bar.
     */
    String judul = "";

    /**
     * Back leaves this section by starting id.calvatra.dkhalifah.MainActivity and finishing, so it
     * never pops fragments or returns to the splash screen.
     */
    @Override
    public void onBackPressed() {
        Intent a = new Intent(this, id.calvatra.dkhalifah.MainActivity.class);
        startActivity(a);
        finish();
    }

    @SuppressLint("WrongViewCast")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main_dka);
        navView = findViewById(R.id.navigation_view);
        navigation_header = navView.getHeaderView(0);
        drawerLayout = findViewById(R.id.drawer_layout);
        data = new Bundle();

        // The order of these steps matters. sharedPref must exist before setDrawerProfile reads
        // it, and initToolbar must set toolbar and actionBar before aturActionBar builds the
        // drawer toggle. Any exception skips every later step. A failure in the drawer header
        // therefore also leaves out the first fragment and the permission requests, and only a
        // toast and a log entry report it.
        try {
            sharedPref = new SharedPref(this);
            userReq = sharedPref.getUser();
            setDrawerProfile();
            initToolbar();
            aturActionBar();
            aturNavView();
            cekCamera();
            cekWrite();
        } catch (Exception e) {
            Toast.makeText(this, "Ada Kesalahan", Toast.LENGTH_SHORT).show();
            Log.e("MAIN", "" + e.getMessage());
        }


    }

    private void initToolbar() {
        toolbar = findViewById(R.id.toolbar);
        setSupportActionBar(toolbar); //use the toolbar
        actionBar = getSupportActionBar();
        // Shows the home button, which the ActionBarDrawerToggle built in aturActionBar turns into
        // the drawer icon.
        actionBar.setDisplayHomeAsUpEnabled(true);
        actionBar.setHomeButtonEnabled(true);
        actionBar.setTitle("Dinar Khalifah");
    }

    private void aturNavView() {
        // Each menu id maps to a fragment and a title. Market needs the market flag from the
        // VersiDK value stored by the splash screen. Register, transaksi, deposit and withdraw
        // need the stored active flag. When a check fails, a toast explains why and the current
        // page stays.
        navView.setNavigationItemSelectedListener(
                new NavigationView.OnNavigationItemSelectedListener() {

                    @Override
                    public boolean onNavigationItemSelected(@NonNull MenuItem menuItem) {

                        switch (menuItem.getItemId()) {
                            case R.id.nav_home:
                                Log.e("Main", "Aktif " + sharedPref.getIsAktif());
                                fragment = new ProfilFragment();
                                judul = "Dinar Khalifah";
                                loadFragment();
                                switchFragment(fragment, judul);
                                break;
                            case R.id.nav_market:
                                if (sharedPref.getVersiDK().getMarket()) {
                                    fragment = new DkMarketFragment();
                                    judul = "Market";
                                    loadFragment();
                                    switchFragment(fragment, judul);
                                } else {
                                    Toast.makeText(MainActivity.this, "Sedang Dalam Tahap Pengembangan/Maintenance", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.nav_setting:
                                Toast.makeText(MainActivity.this, "Sedang Dalam Tahap Pengembangan", Toast.LENGTH_SHORT).show();
                                break;
                            // Logout finishes this activity and goes to
                            // id.calvatra.dkhalifah.MainActivity. Nothing stored in sharedPref is
                            // cleared here.
                            case R.id.nav_logout:
                                Intent a = new Intent(getApplicationContext(), id.calvatra.dkhalifah.MainActivity.class);
                                startActivity(a);
                                finish();
                                break;
                            case R.id.nav_jaringan:
                                fragment = new JaringanFragment();
                                judul = "Jaringan";
                                loadFragment();
                                switchFragment(fragment, judul);
                                break;
                            case R.id.nav_register:
                                if (sharedPref.getIsAktif()) {
                                    fragment = new RegisterFragment();
                                    judul = "Registrasi Baru";
                                    loadFragment();
                                    switchFragment(fragment, judul);
                                } else {
                                    Toast.makeText(MainActivity.this, "Akun Anda Belum Diaktifkan", Toast.LENGTH_SHORT).show();
                                }


                                break;
                            case R.id.nav_transaksi:
                                if (sharedPref.getIsAktif()) {
                                    fragment = new TransaksiFragment();
                                    judul = "Transaksi";
                                    loadFragment();
                                    switchFragment(fragment, judul);
                                } else {
                                    Toast.makeText(MainActivity.this, "Akun Anda Belum Diaktifkan", Toast.LENGTH_SHORT).show();
                                }


                                break;
                            case R.id.nav_deposit:
                                if (sharedPref.getIsAktif()) {
                                    fragment = new DepositFragment();
                                    judul = "Deposit";
                                    loadFragment();
                                    switchFragment(fragment, judul);
                                } else {
                                    Toast.makeText(MainActivity.this, "Akun Anda Belum Diaktifkan", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            case R.id.nav_withdraw:
                                if (sharedPref.getIsAktif()) {
                                    fragment = new WithdrawFragment();
                                    judul = "Withdraw";
                                    loadFragment();
                                    switchFragment(fragment, judul);
                                } else {
                                    Toast.makeText(MainActivity.this, "Akun Anda Belum Diaktifkan", Toast.LENGTH_SHORT).show();
                                }
                                break;
                            default:
                                break;
                        }

                        // Returning true for every id, refused ones included, lets NavigationView
                        // mark the tapped item as selected.
                        return true;
                    }

                }
        );
    }

    private void unCheckedAllMenu() {


    }

    private void loadFragment() {
        //Selecting navigation menu item
        selectNavMenu();
    }

    private void selectNavMenu() {

    }

    /**
     * Replaces the fragment in flContent with frag and sets the title. It expects a fragment to be
     * in flContent already, which aturActionBar places during onCreate, because the exit fade is
     * set on that fragment. Timing: the old page fades out over the first 300 ms, shared elements
     * move from 300 ms to 800 ms, and the new page fades in from 800 ms to 1100 ms.
     */
    public void switchFragment(Fragment frag, String title) {
        Fragment current = getSupportFragmentManager().findFragmentById(R.id.flContent);
        Fade fadeOut = new Fade();
        fadeOut.setDuration(FADE_DEFAULT_TIME);
        current.setExitTransition(fadeOut);
        TransitionSet enterTransitionSet = new TransitionSet();
        enterTransitionSet.addTransition(TransitionInflater.from(this).inflateTransition(android.R.transition.move));
        enterTransitionSet.setDuration(MOVE_DEFAULT_TIME);
        enterTransitionSet.setStartDelay(FADE_DEFAULT_TIME);
        frag.setSharedElementEnterTransition(enterTransitionSet);
        Fade fadeInTitle = new Fade();
        fadeInTitle.setStartDelay(FADE_DEFAULT_TIME + MOVE_DEFAULT_TIME);
        fadeInTitle.setDuration(FADE_DEFAULT_TIME);
        frag.setEnterTransition(fadeInTitle);
        actionBar.setTitle(title);
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.replace(R.id.flContent, frag);
        ft.commit();
        // Closes the drawer after the commit so the new page is visible.
        drawerLayout.closeDrawers();
    }


    public void aturActionBar() {
        // Ties the drawer to the toolbar's home icon; syncState makes the icon match whether the
        // drawer is open or closed.
        ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, toolbar, R.string.navigation_drawer_open, R.string.navigation_drawer_close) {
            public void onDrawerOpened(View drawerView) {
                super.onDrawerOpened(drawerView);
            }
        };
        drawerLayout.addDrawerListener(drawerToggle);
        drawerToggle.syncState();

        // Commits the first page: the profile fragment holding the stored user under USER, shown
        // with the platform's fade-in and fade-out animations.
        FragmentTransaction ft = getSupportFragmentManager().beginTransaction();
        ft.setCustomAnimations(android.R.anim.fade_in,
                android.R.anim.fade_out);
        data.putSerializable("USER", userReq);
        fragment.setArguments(data);
        ft.replace(R.id.flContent, fragment);
        ft.commit();
    }


    /**
     * Fills the drawer header. The name comes from a fresh getUser call, while the status text and
     * avatar image are fixed.
     */
    private void setDrawerProfile() {
        TextView txt_nama = navigation_header.findViewById(R.id.txt_nama);
        TextView txt_status = navigation_header.findViewById(R.id.txt_status);
        CircularImageView img = navigation_header.findViewById(R.id.avatar);
        txt_nama.setText(sharedPref.getUser().getNama());
        txt_status.setText("Member");
        img.setImageResource(R.drawable.photo_male_2);

    }

    /**
     * Requests storage write with code 101 when it is not held; otherwise records 2 in hasil.
     */
    private void cekWrite() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, EXTERNAL_WRITE_PERMISSION_CODE);
        } else {
            hasil = 2;
        }
    }

    /**
     * Requests the camera with code 100 when it is not held. Otherwise it sets hasil to 1, which
     * cekWrite may then overwrite.
     */
    private void cekCamera() {
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, MainActivity.MY_CAMERA_PERMISSION_CODE);
        } else {
            hasil = 1;
        }
    }


    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        // Only single-permission results that were granted count, and request codes are not
        // checked. Example: with neither permission held at start, hasil stays 0. Granting camera
        // raises it to 1, so cekWrite runs again and requests storage if it is still missing. A
        // later grant raises it to 2 and nothing more is asked. A denied result leaves hasil
        // unchanged.
        if (grantResults.length == 1 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
            hasil += 1;
            if (hasil == 1) {
                cekWrite();
            }
        }
    }
}
