/*
 * Robolectric tests that drive posting, editing, merchant creation and browsing from end to end,
 * then check both what the screens show and what was written to the database. Each test seeds
 * nodes through the private helpers, signs in through the login screens when needed, acts through
 * click, type, pilih, cari and tambahFoto, and moves to each screen the app opened with follow.
 * Database reads go through anak and baca, which register single-value listeners and rely on
 * settle to deliver them before returning. The tall screen keeps whole lists laid out, so rows can
 * be found by adapter position or by their text.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Locale;

import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.utils.TimeUtil;

/** Posting and editing items, adding merchants, and browsing items and merchants (a tall screen shows whole lists). */
@Config(qualifiers = "w411dp-h1600dp")
public class BarangMerchantTest extends AppTestBase {

    /** A seller posts an item from Jual; it is saved under Barang/<merchant key> and shows on Home and in Profil. */
    @Test
    public void pasangIklan() throws Exception {
        // bukaJual seeds seller u1 and signs in as that seller, so the new item is expected under
        // Barang/u1.
        Activity tambah = bukaJual();

        type(tambah.findViewById(R.id.edt_judul), "Sepatu Kulit");
        type(tambah.findViewById(R.id.edt_harga), "150000");
        type(tambah.findViewById(R.id.edt_deskripsi), "Ukuran 42");
        // Tapping the kategori field opens a choice dialog, and pilih answers it. pilih fails the
        // test if the entry is not offered.
        click(tambah.findViewById(R.id.edt_kategori));
        pilih("Fashion");
        click(tambah.findViewById(R.id.edt_kondisi));
        pilih("Bekas");
        // tambahFoto feeds a generated 8x8 PNG through the cropper. The stored photo is therefore
        // expected to be a file URI that exists on disk, as checked below.
        tambahFoto(tambah);
        click(tambah.findViewById(R.id.btn_iklan));
        // Off from the first tap, so a second tap saves nothing more.
        assertFalse(tambah.findViewById(R.id.btn_iklan).isEnabled());
        // follow starts whatever the app launched next. The cast fails the test if saving did not
        // lead back to MainActivity.
        MainActivity kembali = (MainActivity) follow();

        List<DataSnapshot> barang = anak("Barang/u1");
        assertEquals(1, barang.size());
        Iklan iklan = barang.get(0).getValue(Iklan.class);
        // The five fields are compared as one list, so a failure shows all of them side by side.
        assertEquals(Arrays.asList("Sepatu Kulit", "150000", "Ukuran 42", "Fashion", "Bekas"), Arrays.asList(iklan.getNamaBarang(),
                iklan.getHargaBarang(), iklan.getDeskripsiBarang(), iklan.getKategori(), iklan.getKondisiBarang()));
        assertEquals(1, iklan.getFotoBarang().size());
        assertTrue(new File(Uri.parse(iklan.getFotoBarang().get(0)).getPath()).isFile());
        // Posting is expected to switch the seller's merchant to active ("1") and copy the item's
        // photo list into urlFotoBarang.
        Merchant merchant = baca("Merchant/u1", Merchant.class);
        assertEquals("1", merchant.getIsAktif());
        assertEquals(iklan.getFotoBarang(), merchant.getUrlFotoBarang());

        // texts collects only visible TextViews, so the item must actually be shown in Home's
        // list, not merely bound.
        assertTrue(texts(halaman(kembali, HomeFragment.class).findViewById(R.id.rv_barang)).contains("Sepatu Kulit"));
        // menu selects the tab and then settles, so ProfilFragment's list has loaded before it is
        // read.
        menu(kembali, R.id.nav_profil);
        assertTrue(texts(halaman(kembali, ProfilFragment.class).findViewById(R.id.rv_list)).contains("Sepatu Kulit"));
    }

    /** Posting's rules: missing fields, then no photo, are refused with the code's messages and nothing is saved. */
    @Test
    public void pasangIklanDitolakTanpaFieldAtauFoto() {
        Activity tambah = bukaJual();

        type(tambah.findViewById(R.id.edt_judul), "Sepatu Kulit");
        type(tambah.findViewById(R.id.edt_harga), "150000");
        type(tambah.findViewById(R.id.edt_deskripsi), "Ukuran 42");
        click(tambah.findViewById(R.id.edt_kategori));
        pilih("Fashion");
        // kondisi is still unset here, so the all-fields message is expected before any photo
        // check.
        click(tambah.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Silahkan Isi Semua Field !"));

        // All fields are filled from here on but no photo is added, so the second message must
        // come from the photo rule.
        click(tambah.findViewById(R.id.edt_kondisi));
        pilih("Baru");
        click(tambah.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Anda Harus Mengupload Minimal 1 Foto"));
        // anak returns an empty list when the node has no children, which shows that neither
        // refused tap wrote anything.
        assertTrue(anak("Barang/u1").isEmpty());
        // dimulai drains the started intents looking for MainActivity. null means the screen never
        // went back to the main screen.
        assertEquals(null, dimulai(MainActivity.class.getName()));
    }

    /** Profil's Perbarui opens the item prefilled; the changes and the photo changes go to the same node with today's date. */
    @Test
    public void editIklan() throws Exception {
        penjual("u1", "andi", "andi123", "Toko Andi");
        // The item starts with two photos, so the edit can remove one and add one.
        barang("u1", "b1", "Sepatu Kulit", "150000", "Fashion", "file:///foto/a.jpg", "file:///foto/b.jpg");
        MainActivity main = masuk("andi", "andi123");
        menu(main, R.id.nav_profil);
        RecyclerView list = halaman(main, ProfilFragment.class).findViewById(R.id.rv_list);
        // btn_kanan on the first Profil row is the Perbarui action that opens the edit screen.
        click(baris(list, 0).findViewById(R.id.btn_kanan));
        Activity edit = follow();
        assertEquals("Sepatu Kulit", ((TextView) edit.findViewById(R.id.edt_judul)).getText().toString());
        assertEquals("150000", ((TextView) edit.findViewById(R.id.edt_harga)).getText().toString());
        assertEquals("Fashion", ((TextView) edit.findViewById(R.id.edt_kategori)).getText().toString());

        // Clearing judul on the edit screen must produce the same refusal as on a new post.
        type(edit.findViewById(R.id.edt_judul), "");
        click(edit.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Silahkan Isi Semua Field !"));

        type(edit.findViewById(R.id.edt_judul), "Sepatu Kulit Asli");
        type(edit.findViewById(R.id.edt_harga), "175000");
        click(edit.findViewById(R.id.edt_kondisi));
        pilih("Bekas");
        // Deleting the first photo row removes a.jpg. b.jpg then moves to index 0 and the new
        // photo is appended, giving the two photos checked below.
        click(baris(edit.findViewById(R.id.rv_list), 0).findViewById(R.id.img_delete));
        tambahFoto(edit);
        click(edit.findViewById(R.id.btn_iklan));
        assertTrue(follow() instanceof MainActivity);

        List<DataSnapshot> barang = anak("Barang/u1");
        assertEquals(1, barang.size());
        Iklan iklan = barang.get(0).getValue(Iklan.class);
        // The key stays b1, so the edit is expected to overwrite the existing node rather than add
        // a new one.
        assertEquals("b1", barang.get(0).getKey());
        assertEquals(Arrays.asList("Sepatu Kulit Asli", "175000", "Bekas", new TimeUtil().hariIni()), Arrays.asList(
                iklan.getNamaBarang(), iklan.getHargaBarang(), iklan.getKondisiBarang(), iklan.getTanggalPerbarui()));
        assertEquals(2, iklan.getFotoBarang().size());
        assertEquals("file:///foto/b.jpg", iklan.getFotoBarang().get(0));
        assertTrue(new File(Uri.parse(iklan.getFotoBarang().get(1)).getPath()).isFile());
    }

    /** The admin adds a merchant from Home's button; its shop page opens and the new account can sign in. */
    @Test
    public void tambahMerchant() throws Exception {
        // admin seeds user a1 with the credentials that masukAdmin types.
        admin();
        MainActivity main = masukAdmin();
        click(halaman(main, HomeFragment.class).findViewById(R.id.fabToko));
        Activity tambah = follow();
        // isiMerchant also picks a location whose address comes from the geocoder result set in
        // that helper.
        isiMerchant(tambah, "Toko Baru", "tokobaru", "rahasia1");
        // With ck_wa ticked, the merchant's WhatsApp number is expected to equal the phone number,
        // as asserted below.
        click(tambah.findViewById(R.id.ck_wa));
        tambahFoto(tambah);
        click(tambah.findViewById(R.id.btn_iklan));

        // After saving, the new shop's page is expected to open, showing its name, the geocoded
        // address and the empty-shop text.
        Activity toko = follow();
        assertTrue(toko instanceof ListItemActivity);
        String teks = screenText(toko);
        assertTrue(teks, teks.contains("Toko Baru") && teks.contains("Jl. Merdeka 1, Banda Aceh") && teks.contains("Belum Ada Item Di Toko Ini"));

        // The app generates the new user's key, so the test finds it by scanning User for the
        // username. If several users matched, the last one would win.
        String key = null;
        for (DataSnapshot user : anak("User")) {
            if ("tokobaru".equals(user.getValue(User.class).getUsername())) {
                key = user.getKey();
            }
        }
        assertEquals("0812345", baca("User/" + key, User.class).getPhone());
        Merchant merchant = baca("Merchant/" + key, Merchant.class);
        assertEquals(Arrays.asList("Toko Baru", "Jl. Merdeka 1, Banda Aceh", "0812345", "0812345", "1"), Arrays.asList(
                merchant.getNamaMerchant(), merchant.getAlamat(), merchant.getHp(), merchant.getWa(), merchant.getIsAktif()));
        // Fashion was tapped before Kuliner, yet the stored order is Kuliner then Fashion, so the
        // list does not follow the tap order.
        assertEquals(Arrays.asList("Kuliner", "Fashion"), merchant.getJenisUsaha());
        assertTrue(new File(Uri.parse(merchant.getUrlFoto().get(0)).getPath()).isFile());

        // follow gives null when nothing was started, so a refused sign-in fails this check.
        assertTrue(masuk("tokobaru", "rahasia1") != null);
        // After sign-in, SharedPref's auth is expected to hold the new user's key.
        assertEquals(key, new SharedPref(RuntimeEnvironment.getApplication()).getAuth());
    }

    /** Adding a merchant's rules: missing fields, a username with a space, and a username already taken are refused. */
    @Test
    public void tambahMerchantDitolak() {
        admin();
        // Seeding u1 as "andi" lets the duplicate check below be tried against an existing
        // username.
        penjual("u1", "andi", "andi123", "Toko Andi");
        MainActivity main = masukAdmin();
        click(halaman(main, HomeFragment.class).findViewById(R.id.fabToko));
        Activity tambah = follow();

        // The form is still empty, so the first refusal is the all-fields message.
        click(tambah.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Silahkan Isi Semua Field !"));
        // "toko baru" contains a space, which triggers the second rule.
        isiMerchant(tambah, "Toko Baru", "toko baru", "rahasia1");
        click(tambah.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Username Tidak Boleh Ada Spasi !"));
        // "Andi" differs from the seeded "andi" only in case. The refusal is expected as an error
        // on the field, not as a toast.
        type(tambah.findViewById(R.id.edt_username), "Andi");
        click(tambah.findViewById(R.id.btn_iklan));
        assertEquals("Username Sudah Terpakai !", ((TextView) tambah.findViewById(R.id.edt_username)).getError().toString());

        // One merchant (u1) and two users (a1 and u1) mean none of the refused attempts wrote
        // anything.
        assertEquals(1, anak("Merchant").size());
        assertEquals(2, anak("User").size());
        assertEquals(null, dimulai(ListItemActivity.class.getName()));
    }

    /** All items from Home's "Lihat Semua", searched by name, and a tap opens the item's page. */
    @Test
    public void semuaBarang() {
        penjual("u1", "andi", "andi123", "Toko Andi");
        // m2 has a Merchant node but no User, so browsing must work from Merchant data alone.
        toko("m2", "Toko Budi", "3Biasa", "1");
        barang("u1", "b1", "Sepatu Kulit", "150000", "Fashion", "file:///foto/a.jpg");
        // The price string "85.000" is expected to appear as "Rp85.000,00" in the list.
        barang("m2", "b2", "Kopi Gayo", "85.000", "Kuliner", "file:///foto/c.jpg");
        barang("m2", "b3", "Sepatu Lari", "300000", "Fashion", "file:///foto/d.jpg");
        MainActivity main = start(MainActivity.class);
        click(halaman(main, HomeFragment.class).findViewById(R.id.txt_barang));
        Activity semua = follow();
        RecyclerView list = semua.findViewById(R.id.recyclerView);
        assertTrue(texts(list).toString(), texts(list).containsAll(Arrays.asList("Sepatu Kulit", "Kopi Gayo", "Sepatu Lari", "Rp85.000,00")));

        // The lowercase query matches "Sepatu Kulit" and "Sepatu Lari", so the filter is expected
        // to ignore case.
        cari(semua, "sepatu");
        List<String> hasil = texts(list);
        assertTrue(hasil.toString(), hasil.containsAll(Arrays.asList("Sepatu Kulit", "Sepatu Lari")) && !hasil.contains("Kopi Gayo"));
        // An empty query must bring back the rows the previous filter removed.
        cari(semua, "");
        assertTrue(texts(list).contains("Kopi Gayo"));

        // barisBerteks looks only at attached children, which the tall screen keeps laid out.
        click(barisBerteks(list, "Kopi Gayo").findViewById(R.id.ll_layout));
        Activity detail = follow();
        assertTrue(detail instanceof DetailItemActivity);
        assertEquals("Kopi Gayo", ((TextView) detail.findViewById(R.id.txt_judul)).getText().toString());
        // txt_nama on the item page shows the seller's merchant name read from Merchant/m2.
        assertEquals("Toko Budi", ((TextView) detail.findViewById(R.id.txt_nama)).getText().toString());
    }

    /** Active merchants from Home's "Lihat Semua", Platinum then Gold pinned on top, searched, and a tap opens the shop. */
    @Test
    public void semuaMerchant() {
        // Five merchants are seeded out of tier order. m5 is inactive ("0").
        toko("m1", "Toko Biasa Satu", "3Biasa", "1");
        toko("m2", "Toko Emas", "2Gold", "1");
        toko("m3", "Toko Biasa Dua", "3Biasa", "1");
        toko("m4", "Toko Platinum", "1Platinum", "1");
        toko("m5", "Toko Tutup", "3Biasa", "0");
        MainActivity main = start(MainActivity.class);
        click(halaman(main, HomeFragment.class).findViewById(R.id.txt_merchant));
        Activity semua = follow();
        RecyclerView list = semua.findViewById(R.id.recyclerView);
        // Four rows are the five merchants minus inactive m5.
        assertEquals(4, list.getAdapter().getItemCount());
        // Platinum (m4) and then Gold (m2) come first even though m1 was written first.
        assertTrue(texts(baris(list, 0)).contains("Toko Platinum"));
        assertTrue(texts(baris(list, 1)).contains("Toko Emas"));
        assertTrue(!texts(list).contains("Toko Tutup"));

        // "dua" matches only "Toko Biasa Dua".
        cari(semua, "dua");
        assertEquals(1, list.getAdapter().getItemCount());
        // baris returns the bound view holder for the position, so the row must be on screen or
        // the lookup throws.
        click(baris(list, 0).findViewById(R.id.card_view));
        Activity toko = follow();
        assertTrue(toko instanceof ListItemActivity);
        assertEquals("Toko Biasa Dua", ((TextView) toko.findViewById(R.id.txt_nama_merchant)).getText().toString());
    }

    /** A row that showed a merchant's one product photo shows all three of another's once a search reuses it. */
    @Test
    public void semuaMerchantFotoBarang() {
        // The Platinum merchant with one photo sorts to row 0. After the search only m2 remains,
        // so the same row 0 holder is rebound with three photos.
        toko("m1", "Toko Platinum", "1Platinum", "1");
        db("Merchant/m1/urlFotoBarang").setValue(Arrays.asList("file:///foto/a.jpg"));
        toko("m2", "Toko Biasa", "3Biasa", "1");
        db("Merchant/m2/urlFotoBarang").setValue(Arrays.asList("file:///foto/a.jpg", "file:///foto/b.jpg", "file:///foto/c.jpg"));
        click(halaman(start(MainActivity.class), HomeFragment.class).findViewById(R.id.txt_merchant));
        Activity semua = follow();
        RecyclerView list = semua.findViewById(R.id.recyclerView);
        // With a single photo, the third slot is hidden as INVISIBLE rather than GONE.
        assertEquals(View.INVISIBLE, baris(list, 0).findViewById(R.id.img_iklan3).getVisibility());
        cari(semua, "biasa");
        // Rebinding must make the extra slots visible again. A holder that kept its earlier
        // INVISIBLE state would fail here.
        assertEquals(View.VISIBLE, baris(list, 0).findViewById(R.id.img_iklan2).getVisibility());
        assertEquals(View.VISIBLE, baris(list, 0).findViewById(R.id.img_iklan3).getVisibility());
    }

    /** A merchant's shop page from Home's merchant list: its details, only its items, search, and a tap to the item. */
    @Test
    public void halamanToko() {
        toko("m2", "Toko Budi", "3Biasa", "1");
        toko("m3", "Toko Lain", "3Biasa", "1");
        barang("m2", "b2", "Kopi Gayo", "85000", "Kuliner", "file:///foto/c.jpg");
        barang("m2", "b3", "Teh Hijau", "40000", "Kuliner", "file:///foto/d.jpg");
        barang("m3", "b4", "Kopi Lain", "10000", "Kuliner", "file:///foto/e.jpg");
        MainActivity main = start(MainActivity.class);
        RecyclerView merchants = halaman(main, HomeFragment.class).findViewById(R.id.rv_merchant);
        // Home's merchant row is expected to show the name in capitals, so it is found as "TOKO
        // BUDI".
        click(barisBerteks(merchants, "TOKO BUDI").findViewById(R.id.ll_layout));
        Activity toko = follow();
        String teks = screenText(toko);
        // toko derives the address "Jl. Toko Budi" from the name and uses "08777" as the phone.
        assertTrue(teks, teks.contains("Toko Budi") && teks.contains("Jl. Toko Budi") && teks.contains("08777"));
        RecyclerView list = toko.findViewById(R.id.recyclerView);
        // Two rows are m2's items only. m3's "Kopi Lain" must not appear on this shop page.
        assertEquals(2, list.getAdapter().getItemCount());
        assertTrue(!texts(list).contains("Kopi Lain"));

        cari(toko, "teh");
        // namaBaris reads every adapter row, so the filtered adapter must hold exactly "Teh
        // Hijau".
        assertEquals(Arrays.asList("Teh Hijau"), namaBaris(list));
        click(baris(list, 0).findViewById(R.id.card_view));
        Activity detail = follow();
        assertEquals("Teh Hijau", ((TextView) detail.findViewById(R.id.txt_judul)).getText().toString());
    }

    /** A Gold merchant shows on Home; an item saved without a photo list shows on Home, in all items and on its shop page. */
    @Test
    public void tokoEmasDanBarangTanpaFoto() {
        toko("m2", "Toko Emas", "2Gold", "1");
        Iklan kopi = iklan("m2", "Kopi Gayo", "85000", "Kuliner");
        // The photo list is set to null instead of empty, so screens must cope with a missing
        // fotoBarang.
        kopi.setFotoBarang(null);
        db("Barang/m2/b2").setValue(kopi);
        View home = halaman(start(MainActivity.class), HomeFragment.class);
        // The Gold merchant shows on Home in capitals, next to the photo-less item.
        assertTrue(texts(home).toString(), texts(home).containsAll(Arrays.asList("TOKO EMAS", "Kopi Gayo")));
        click(barisBerteks(home.findViewById(R.id.rv_merchant), "TOKO EMAS").findViewById(R.id.ll_layout));
        assertTrue(texts(follow().findViewById(R.id.recyclerView)).contains("Kopi Gayo"));
        // The Home view from the first MainActivity is reused after another screen was opened.
        click(home.findViewById(R.id.txt_barang));
        assertTrue(texts(follow().findViewById(R.id.recyclerView)).contains("Kopi Gayo"));
    }

    /** An item's page from Home: details, photos, and calling or messaging the seller through Android intents. */
    @Test
    public void detailBarang() {
        toko("m2", "Toko Budi", "3Biasa", "1");
        // Two photos are seeded so the pager count below can be checked against them.
        barang("m2", "b2", "Kopi Gayo", "85000", "Kuliner", "file:///foto/c.jpg", "file:///foto/d.jpg");
        MainActivity main = start(MainActivity.class);
        RecyclerView items = halaman(main, HomeFragment.class).findViewById(R.id.rv_barang);
        click(barisBerteks(items, "Kopi Gayo").findViewById(R.id.ll_layout));
        DetailItemActivity detail = (DetailItemActivity) follow();
        String teks = screenText(detail);
        // "Baru" and "Kopi dari Gayo" are the kondisi and description that the iklan helper always
        // sets.
        assertTrue(teks, teks.contains("Rp85.000,00") && teks.contains("Baru") && teks.contains("Kopi dari Gayo") && teks.contains("Toko Budi"));
        // The pager shows one page per stored photo, hence 2.
        assertEquals(2, ((ViewPager) detail.findViewById(R.id.pager)).getAdapter().getCount());

        click(detail.findViewById(R.id.fab_call));
        // The call button dials the merchant's hp "08777" as a tel: URI.
        assertEquals("tel:08777", dimulai(Intent.ACTION_DIAL).getDataString());
        click(detail.findViewById(R.id.fab_chat));
        // The WhatsApp link swaps the leading 0 for 62: "08777" becomes "628777".
        assertEquals("https://api.whatsapp.com/send?phone=628777", dimulai(Intent.ACTION_VIEW).getDataString());
    }

    /** An item's page's rule: a seller without a phone or WhatsApp number gets the code's messages and no intent. */
    @Test
    public void detailBarangTanpaNomor() {
        // hp and wa are "-", which the item page is expected to treat as no number.
        db("Merchant/m2").setValue(new Merchant("m2", "Toko Budi", "Deskripsi", "Alamat", 0.0, 0.0, "3Biasa", "-", "-",
                "2024-01-01", "2024-01-01", "1", new ArrayList<>(Arrays.asList("file:///foto/m.jpg"))));
        barang("m2", "b2", "Kopi Gayo", "85000", "Kuliner", "file:///foto/c.jpg");
        MainActivity main = start(MainActivity.class);
        click(barisBerteks(halaman(main, HomeFragment.class).findViewById(R.id.rv_barang), "Kopi Gayo").findViewById(R.id.ll_layout));
        Activity detail = follow();
        click(detail.findViewById(R.id.fab_call));
        assertTrue(ShadowToast.showedToast("Nomor Hp Tidak Tersedia"));
        click(detail.findViewById(R.id.fab_chat));
        assertTrue(ShadowToast.showedToast("Nomor WhatsApp Tidak Tersedia"));
        // With no number, neither button may start a dial intent.
        assertEquals(null, dimulai(Intent.ACTION_DIAL));
    }

    /** MyIklanActivity's login prompt when signed out, its empty state, and the signed-in user's own items. */
    @Test
    public void iklanSaya() {
        // Nothing is signed in yet, so the login prompt is expected.
        MyIklanActivity keluar = start(MyIklanActivity.class);
        assertEquals(View.VISIBLE, keluar.findViewById(R.id.rl_login).getVisibility());
        click(keluar.findViewById(R.id.btn_login));
        assertTrue(dimulai(LoginActivity.class.getName()) != null);

        // masuk stores the signed-in user, so the next MyIklanActivity sees user u1.
        penjual("u1", "andi", "andi123", "Toko Andi");
        masuk("andi", "andi123");
        // There are no Iklan nodes yet, so the empty state shows and the list is hidden.
        MyIklanActivity kosong = start(MyIklanActivity.class);
        assertEquals(View.VISIBLE, kosong.findViewById(R.id.rl_kosong).getVisibility());
        assertEquals(View.GONE, kosong.findViewById(R.id.rl_layout).getVisibility());

        // The items sit under two different groups (3Biasa and 2Gold). i3 belongs to m9, so the
        // screen must gather both groups and keep only u1's.
        db("Iklan/3Biasa/i1").setValue(iklan("u1", "Sepatu Kulit", "150000", "Fashion", "file:///foto/a.jpg"));
        db("Iklan/2Gold/i2").setValue(iklan("u1", "Tas Kulit", "90000", "Fashion", "file:///foto/b.jpg"));
        db("Iklan/3Biasa/i3").setValue(iklan("m9", "Punya Orang", "1000", "Fashion", "file:///foto/c.jpg"));
        // A fresh instance is started after the three writes and loads the current data.
        MyIklanActivity ada = start(MyIklanActivity.class);
        assertEquals(View.VISIBLE, ada.findViewById(R.id.rl_layout).getVisibility());
        List<String> teks = texts(ada.findViewById(R.id.rv_list));
        assertTrue(teks.toString(), teks.containsAll(Arrays.asList("Sepatu Kulit", "Tas Kulit")) && !teks.contains("Punya Orang"));
    }

    // ---- helpers ----

    private static DatabaseReference db(String path) {
        // child accepts a slash-separated path, so one call reaches nested nodes such as
        // Barang/u1/b1.
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** A seller as registration leaves one: its User (password hashed) and an inactive Merchant under the same key. */
    private static void penjual(String key, String username, String password, String nama) {
        // Only the password is hashed, with HashPassword. The login screens are typed the plain
        // text.
        User user = new User("-", username, "-", "-", "1", "-", "-", "-", nama, "-", "100", "08123", "-", "-", "-",
                "2024-01-01", "0", "1", "1", HashPassword.generatePassword(password));
        user.setKey(key);
        db("User/" + key).setValue(user);
        // The merchant starts inactive ("0") with no photos. pasangIklan expects posting to set it
        // to "1".
        db("Merchant/" + key).setValue(new Merchant(key, nama, "Deskripsi", "Alamat", 0.0, 0.0, "Jenis", "08123", "-",
                "2024-01-01", "2024-01-01", "0", new ArrayList<String>()));
    }

    private static void admin() {
        // The admin account is stored at key a1 with a hashed password of "admin123".
        User user = new User("-", "admin", "-", "admin", "1", "-", "-", "-", "Admin", "-", "100", "0800", "-", "-", "-",
                "2024-01-01", "0", "1", "1", HashPassword.generatePassword("admin123"));
        user.setKey("a1");
        db("User/a1").setValue(user);
    }

    private static void toko(String key, String nama, String jenis, String aktif) {
        // Fields are derived from the arguments. For example, toko("m2", "Toko Budi", ...) gives
        // the description "Toko m2" and the address "Jl. Toko Budi", with "08777" as both hp and
        // wa.
        db("Merchant/" + key).setValue(new Merchant(key, nama, "Toko " + key, "Jl. " + nama, 0.0, 0.0, jenis, "08777", "08777",
                "2024-01-01", "2024-01-01", aktif, new ArrayList<>(Arrays.asList("file:///foto/m.jpg"))));
    }

    private static Iklan iklan(String penjual, String nama, String harga, String kategori, String... foto) {
        // The id is null and the seller name is "Penjual " plus the key. The varargs photos are
        // copied into an ArrayList, which is empty when none are given.
        return new Iklan(null, penjual, "Penjual " + penjual, "08777", "08777", nama, "Kopi dari Gayo", harga,
                new ArrayList<>(Arrays.asList(foto)), "1", "2024-01-01", "2024-01-01", "Merk", "Baru", kategori, "Banda Aceh", 0.0, 0.0, "");
    }

    private static void barang(String penjual, String id, String nama, String harga, String kategori, String... foto) {
        // The item is stored under its seller's key with id as the child key, matching the key
        // that editIklan checks.
        db("Barang/" + penjual + "/" + id).setValue(iklan(penjual, nama, harga, kategori, foto));
    }

    private static MainActivity masuk(String username, String password) {
        // A fresh LoginActivity is started on each call, so masuk also works after an earlier
        // sign-in.
        LoginActivity login = start(LoginActivity.class);
        type(login.findViewById(R.id.edt_username), username);
        type(login.findViewById(R.id.edt_password), password);
        click(login.findViewById(R.id.btn_login));
        // The cast fails if the sign-in led anywhere other than MainActivity. It returns null if
        // nothing was started.
        return (MainActivity) follow();
    }

    /** Signs a seller in and taps Jual, which opens TambahIklanActivity. */
    private static Activity bukaJual() {
        penjual("u1", "andi", "andi123", "Toko Andi");
        menu(masuk("andi", "andi123"), R.id.nav_jual);
        return follow();
    }

    private static void menu(MainActivity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
    }

    private static MainActivity masukAdmin() {
        LoginAdminActivity login = start(LoginAdminActivity.class);
        type(login.findViewById(R.id.edt_username), "admin");
        type(login.findViewById(R.id.edt_password), "admin123");
        click(login.findViewById(R.id.btn_login));
        return (MainActivity) follow();
    }

    /** Fills TambahMerchant's form: name, username, password, phone, two business types and a location picked on the map. */
    private static void isiMerchant(Activity tambah, String nama, String username, String password) {
        type(tambah.findViewById(R.id.edt_nama), nama);
        type(tambah.findViewById(R.id.edt_username), username);
        type(tambah.findViewById(R.id.edt_password), password);
        type(tambah.findViewById(R.id.edt_hp), "0812345");
        click(tambah.findViewById(R.id.chk_fashion));
        click(tambah.findViewById(R.id.chk_kuliner));
        Address alamat = new Address(new Locale("in", "ID"));
        alamat.setAddressLine(0, "Jl. Merdeka 1, Banda Aceh");
        // The shadowed geocoder returns this address for any point, so the tap position on the map
        // does not matter.
        shadowOf(((TambahMerchant) tambah).geocoder).setFromLocation(Arrays.asList(alamat));
        click(tambah.findViewById(R.id.edt_lokasi));
        // Tapping the lokasi field opens a map dialog. Tapping the map and then submit picks the
        // point.
        Dialog peta = ShadowDialog.getLatestDialog();
        click(peta.findViewById(R.id.mapView));
        click(peta.findViewById(R.id.btn_submit));
    }

    private static View baris(RecyclerView list, int posisi) {
        // findViewHolderForAdapterPosition gives null for an unbound position, so callers may only
        // ask for rows on screen.
        return list.findViewHolderForAdapterPosition(posisi).itemView;
    }

    private static View barisBerteks(RecyclerView list, String teks) {
        // Only attached children are searched, not every adapter position.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(teks)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row " + teks + " in " + texts(list));
    }

    private static List<String> namaBaris(RecyclerView list) {
        List<String> out = new ArrayList<>();
        // One name is read per adapter item, so every row must be bound.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            out.add(((TextView) baris(list, i).findViewById(R.id.txt_nama)).getText().toString());
        }
        return out;
    }

    /** The next intent the app started with this action or activity class, skipping the others (permission requests...). */
    private static Intent dimulai(String aksiAtauKelas) {
        // Intents skipped here are consumed and are gone for later calls.
        for (Intent intent = nextStarted(); intent != null; intent = nextStarted()) {
            if (aksiAtauKelas.equals(intent.getAction())
                    || intent.getComponent() != null && aksiAtauKelas.equals(intent.getComponent().getClassName())) {
                return intent;
            }
        }
        return null;
    }

    private static void cari(Activity activity, String teks) {
        ((SearchView) activity.findViewById(R.id.search)).setQuery(teks, false);
        settle();
    }

    private static List<DataSnapshot> anak(String path) {
        final List<DataSnapshot> out = new ArrayList<>();
        // The listener fires during settle, so out is filled before it is returned. onCancelled
        // leaves it empty.
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                for (DataSnapshot child : snapshot.getChildren()) {
                    out.add(child);
                }
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return out;
    }

    private static <T> T baca(String path, final Class<T> cls) {
        final List<T> out = new ArrayList<>();
        db(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // getValue maps the node to cls. An absent node adds null.
                out.add(snapshot.getValue(cls));
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        // If the listener never fired, get(0) throws instead of returning null.
        return out.get(0);
    }

    /** Taps an entry of the latest choice dialog. */
    private static void pilih(String teks) {
        // The cast assumes the latest dialog is an androidx AlertDialog with a list.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (teks.equals(list.getAdapter().getItem(i).toString())) {
                // performItemClick with a null view still fires the list's OnItemClickListener for
                // position i.
                list.performItemClick(null, i, i);
                settle();
                return;
            }
        }
        throw new AssertionError("No choice " + teks);
    }

    /** Taps the photo grid's add tile and picks a picture through the cropper, which hands its result back. */
    private static void tambahFoto(Activity activity) throws Exception {
        RecyclerView grid = activity.findViewById(R.id.rv_list);
        // The last adapter position is expected to be the add tile.
        RecyclerView.ViewHolder tile = grid.findViewHolderForAdapterPosition(grid.getAdapter().getItemCount() - 1);
        click(tile.itemView.findViewById(R.id.rl_layout));
        // Tapping the add tile is expected to start CropImageActivity. Its intent is reused to
        // build the cropper.
        Intent crop = dimulai(CropImageActivity.class.getName());
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop).setup().get();
        // The cropper itself asks for a picture with ACTION_GET_CONTENT, and that request is
        // answered below.
        Intent pick = dimulai(Intent.ACTION_GET_CONTENT);
        File gambar = File.createTempFile("foto", ".png");
        try (FileOutputStream out = new FileOutputStream(gambar)) {
            // An 8x8 PNG written to a temp file gives the cropper a real image to load.
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        // The picture is handed to the cropper as if a picker had returned it.
        shadowOf(cropper).receiveResult(pick, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gambar)));
        // The cropper's result code and intent are passed back to the screen as the reply to its
        // own crop request.
        shadowOf(activity).receiveResult(crop, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }
}
