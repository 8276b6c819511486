/*
 * Tests of MainActivity's bottom navigation, promo popup, permissions, pull-to-refresh, logout and
 * title-tap counter. Tab choices are checked by the ViewPager page they land on (Home 0, the
 * points tab 1, Profil 4) or by the activity they start. While signed out, Profil and Jual both
 * lead to LoginActivity and the Profil item is titled "Login". Signed in, Profil shows page 4 and
 * Jual opens TambahIklanActivity. The popup comes from the PopUp/active and PopUp/urlFoto nodes.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.appcompat.widget.Toolbar;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.util.Collections;

import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.dka.DkIntroActivity;
import id.calvatra.dkhalifah.dka.SplashActivityDka;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

/** MainActivity's bottom navigation, promo popup, pull-to-refresh, logout and hidden admin entry. */
public class MainScreenTest extends SesiTestBase {

    /**
     * getCurrentItem() is the index of the page the ViewPager shows, so each tab can be checked by
     * its position.
     */
    static int halamanKe(Activity main) {
        return ((ViewPager) main.findViewById(R.id.viewpager)).getCurrentItem();
    }

    /**
     * Tabs switch pages without sign-in, but Profil and Jual send a signed-out user to
     * LoginActivity, and Mall opens DkIntroActivity. A fresh MainActivity is used for each tap
     * that leaves the screen.
     */
    @Test
    public void navigasiTanpaLogin() {
        MainActivity main = start(MainActivity.class);
        pilih(main, R.id.nav_iklan);
        assertEquals(1, halamanKe(main));
        pilih(main, R.id.nav_home);
        assertEquals(0, halamanKe(main));
        assertEquals("Login", ((BottomNavigationView) main.findViewById(R.id.navigation)).getMenu()
                .findItem(R.id.nav_profil).getTitle().toString());
        pilih(main, R.id.nav_profil);
        assertEquals(LoginActivity.class.getName(), dibuka());
        pilih(start(MainActivity.class), R.id.nav_jual);
        assertEquals(LoginActivity.class.getName(), dibuka());
        pilih(start(MainActivity.class), R.id.nav_mall);
        assertEquals(DkIntroActivity.class.getName(), dibuka());
    }

    /**
     * Signed in, Profil moves to page 4 and shows the user's name. Jual opens TambahIklanActivity
     * with the user's Merchant, and Mall opens SplashActivityDka instead of the intro screen.
     */
    @Test
    public void navigasiSetelahLogin() {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", null);
        MainActivity main = masuk("budi", "budi123");
        pilih(main, R.id.nav_profil);
        assertEquals(4, halamanKe(main));
        assertTrue(texts(halaman(main, ProfilFragment.class)).contains("Budi Santoso"));
        pilih(main, R.id.nav_jual);
        Intent jual = berikut();
        assertEquals(TambahIklanActivity.class.getName(), jual.getComponent().getClassName());
        assertEquals(budi.getKey(), ((Merchant) jual.getSerializableExtra("MERCHANT")).getKey());
        pilih(start(MainActivity.class), R.id.nav_mall);
        assertEquals(SplashActivityDka.class.getName(), dibuka());
    }

    /**
     * With the popup active and one picture, the screen reached from SplashScreenActivity shows a
     * dialog whose only text is "Tutup"; bt_close dismisses it.
     */
    @Test
    public void popupSekali() {
        ref("PopUp/active").setValue(true);
        ref("PopUp/urlFoto").setValue(Collections.singletonList(FOTO));
        start(SplashScreenActivity.class);
        follow();
        assertEquals("Tutup", latestDialogText());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_close));
        assertNull(latestDialogText());
        // The number of dialogs shown so far is kept; starting MainActivity directly afterwards
        // must not add another popup.
        int shown = ShadowDialog.getShownDialogs().size();
        start(MainActivity.class);
        assertEquals(shown, ShadowDialog.getShownDialogs().size());
    }

    /** A popup without pictures, or a signed-in user whose record is gone, leaves the tabs working. */
    @Test
    public void mainTetapBekerja() {
        // The popup is active but no urlFoto is written, yet the first screen still switches tabs.
        ref("PopUp/active").setValue(true);
        start(SplashScreenActivity.class);
        Activity awal = follow();
        pilih(awal, R.id.nav_iklan);
        assertEquals(1, halamanKe(awal));

        User budi = akun("budi", "budi123", "Budi Santoso", "1", null);
        masuk("budi", "budi123");
        // The signed-in user's record is deleted before two further MainActivity starts; the
        // points tab must still move to page 1.
        ref("User/" + budi.getKey()).removeValue();
        start(MainActivity.class);
        MainActivity main = start(MainActivity.class);
        pilih(main, R.id.nav_iklan);
        assertEquals(1, halamanKe(main));
    }

    /** With the camera already granted, the next permission (location) is asked for. */
    @Test
    public void izinSetelahKamera() {
        // With CAMERA already granted at start, the first permission in the last request is
        // ACCESS_FINE_LOCATION.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.CAMERA);
        MainActivity main = start(MainActivity.class);
        assertEquals(Manifest.permission.ACCESS_FINE_LOCATION, shadowOf(main).getLastRequestedPermission().requestedPermissions[0]);
    }

    /**
     * The user's name is changed in the database after sign-in. A pull on the points tab reloads
     * the session user, so the new name appears there and the spinner stops.
     */
    @Test
    public void tarikUntukMemuatUlang() throws Exception {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", null);
        MainActivity main = masuk("budi", "budi123");
        ref("User/" + budi.getKey() + "/nama").setValue("Budi Santosa");
        pilih(main, R.id.nav_iklan);
        SwipeRefreshLayout swr = main.findViewById(R.id.swipeRefresh);
        assertTrue(swr.isEnabled());
        tarik(main);
        assertEquals("Budi Santosa", sesi().getList().getNama());
        assertFalse(swr.isRefreshing());
    }

    /**
     * A signed-out toolbar has no logout item. Signed in, triggering it opens SplashScreenActivity
     * and clears the auth key, login flag and stored user.
     */
    @Test
    public void logout() {
        Toolbar signedOut = start(MainActivity.class).findViewById(R.id.toolbar);
        assertNull(signedOut.getMenu().findItem(R.id.logout));

        akun("budi", "budi123", "Budi Santoso", "1", null);
        Toolbar toolbar = masuk("budi", "budi123").findViewById(R.id.toolbar);
        assertNotNull(toolbar.getMenu().findItem(R.id.logout));
        toolbar.getMenu().performIdentifierAction(R.id.logout, 0);
        settle();
        assertEquals(SplashScreenActivity.class.getName(), dibuka());
        assertEquals("", sesi().getAuth());
        assertFalse(sesi().getIsLogin());
        assertNull(sesi().getList());
    }

    /**
     * Seven taps open nothing. Once the count has reset, one tap still opens nothing, and seven
     * more make 1 + 7 = 8 and open LoginAdminActivity. The single tap not opening the screen shows
     * the earlier seven were dropped.
     */
    @Test
    public void delapanKetukanJudul() {
        MainActivity main = start(MainActivity.class);
        View judul = main.findViewById(R.id.txtKoin);
        for (int i = 0; i < 7; i++) {
            judul.performClick();
        }
        settle();
        assertNull(dibuka());
        // the count falls back to zero 8 s after the first tap
        for (int i = 0; i < 5; i++) {
            settle();
        }
        judul.performClick();
        settle();
        assertNull(dibuka());
        for (int i = 0; i < 7; i++) {
            judul.performClick();
        }
        settle();
        assertEquals(LoginAdminActivity.class.getName(), dibuka());
    }
}
