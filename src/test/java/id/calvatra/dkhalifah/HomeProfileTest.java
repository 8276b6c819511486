/*
 * Robolectric tests that seed the database with accounts, merchant flags and items, then drive
 * MainActivity's Home and Profil tabs and the full-list screens. Each test checks three things:
 * what the pages show, which intent a tap starts and its extras, and what is written back. iklan
 * pushes one item under Barang/<user key> and returns the generated key, so a test can later read
 * that item's statusIklan. baris finds a shown row by its text, so a test can reach that row's own
 * switch and buttons. The upgrade tests open the package dialog with btn_kiri, choose a radio
 * option and press btn_tambah, then read the Merchant and EV records back.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Switch;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.recyclerview.widget.RecyclerView;

import com.google.firebase.database.DatabaseReference;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.baru.AllBarangActivity;
import id.calvatra.dkhalifah.baru.AllMerchantActivity;
import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.TimeUtil;

/** The Home page (HomeFragment) and the user's Profil page (ProfilFragment). */
public class HomeProfileTest extends SesiTestBase {

    /** An item as TambahIklanActivity stores it under Barang/<merchant key>; gives its key. */
    static String iklan(User penjual, String judul, String harga, String status, String tanggalPerbarui) {
        // push() makes a child with a generated key under the seller's Barang node. The seller key
        // fills both of the first two Iklan fields, and the shop name is "Toko " plus the user's
        // name, which is the text the Home and Profil pages are checked for. status is stored as
        // given; the tests use "1" for an item that is switched on and "0" for one that is off.
        DatabaseReference ref = ref("Barang/" + penjual.getKey()).push();
        ref.setValue(new Iklan(penjual.getKey(), penjual.getKey(), "Toko " + penjual.getNama(), penjual.getPhone(), "wa",
                judul, "Masih bagus", harga, new ArrayList<>(Arrays.asList(FOTO)), status, "2024-01-05", tanggalPerbarui,
                "Merk", "Bekas", "Kendaraan", "Alamat", 0.0, 0.0, ""));
        // The write is settled before returning, so screens started afterwards find the item.
        settle();
        // The push key lets profil build the path Barang/<user>/<key>/statusIklan for its switch
        // checks.
        return ref.getKey();
    }

    /**
     * Only the children the RecyclerView currently has attached are searched, so a row scrolled
     * out of view is not found. The first row whose texts contain teks is returned, which lets
     * callers reach per-row views such as ll_layout, switch1 and btn_kanan.
     */
    static View baris(View halaman, int list, String teks) {
        RecyclerView rv = halaman.findViewById(list);
        for (int i = 0; i < rv.getChildCount(); i++) {
            if (texts(rv.getChildAt(i)).contains(teks)) {
                return rv.getChildAt(i);
            }
        }
        // The failure message lists every text the list shows, so a missing row shows what was
        // there instead.
        throw new AssertionError(teks + " not in " + texts(rv));
    }

    /**
     * Only Budi's shop is marked active, so only it appears on Home. Tapping a shop and tapping an
     * item each lead to their own screen.
     */
    @Test
    public void beranda() {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", null);
        // Sari gets no isAktif flag; that alone keeps "TOKO SARI LESTARI" off the Home list
        // asserted below.
        ref("Merchant/" + budi.getKey() + "/isAktif").setValue("1");
        akun("sari", "sari123", "Sari Lestari", "1", null);
        iklan(budi, "Sepeda Lipat", "1500000", "1", "2024-01-05");
        MainActivity main = start(MainActivity.class);
        View home = halaman(main, HomeFragment.class);
        List<String> layar = texts(home);
        assertTrue(layar.contains("TOKO BUDI SANTOSO"));
        assertFalse(layar.contains("TOKO SARI LESTARI"));
        // With nobody signed in as admin, fabToko stays GONE; LoginTest.masukAdmin checks it turns
        // VISIBLE for an administrator.
        assertEquals(View.GONE, home.findViewById(R.id.fabToko).getVisibility());

        // A merchant row opens ListItemActivity with the Merchant serialized under "MERCHANT" and
        // "STATUS" set to "MAIN".
        click(baris(home, R.id.rv_merchant, "TOKO BUDI SANTOSO").findViewById(R.id.ll_layout));
        Intent toko = berikut();
        assertEquals(ListItemActivity.class.getName(), toko.getComponent().getClassName());
        assertEquals(budi.getKey(), ((Merchant) toko.getSerializableExtra("MERCHANT")).getKey());
        assertEquals("MAIN", toko.getStringExtra("STATUS"));

        // The item's detail screen shows the shop name in its stored case, "Toko Budi Santoso",
        // while the Home merchant list shows it upper-cased.
        click(baris(home, R.id.rv_barang, "Sepeda Lipat").findViewById(R.id.ll_layout));
        List<String> detail = texts(follow().getWindow().getDecorView());
        assertTrue(detail.contains("Sepeda Lipat"));
        assertTrue(detail.contains("Toko Budi Santoso"));

        // Unity is initialised by the first Home; from then on each Home loads the stand-in's banner
        main = start(MainActivity.class);
        home = halaman(main, HomeFragment.class);
        assertEquals(1, ((ViewGroup) home.findViewById(R.id.ll_layout)).getChildCount());

        // txt_barang and txt_merchant each open a further screen; the seeded item and the seeded
        // shop must appear on them.
        click(home.findViewById(R.id.txt_barang));
        assertTrue(screenText(follow()).contains("Sepeda Lipat"));
        click(home.findViewById(R.id.txt_merchant));
        assertTrue(screenText(follow()).contains("Toko Budi Santoso"));
    }

    /**
     * Both full lists are opened on an empty database and closed before any data exists. Data
     * written afterwards must not reach them, and a fresh merchant list must show every gold
     * merchant.
     */
    @Test
    public void semuaBarangDanMerchant() {
        // setup() plus settle() runs both screens to their resumed state before the database holds
        // anything; they are then taken through pause, stop and destroy.
        ActivityController<AllBarangActivity> barang = Robolectric.buildActivity(AllBarangActivity.class).setup();
        ActivityController<AllMerchantActivity> merchant = Robolectric.buildActivity(AllMerchantActivity.class).setup();
        settle();
        barang.pause().stop().destroy();
        merchant.pause().stop().destroy();
        // Each pass creates an account with the lower-cased name as username, marks its merchant
        // active with jenis "2Gold" and adds one item.
        for (String nama : Arrays.asList("Budi", "Sari")) {
            User u = akun(nama.toLowerCase(), "rahasia", nama, "1", null);
            ref("Merchant/" + u.getKey() + "/isAktif").setValue("1");
            ref("Merchant/" + u.getKey() + "/jenis").setValue("2Gold");
            iklan(u, "Sepeda " + nama, "1500000", "1", "2024-01-05");
        }
        // closed lists are not rebuilt; every gold merchant is listed
        assertNull(((RecyclerView) barang.get().findViewById(R.id.recyclerView)).getAdapter());
        assertNull(((RecyclerView) merchant.get().findViewById(R.id.recyclerView)).getAdapter());
        RecyclerView semua = start(AllMerchantActivity.class).findViewById(R.id.recyclerView);
        // Two accounts were written, both active and gold, so the new list holds 2 items.
        assertEquals(2, semua.getAdapter().getItemCount());
    }

    /**
     * Budi has member ID "100001" and two items. One was updated today and is on; the other has an
     * older date and is off. The page shows his details and EV balance. The switches mirror and
     * toggle statusIklan, and each row's update button is enabled only for the older item.
     */
    @Test
    public void profil() {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", "100001");
        // TimeUtil().hariIni() dates this item today, which is what leaves its btn_kanan disabled
        // below; the other item keeps an older fixed date.
        String baru = iklan(budi, "Sepeda Lipat", "1500000", "1", new TimeUtil().hariIni());
        String lama = iklan(budi, "Helm Bogo", "250000", "0", "2024-01-05");
        MainActivity main = masuk("budi", "budi123");
        pilih(main, R.id.nav_profil);
        View profil = halaman(main, ProfilFragment.class);
        List<String> layar = texts(profil);
        assertTrue(layar.containsAll(Arrays.asList("Budi Santoso", "budi", budi.getPhone(), "Toko Budi Santoso")));
        // the EV balance: the member server's deposits of member 100001, kept in EV/<auth>
        assertTrue(((TextView) profil.findViewById(R.id.txt_ev)).getText().toString().contains("1.000.000"));
        // The stored totalEV stays an unformatted string.
        assertEquals("1000000", baca("EV/" + budi.getKey() + "/totalEV", String.class));

        View rowBaru = baris(profil, R.id.rv_list, "Sepeda Lipat");
        View rowLama = baris(profil, R.id.rv_list, "Helm Bogo");
        assertTrue(((Switch) rowBaru.findViewById(R.id.switch1)).isChecked());
        assertFalse(((Switch) rowLama.findViewById(R.id.switch1)).isChecked());
        assertFalse(rowBaru.findViewById(R.id.btn_kanan).isEnabled());
        assertTrue(rowLama.findViewById(R.id.btn_kanan).isEnabled());
        // Each switch tap flips that item's statusIklan: "1" becomes "0" for the new item and "0"
        // becomes "1" for the old one.
        click(rowBaru.findViewById(R.id.switch1));
        assertEquals("0", baca("Barang/" + budi.getKey() + "/" + baru + "/statusIklan", String.class));
        click(rowLama.findViewById(R.id.switch1));
        assertEquals("1", baca("Barang/" + budi.getKey() + "/" + lama + "/statusIklan", String.class));

        // btn_hide is tapped first; the page's btn_kanan then opens EditMerchantActivity carrying
        // the user's Merchant.
        click(profil.findViewById(R.id.btn_hide));
        click(profil.findViewById(R.id.btn_kanan));
        Intent edit = berikut();
        assertEquals(EditMerchantActivity.class.getName(), edit.getComponent().getClassName());
        assertEquals("Toko Budi Santoso", ((Merchant) edit.getSerializableExtra("MERCHANT")).getNamaMerchant());
        // txt_tambah opens TambahIklanActivity with the signed-in user's Merchant under
        // "MERCHANT".
        click(profil.findViewById(R.id.txt_tambah));
        Intent tambah = berikut();
        assertEquals(TambahIklanActivity.class.getName(), tambah.getComponent().getClassName());
        assertEquals(budi.getKey(), ((Merchant) tambah.getSerializableExtra("MERCHANT")).getKey());
        // The older item's row button opens EditIklanActivity with that item's Iklan under
        // "IKLAN".
        click(rowLama.findViewById(R.id.btn_kanan));
        Intent perbarui = berikut();
        assertEquals(EditIklanActivity.class.getName(), perbarui.getComponent().getClassName());
        assertEquals("Helm Bogo", ((Iklan) perbarui.getSerializableExtra("IKLAN")).getNamaBarang());
    }

    /**
     * Buying gold with a balance of 1000000 EV works as follows. Without a chosen package,
     * btn_tambah is refused. With gold chosen, the merchant becomes "2Gold" with a start date of
     * today and an end date from TimeUtil().satuHari(), the dialog closes, and a second attempt is
     * refused while the package runs.
     */
    @Test
    public void upgradePaket() {
        User budi = akun("budi", "budi123", "Budi Santoso", "1", "100001");
        MainActivity main = masuk("budi", "budi123");
        pilih(main, R.id.nav_profil);
        View profil = halaman(main, ProfilFragment.class);
        click(profil.findViewById(R.id.btn_kiri));
        Dialog paket = ShadowDialog.getLatestDialog();
        // The dialog shows the raw balance without dot separators.
        assertTrue(latestDialogText().contains("Jumlah EV Saat Ini : 1000000 EV"));
        click(paket.findViewById(R.id.btn_tambah));
        assertTrue(ShadowToast.showedToast("Anda Belum Memilih Paket Apapun !"));
        click(paket.findViewById(R.id.radio_gold));
        click(paket.findViewById(R.id.btn_tambah));
        assertTrue(ShadowToast.showedToast("Upgrade Paket Iklan Anda Telah Berhasil !"));
        assertFalse(paket.isShowing());

        Merchant merchant = baca("Merchant/" + budi.getKey(), Merchant.class);
        assertEquals("2Gold", merchant.getJenis());
        assertEquals(new TimeUtil().hariIni(), merchant.getTanggalPremium());
        assertEquals(new TimeUtil().satuHari(), merchant.getTanggalHabisPremium());
        // Gold costs 10 EV here: 1000000 - 10 = 999990. upgradeDenganEvTanpaAkunMember sees the
        // same price, 50 - 10 = 40.
        assertEquals("999990", baca("EV/" + budi.getKey() + "/totalEV", String.class));

        // While the gold package is still running, tapping btn_kiri again only gives a toast.
        click(profil.findViewById(R.id.btn_kiri));
        assertTrue(ShadowToast.showedToast("Silahkan Tunggu Paket Sebelumnya Habis !"));
    }

    /**
     * A purchase fails in two cases: the balance is too small, or the user has no EV record at
     * all. In both the toast names the reason and nothing is written.
     */
    @Test
    public void upgradeTanpaEvCukup() {
        // EV/<auth> already holds the one deposit of member 100001, spent down to 5 EV
        User budi = akun("budi", "budi123", "Budi Santoso", "1", "100001");
        // A totalEV of "5" is below the 10 EV gold price seen in upgradePaket, so the purchase
        // must be refused.
        ref("EV/" + budi.getKey()).setValue(new EV(budi.getKey(), budi.getKey(), "Budi Santoso", "budi", budi.getPhone(), "5",
                new ArrayList<>(Arrays.asList("1")), new ArrayList<>(Arrays.asList("Kredit")),
                new ArrayList<>(Arrays.asList(1000000L))));
        MainActivity main = masuk("budi", "budi123");
        pilih(main, R.id.nav_profil);
        click(halaman(main, ProfilFragment.class).findViewById(R.id.btn_kiri));
        Dialog paket = ShadowDialog.getLatestDialog();
        click(paket.findViewById(R.id.radio_gold));
        click(paket.findViewById(R.id.btn_tambah));
        assertTrue(ShadowToast.showedToast("Anda Tidak Memiliki EV Yang Cukup"));
        // "Jenis" is the merchant's jenis before any package is bought; it and the balance stay
        // unchanged.
        assertEquals("Jenis", baca("Merchant/" + budi.getKey() + "/jenis", String.class));
        assertEquals("5", baca("EV/" + budi.getKey() + "/totalEV", String.class));

        // without a member account there is no EV at all
        ((Toolbar) main.findViewById(R.id.toolbar)).getMenu().performIdentifierAction(R.id.logout, 0);
        User sari = akun("sari", "sari123", "Sari Lestari", "1", null);
        main = masuk("sari", "sari123");
        pilih(main, R.id.nav_profil);
        click(halaman(main, ProfilFragment.class).findViewById(R.id.btn_kiri));
        paket = ShadowDialog.getLatestDialog();
        click(paket.findViewById(R.id.radio_platinum));
        click(paket.findViewById(R.id.btn_tambah));
        assertTrue(ShadowToast.showedToast("Anda Belum Memiliki EV"));
        assertEquals("Jenis", baca("Merchant/" + sari.getKey() + "/jenis", String.class));
    }

    /** EV kept in EV/<auth> pays for an upgrade when the user has no member account. */
    @Test
    public void upgradeDenganEvTanpaAkunMember() {
        User sari = akun("sari", "sari123", "Sari Lestari", "1", null);
        // This EV record has "-" as its second field and empty history lists; only totalEV "50" is
        // used. The dialog shows 50, and gold at 10 EV leaves "40".
        ref("EV/" + sari.getKey()).setValue(new EV(sari.getKey(), "-", "Sari Lestari", "sari", sari.getPhone(), "50",
                new ArrayList<>(), new ArrayList<>(), new ArrayList<>()));
        MainActivity main = masuk("sari", "sari123");
        pilih(main, R.id.nav_profil);
        click(halaman(main, ProfilFragment.class).findViewById(R.id.btn_kiri));
        Dialog paket = ShadowDialog.getLatestDialog();
        assertTrue(latestDialogText().contains("Jumlah EV Saat Ini : 50 EV"));
        click(paket.findViewById(R.id.radio_gold));
        click(paket.findViewById(R.id.btn_tambah));
        assertEquals("2Gold", baca("Merchant/" + sari.getKey() + "/jenis", String.class));
        assertEquals("40", baca("EV/" + sari.getKey() + "/totalEV", String.class));
    }
}
