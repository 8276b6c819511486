/*
 * Drives SplashScreenActivity under Robolectric and checks which gate dialog it shows or which
 * screen it opens next. Before each start the test sets the Versi/ nodes, the connectivity shadow
 * or the SharedPref session. Each outcome is read through berikut(), which skips intents without a
 * component, so a null result means the splash opened none of the app's own screens.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.Uri;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;

import id.calvatra.dkhalifah.dka.RegisterReferralActivity;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

/** The splash's gates (network, maintenance, update) and where it routes. */
public class SplashScreenTest extends SesiTestBase {

    @Test
    public void tanpaJaringan() {
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // A null active network is the no-connection case: the splash must show its dialog and
        // open no screen.
        shadowOf(cm).setActiveNetworkInfo(null);
        start(SplashScreenActivity.class);
        assertEquals("Koneksi Tidak Ditemukan !\nClose", latestDialogText());
        assertNull(berikut());
    }

    @Test
    public void maintenanceDanUpdate() {
        // With maintenance on, the splash stops at the maintenance dialog and routes nowhere.
        ref("Versi/isMaintenance").setValue(true);
        start(SplashScreenActivity.class);
        assertTrue(latestDialogText().startsWith("Aplikasi Sedang Dalam Tahap Maintenance."));
        assertNull(berikut());

        ref("Versi/isMaintenance").setValue(false);
        // 43 counts as a newer release, so with maintenance off the update dialog blocks entry
        // until isCheck is turned off.
        ref("Versi/versi").setValue(43);
        start(SplashScreenActivity.class);
        assertTrue(latestDialogText().startsWith("Versi Terbaru Sudah Dirilis."));
        assertNull(berikut());

        // the same newer version, with checking off, lets the app in
        ref("Versi/isCheck").setValue(false);
        start(SplashScreenActivity.class);
        assertEquals(MainActivity.class.getName(), berikut().getComponent().getClassName());
    }

    @Test
    public void arahMasuk() {
        Intent link = new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setData(Uri.parse("https://links.example/?link=https%3A%2F%2Flinks.example%2F100001"));
        start(SplashScreenActivity.class, link);
        Intent next = berikut();
        assertEquals(RegisterReferralActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("https://links.example/100001", next.getStringExtra("URI"));

        // registered, merchant not yet completed: as VerificationRegisterActivity leaves the session
        User user = akun("dewi", "dewi123", "Dewi", "1", null);
        // Register false with login true means the merchant form is unfinished, so the splash
        // sends the member to EditMerchantActivity with the stored Merchant, named Toko Dewi by
        // akun().
        SharedPref sesi = sesi();
        sesi.setAuth(user.getKey());
        sesi.setList(user);
        sesi.setMerchant(baca("Merchant/" + user.getKey(), Merchant.class));
        sesi.setRegister(false);
        sesi.setIsLogin(true);
        start(SplashScreenActivity.class);
        next = berikut();
        assertEquals(EditMerchantActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("Toko Dewi", ((Merchant) next.getSerializableExtra("MERCHANT")).getNamaMerchant());

        // Once registration is marked done, the same session goes straight to MainActivity.
        sesi.setRegister(true);
        start(SplashScreenActivity.class);
        assertEquals(MainActivity.class.getName(), berikut().getComponent().getClassName());
    }
}
