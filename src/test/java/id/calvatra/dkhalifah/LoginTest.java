/*
 * Sign-in tests for the user screen and the administrator screen. Each test creates accounts,
 * types credentials with isi, and then checks three things: which activity opens next, the toasts
 * shown, and what the SharedPref session holds. A user sign-in fills the session's key, username,
 * name, phone, member ID and flags, and records the device maker on the user's record. A refused
 * attempt leaves the session empty and the form usable again. The admin screen is reached by
 * tapping txtKoin eight times, and only an account with level "admin" passes it.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.os.Build;
import android.view.View;

import org.junit.Test;
import org.robolectric.shadows.ShadowToast;

import id.calvatra.dkhalifah.Admin.ListPoinActivity;
import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.Admin.ListUserActivity;
import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.User;

/** Signing in as a user (LoginActivity) and as an administrator (LoginAdminActivity). */
public class LoginTest extends SesiTestBase {

    /**
     * Signed out, the Profil tab leads to LoginActivity. A good sign-in returns to MainActivity
     * with the session filled from Budi's record, and he is marked registered but not an admin.
     */
    @Test
    public void masukPengguna() {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", "100001");
        MainActivity main = start(MainActivity.class);
        pilih(main, R.id.nav_profil);
        LoginActivity login = (LoginActivity) follow();
        // usernames are compared without case
        isi(login, "Budi", "budi123");
        assertEquals(MainActivity.class.getName(), dibuka());
        SharedPref sesi = sesi();
        assertEquals(budi.getKey(), sesi.getAuth());
        assertEquals("budi", sesi.getList().getUsername());
        assertEquals("Budi Santoso", sesi.getNama());
        assertEquals(budi.getPhone(), sesi.getHp());
        assertEquals("100001", sesi.getAuthDK());
        assertTrue(sesi.getIsLogin());
        assertTrue(sesi.getRegister());
        assertFalse(sesi.getAdmin());
        // On sign-in, Build.MANUFACTURER is written to User/<key>/merkHp.
        assertEquals(Build.MANUFACTURER, baca("User/" + budi.getKey() + "/merkHp", String.class));
    }

    /**
     * Wrong password, unknown username and empty fields are each refused with a toast. No screen
     * opens, the session stays signed out, and the button and progress bar are back to their idle
     * state.
     */
    @Test
    public void masukDitolak() {
        akun("budi", "budi123", "Budi Santoso", "1", null);
        LoginActivity login = start(LoginActivity.class);
        isi(login, "budi", "budi321");
        assertTrue(ShadowToast.showedToast("Password Salah"));
        isi(login, "budy", "budi123");
        assertEquals("User Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
        isi(login, "", "");
        // Three attempts gave exactly three toasts, one each, and the empty attempt counts as an
        // unknown user.
        assertEquals(3, ShadowToast.shownToastCount());
        assertEquals("User Tidak Ditemukan", ShadowToast.getTextOfLatestToast());
        assertNull(dibuka());
        assertEquals("", sesi().getAuth());
        assertFalse(sesi().getIsLogin());
        assertNull(sesi().getList());
        // After a refusal the login button is enabled again and the progress bar hidden, so the
        // form can be retried.
        assertTrue(login.findViewById(R.id.btn_login).isEnabled());
        assertEquals(View.GONE, login.findViewById(R.id.progressBar).getVisibility());
    }

    /**
     * A fresh LoginActivity is started for each link, because each tap leaves for another screen.
     */
    @Test
    public void lupaDanDaftar() {
        click(start(LoginActivity.class).findViewById(R.id.btn_forget));
        assertEquals(ForgotPasswordActivity.class.getName(), dibuka());
        click(start(LoginActivity.class).findViewById(R.id.btn_register));
        assertEquals(RegisterActivity.class.getName(), dibuka());
    }

    /**
     * Eight taps on the title open LoginAdminActivity. After an admin sign-in, Home shows fabToko,
     * Profil swaps its normal content for ll_admin, and its three fabs open the user, referral and
     * points lists.
     */
    @Test
    public void masukAdmin() {
        akun("admin", "admin123", "Admin", "admin", null);
        View judul = start(MainActivity.class).findViewById(R.id.txtKoin);
        // Eight taps are needed; MainScreenTest.delapanKetukanJudul shows seven open nothing.
        for (int i = 0; i < 8; i++) {
            judul.performClick();
        }
        settle();
        LoginAdminActivity login = (LoginAdminActivity) follow();
        isi(login, "admin", "admin123");
        MainActivity main = (MainActivity) follow();
        assertTrue(sesi().getAdmin());
        assertEquals(View.VISIBLE, halaman(main, HomeFragment.class).findViewById(R.id.fabToko).getVisibility());
        pilih(main, R.id.nav_profil);
        View profil = halaman(main, ProfilFragment.class);
        assertEquals(View.VISIBLE, profil.findViewById(R.id.ll_admin).getVisibility());
        assertEquals(View.GONE, profil.findViewById(R.id.nested_scroll_view).getVisibility());
        click(profil.findViewById(R.id.fab_user));
        assertEquals(ListUserActivity.class.getName(), dibuka());
        click(profil.findViewById(R.id.fab_referral));
        assertEquals(ListReferralActivity.class.getName(), dibuka());
        click(profil.findViewById(R.id.fab_poin));
        assertEquals(ListPoinActivity.class.getName(), dibuka());
    }

    /**
     * A valid non-admin account is refused with "Akun Ini Bukan Admin", and the admin account with
     * a wrong password gets "Password Salah"; neither sets the admin flag or an auth key.
     */
    @Test
    public void adminDitolak() {
        akun("budi", "budi123", "Budi Santoso", "1", null);
        akun("admin", "admin123", "Admin", "admin", null);
        LoginAdminActivity login = start(LoginAdminActivity.class);
        isi(login, "budi", "budi123");
        assertTrue(ShadowToast.showedToast("Akun Ini Bukan Admin"));
        isi(login, "admin", "admin321");
        assertTrue(ShadowToast.showedToast("Password Salah"));
        assertNull(dibuka());
        assertFalse(sesi().getAdmin());
        assertEquals("", sesi().getAuth());
    }
}
