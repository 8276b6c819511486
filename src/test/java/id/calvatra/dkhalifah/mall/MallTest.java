/*
 * Runs the mall screens under Robolectric against the Firebase Realtime Database, with one test
 * per user flow: browsing and filtering items, the cart's quantity limits, checkout, admin
 * handling of incoming orders, a member's order history, the shop's bank accounts and adding a new
 * item. Each test first seeds state through the private helpers at the bottom: masuk writes a
 * signed-in member or admin into SharedPref and the User node, jual and pesanan push items and
 * orders, and keranjang stores a cart. Screens are then opened the way a user opens them, often
 * from the drawer through lewatLaci. Results are checked on screen, in toasts and dialogs, and by
 * reading the database back through baca.
 */
package id.calvatra.dkhalifah.mall;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.widget.SearchView;
import androidx.cardview.widget.CardView;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import javax.imageio.ImageIO;

import id.calvatra.dkhalifah.AppTestBase;
import id.calvatra.dkhalifah.Fragment.HomeFragment;
import id.calvatra.dkhalifah.LoginActivity;
import id.calvatra.dkhalifah.LoginAdminActivity;
import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.MallActivity;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Iklan;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.model.Rekening;
import id.calvatra.dkhalifah.model.User;

/** The mall: browse from the home's "Mall" chip, cart, checkout, incoming orders, order history, bank accounts, new items. */
@Config(qualifiers = "w411dp-h820dp")
public class MallTest extends AppTestBase {

    /**
     * Three listed items and one with status "1" are seeded before any screen opens, so the mall's
     * first load already holds all four and the grid must leave out the status "1" item.
     */
    @Test
    public void browseFromHomeFiltersSearchesAndOpensAnItem() throws Exception {
        jual(iklan("Kemeja Batik", "85000", "Fashion"));
        jual(iklan("Sepatu Kulit", "15000", "Fashion"));
        jual(iklan("Servis AC", "100000", "Jasa"));
        // The seeded items default to status "0" (see iklan), so only this item carries "1", and
        // it must not appear in any grid below.
        Iklan habis = iklan("Tas Lama", "5000", "Fashion");
        habis.setStatusIklan("1");
        jual(habis);
        // The home's "Mall" chip asks a signed-out user to sign in first.
        click(baris(kategoriBeranda(), "Mall"));
        assertTrue(follow() instanceof LoginActivity);
        // The mall chip is tapped again only after signing in, because the first tap routed to
        // LoginActivity instead.
        masuk(false);
        click(baris(kategoriBeranda(), "Mall"));
        MallActivity mall = (MallActivity) follow();
        assertEquals(Arrays.asList("Kemeja Batik", "Sepatu Kulit", "Servis AC"), grid(mall));

        click(baris(mall.findViewById(R.id.rvKategori), "Jasa"));
        assertEquals(Arrays.asList("Servis AC"), grid(mall));
        // This category has no seeded items, so the grid empties and a toast explains why.
        click(baris(mall.findViewById(R.id.rvKategori), "Kecantikan"));
        assertEquals(Arrays.asList(), grid(mall));
        assertEquals("Tidak Ada Data Untuk Kategori Ini", ShadowToast.getTextOfLatestToast());

        click(baris(mall.findViewById(R.id.rvKategori), "Semua"));
        // Scrolled on, the strip reuses the highlighted card for other categories, which show unpicked.
        RecyclerView strip = mall.findViewById(R.id.rvKategori);
        strip.scrollBy(5000, 0);
        settle();
        for (int i = 0; i < strip.getChildCount(); i++) {
            assertEquals(mall.getColor(R.color.white), ((CardView) strip.getChildAt(i)).getCardBackgroundColor().getDefaultColor());
        }
        ((SearchView) mall.findViewById(R.id.search)).setQuery("sepatu", false);
        settle();
        assertEquals(Arrays.asList("Sepatu Kulit"), grid(mall));

        click(baris(mall.findViewById(R.id.recyclerView), "Sepatu Kulit"));
        Activity detail = follow();
        assertTrue(detail instanceof DetailMallActivity);
        assertTrue(screenText(detail).contains("Sepatu Kulit"));
        // The price string 15000 is shown with a dot as the thousands separator.
        assertTrue(screenText(detail).contains("15.000"));
    }

    /** Pulls keep one listener on the mall's items, and closing the mall removes it. */
    @Test
    public void pullsKeepOneListenerOnTheItems() throws Exception {
        masuk(false);
        List<?> listens = pendengar();
        ActivityController<MallActivity> mall = Robolectric.buildActivity(MallActivity.class).setup();
        settle();
        // The count after setup is the baseline: both pulls must leave it unchanged, and
        // destroying the mall must drop it by exactly one.
        int open = listens.size();
        tarik(mall.get());
        tarik(mall.get());
        assertEquals(open, listens.size());
        mall.pause().stop().destroy();
        assertEquals(open - 1, listens.size());
    }

    /**
     * Seven fast taps are followed by a pause past the reset window, so the eighth tap counts from
     * zero; seven more fast taps then reach eight and open the admin login.
     */
    @Test
    public void eightQuickTitleTapsOpenTheAdminLogin() {
        masuk(false);
        MallActivity mall = start(MallActivity.class);
        // No items are seeded, so the mall shows its empty-state text.
        assertTrue(screenText(mall).contains("Belum Ada Item"));
        View judul = mall.findViewById(R.id.txtKoin);
        for (int i = 0; i < 7; i++) {
            judul.performClick();
        }
        // Each tap clears the count 8 s later: a late 8th tap starts over.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(8));
        judul.performClick();
        settle();
        // The late tap starts no screen, which dibuka reports as null after skipping any picker
        // intents.
        assertNull(dibuka());
        for (int i = 0; i < 7; i++) {
            judul.performClick();
        }
        settle();
        // Opening the admin login also finishes the mall.
        assertTrue(mall.isFinishing());
        assertTrue(follow() instanceof LoginAdminActivity);
    }

    /**
     * Traced limits: minus at 1 stays 1, ten plus taps stop at 10 rather than 11, and eight minus
     * taps leave 2.
     */
    @Test
    public void addToCartKeepsTheQuantityBetweenOneAndTen() throws Exception {
        masuk(false);
        jual(iklan("Madu Hutan", "50000", "Kuliner"));
        jual(iklan("Kurma Ajwa", "120000", "Kuliner"));
        MallActivity mall = start(MallActivity.class);
        click(baris(mall.findViewById(R.id.recyclerView), "Kurma Ajwa"));
        DetailMallActivity detail = (DetailMallActivity) follow();
        TextView jumlah = detail.findViewById(R.id.txt_jumlah);
        View tambah = detail.findViewById(R.id.fab_tambah);
        View kurang = detail.findViewById(R.id.fab_kurang);
        // Decreasing at the starting value must not go below 1.
        kurang.performClick();
        assertEquals("1", jumlah.getText().toString());
        for (int i = 0; i < 10; i++) {
            tambah.performClick();
        }
        assertEquals("10", jumlah.getText().toString());
        for (int i = 0; i < 8; i++) {
            kurang.performClick();
        }
        assertEquals("2", jumlah.getText().toString());

        TextView beli = detail.findViewById(R.id.btn_beli);
        click(beli);
        assertEquals("Ditambahkan Ke Keranjang !", ShadowToast.getTextOfLatestToast());
        assertEquals("Lihat Keranjang", beli.getText().toString());
        // The cart is read straight from SharedPref, and its user id matches the key masuk wrote
        // for the member.
        ListKeranjang keranjang = new SharedPref(detail).getKeranjang();
        assertEquals("Kurma Ajwa", keranjang.getIklans().get(0).getNamaBarang());
        assertEquals(Arrays.asList("2"), keranjang.getJumlah());
        assertEquals("-Budi", keranjang.getIdUser());

        // A quantity change after the item is in the cart is written to the stored cart at once,
        // taking it from 2 to 3.
        click(tambah);
        assertEquals(Arrays.asList("3"), new SharedPref(detail).getKeranjang().getJumlah());
        // Once the item is added, the same button opens the cart instead of adding again.
        click(beli);
        Activity cart = follow();
        assertTrue(cart instanceof ShoppingCartActivity);
        assertTrue(screenText(cart).contains("Jumlah : 3"));
        // Total traced: 3 times 120000 gives 360.000.
        assertTrue(((TextView) cart.findViewById(R.id.txt_total)).getText().toString().contains("360.000"));
    }

    @Test
    public void checkoutNeedsAPhotoAndAnAddressThenSavesTheOrder() throws Exception {
        masuk(false);
        // Arguments alternate item and quantity, so this cart holds 2 of the first item and 1 of
        // the second.
        keranjang(iklan("Madu Hutan", "50000", "Kuliner"), "2", iklan("Kurma Ajwa", "120000", "Kuliner"), "1");
        ShoppingCartActivity cart = (ShoppingCartActivity) lewatLaci(R.id.nav_cart);
        String layar = screenText(cart);
        assertTrue(layar.contains("Madu Hutan") && layar.contains("Kurma Ajwa"));
        // Total traced: 2 times 50000 plus 1 times 120000 gives 220.000.
        assertTrue(((TextView) cart.findViewById(R.id.txt_total)).getText().toString().contains("220.000"));
        // The shop's account, from the backend's own data.
        assertTrue(layar.contains("BSI") && layar.contains("1234567890"));

        View pesan = cart.findViewById(R.id.btn_pesan);
        click(pesan);
        assertEquals("Silahkan Upload Foto Pembayaran Anda!", ShadowToast.getTextOfLatestToast());

        click(cart.findViewById(R.id.img_pembayaran));
        // The upload dialog's file button starts a gallery pick for a result; the test answers it
        // with a temporary PNG.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_file));
        ShadowActivity.IntentForResult galeri = shadowOf(cart).getNextStartedActivityForResult();
        shadowOf(cart).receiveResult(galeri.intent, Activity.RESULT_OK, new Intent().setData(gambar()));
        settle();
        click(pesan);
        assertEquals("Silahkan Masukkan Alamat Antar Anda!", ShadowToast.getTextOfLatestToast());

        type(cart.findViewById(R.id.edt_alamat), "Jl. Teuku Umar 5, Banda Aceh");
        click(pesan);
        // The only order under Belanja is the one just saved, since no order was seeded in this
        // test.
        List<DataSnapshot> belanja = anak("Belanja");
        assertEquals(1, belanja.size());
        ListKeranjang order = belanja.get(0).getValue(ListKeranjang.class);
        // A stored cart carries status "0" (see keranjang); checkout saves the order as "1", the
        // status the incoming-orders screen lists under "Pesanan Masuk".
        assertEquals("1", order.getStatus());
        assertEquals("Jl. Teuku Umar 5, Banda Aceh", order.getAlamatAntar());
        assertEquals("-Budi", order.getIdUser());
        assertEquals(Arrays.asList("2", "1"), order.getJumlah());
        assertNotNull(order.getTanggalMasuk());
        // The payment photo is stored as a file URI whose path must exist on disk.
        assertTrue(new File(Uri.parse(order.getFotoPembayaran()).getPath()).isFile());
        // Checkout clears the stored cart and sends the user back to the mall.
        assertNull(new SharedPref(cart).getKeranjang());
        assertTrue(follow() instanceof MallActivity);
    }

    @Test
    public void cancelEmptiesTheCart() throws Exception {
        masuk(false);
        keranjang(iklan("Madu Hutan", "50000", "Kuliner"), "1");
        ShoppingCartActivity cart = (ShoppingCartActivity) lewatLaci(R.id.nav_cart);
        click(cart.findViewById(R.id.btn_cancel));
        assertTrue(latestDialogText().contains("Anda Yakin Menghapus Keranjang ?"));
        // This dialog is cast to the platform AlertDialog, unlike the appcompat dialogs elsewhere
        // in this class; the cast fails if the screen builds the other type.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertNull(new SharedPref(cart).getKeranjang());
        assertTrue(screenText(cart).contains("Keranjang Belanja Kosong"));
    }

    @Test
    public void theCartShowsAnItemWithoutPhotos() throws Exception {
        masuk(false);
        Iklan madu = iklan("Madu Hutan", "50000", "Kuliner");
        // An empty photo list must not stop the cart from showing the item's name.
        madu.setFotoBarang(new ArrayList<>());
        keranjang(madu, "2");
        assertTrue(screenText(lewatLaci(R.id.nav_cart)).contains("Madu Hutan"));
    }

    @Test
    public void adminAcceptsFinishesAndRejectsIncomingOrders() throws Exception {
        masuk(true);
        String budi = pesanan("-Budi", "Budi", "1", iklan("Madu Hutan", "50000", "Kuliner"), "2");
        String sari = pesanan("-Sari", "Sari", "1", iklan("Kurma Ajwa", "120000", "Kuliner"), "1");
        PesananMasukActivity masuk = (PesananMasukActivity) lewatLaci(R.id.nav_pesanan);
        TextView filter = masuk.findViewById(R.id.spn_filter);
        assertEquals("Pesanan Masuk", filter.getText().toString());
        RecyclerView daftar = masuk.findViewById(R.id.rv_list);
        assertEquals(2, daftar.getAdapter().getItemCount());

        click(baris(daftar, "Budi").findViewById(R.id.btn_kanan));
        // In the accept dialog, btn_tambah accepts and btn_close rejects, as the reject step below
        // shows.
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambah));
        assertEquals("2", pesananDi(budi).getStatus());
        assertNotNull(pesananDi(budi).getTanggalProses());
        assertEquals("Diproses", filter.getText().toString());
        View row = baris(daftar, "Budi");
        // Row total traced: 2 times 50000 gives 100.000.
        assertTrue(texts(row).toString().contains("100.000"));

        click(row.findViewById(R.id.btn_kanan));
        assertTrue(latestDialogText().contains("Pesanan Ini Sudah Selesai ? (Terkirim)"));
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("4", pesananDi(budi).getStatus());
        assertNotNull(pesananDi(budi).getTanggalSelesai());
        assertEquals("Selesai", filter.getText().toString());

        pilih(filter, "Pesanan Masuk");
        // a new order keeps the list on the chosen filter
        pesanan("-Ani", "Ani", "1", iklan("Teh Aceh", "20000", "Kuliner"), "1");
        settle();
        // Two rows: the second seeded order, still status "1", plus the one just pushed.
        assertEquals(2, daftar.getAdapter().getItemCount());
        click(baris(daftar, "Sari").findViewById(R.id.btn_kanan));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_close));
        assertEquals("3", pesananDi(sari).getStatus());
        assertEquals("Ditolak", filter.getText().toString());
        // Only the newly pushed order is left under "Ditolak"'s neighbour filter count after the
        // reject, because the list now shows the rejected order alone.
        assertEquals(1, daftar.getAdapter().getItemCount());
    }

    @Test
    public void historyShowsOnlyTheUsersOrdersAndConfirmsReceipt() throws Exception {
        masuk(false);
        pesanan("-Budi", "Budi", "1", iklan("Madu Hutan", "50000", "Kuliner"), "2");
        String diproses = pesanan("-Budi", "Budi", "2", iklan("Kurma Ajwa", "120000", "Kuliner"), "3");
        pesanan("-Sari", "Sari", "1", iklan("Kurma Ajwa", "120000", "Kuliner"), "5");
        RiwayatPesananActivity riwayat = (RiwayatPesananActivity) lewatLaci(R.id.nav_history);
        RecyclerView daftar = riwayat.findViewById(R.id.rv_list);
        // Under the default "Menunggu Konfirmasi" filter only the member's status "1" order shows,
        // labelled by its quantity of 2.
        assertEquals(1, daftar.getAdapter().getItemCount());
        assertTrue(texts(daftar).contains("2 Item"));

        TextView filter = riwayat.findViewById(R.id.spn_filter);
        assertEquals("Menunggu Konfirmasi", filter.getText().toString());
        pilih(filter, "Diproses");
        assertEquals(1, daftar.getAdapter().getItemCount());
        click(baris(daftar, "3 Item").findViewById(R.id.btn_kanan));
        // Confirming receipt of a status "2" order sets it to "4" with a finish date and switches
        // the filter to "Selesai", where the same row still shows.
        click(((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getButton(DialogInterface.BUTTON_POSITIVE));
        assertEquals("4", pesananDi(diproses).getStatus());
        assertNotNull(pesananDi(diproses).getTanggalSelesai());
        assertTrue(texts(daftar).contains("3 Item"));
        assertEquals("Selesai", filter.getText().toString());

        pilih(filter, "Menunggu Konfirmasi");
        pesanan("-Budi", "Budi", "1", iklan("Teh Aceh", "20000", "Kuliner"), "7");
        settle();
        // An order pushed while the screen is open appears alongside the existing one under the
        // chosen filter.
        assertTrue(texts(daftar).containsAll(Arrays.asList("2 Item", "7 Item")));
    }

    @Test
    public void closedScreensStopUpdating() throws Exception {
        masuk(true);
        Iklan iklan = iklan("Madu Hutan", "50000", "Kuliner");
        // A second photo gives the detail pager more than one page, so any auto-advance left
        // running would change the current page.
        iklan.getFotoBarang().add(gambar().toString());
        List<ActivityController<?>> layar = Arrays.asList(
                Robolectric.buildActivity(DetailMallActivity.class, new Intent(RuntimeEnvironment.getApplication(),
                        DetailMallActivity.class).putExtra("IKLAN", iklan)).setup(),
                Robolectric.buildActivity(SettingRekeningActivity.class).setup(),
                Robolectric.buildActivity(PesananMasukActivity.class).setup(),
                Robolectric.buildActivity(RiwayatPesananActivity.class).setup());
        settle();
        ViewPager foto = layar.get(0).get().findViewById(R.id.pager);
        int tampil = foto.getCurrentItem();
        for (ActivityController<?> c : layar) {
            c.pause().stop().destroy();
        }
        // Removing all accounts and pushing an order are the changes the destroyed screens must
        // not react to.
        db().child("Rekening").removeValue();
        pesanan("-Admin", "Admin DMall", "1", iklan, "1");
        // Three seconds of idle time would let any leftover delayed step run.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(tampil, foto.getCurrentItem());
        // The bank settings layout is still hidden, and both order lists still have no adapter, so
        // no late data reached them.
        assertEquals(View.GONE, layar.get(1).get().findViewById(R.id.rl_layout).getVisibility());
        assertNull(((RecyclerView) layar.get(2).get().findViewById(R.id.rv_list)).getAdapter());
        assertNull(((RecyclerView) layar.get(3).get().findViewById(R.id.rv_list)).getAdapter());
    }

    @Test
    public void adminAddsEditsAndDeletesShopBankAccounts() throws Exception {
        masuk(true);
        db().child("Rekening").removeValue();
        SettingRekeningActivity setting = (SettingRekeningActivity) lewatLaci(R.id.nav_setting);
        assertTrue(screenText(setting).contains("Belum Ada Rekening"));
        View fab = setting.findViewById(R.id.floatingActionButton);

        click(fab);
        Dialog dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.edt_bank), "BSI");
        // With only the bank filled in, saving is refused with a toast and the dialog's fields
        // stay for the rest.
        click(dialog.findViewById(R.id.btn_tambah));
        assertEquals("Semua Data Harus Diisi!", ShadowToast.getTextOfLatestToast());
        type(dialog.findViewById(R.id.edt_rek), "7001234567");
        type(dialog.findViewById(R.id.edt_nama), "DMall");
        click(dialog.findViewById(R.id.btn_tambah));
        click(fab);
        dialog = ShadowDialog.getLatestDialog();
        type(dialog.findViewById(R.id.edt_bank), "Mandiri");
        type(dialog.findViewById(R.id.edt_rek), "1580001111");
        type(dialog.findViewById(R.id.edt_nama), "DMall Aceh");
        click(dialog.findViewById(R.id.btn_tambah));
        assertEquals(Arrays.asList("BSI", "Mandiri"), rekeningDi().getBank());
        RecyclerView daftar = setting.findViewById(R.id.recyclerView);
        assertTrue(texts(daftar).containsAll(Arrays.asList("BANK BSI", "A.N DMall", "No. Rek7001234567", "BANK Mandiri")));

        click(baris(daftar, "BANK BSI").findViewById(R.id.btn_edit));
        dialog = ShadowDialog.getLatestDialog();
        assertEquals("7001234567", ((TextView) dialog.findViewById(R.id.edt_rek)).getText().toString());
        // Only the bank name changes; the number and name keep what the dialog was filled with.
        type(dialog.findViewById(R.id.edt_bank), "BRI");
        click(dialog.findViewById(R.id.btn_tambah));
        Rekening rek = rekeningDi();
        // The edited account moves to the end, so the order becomes the other account and then the
        // edited one, in all three lists.
        assertEquals(Arrays.asList("Mandiri", "BRI"), rek.getBank());
        assertEquals(Arrays.asList("1580001111", "7001234567"), rek.getRekening());
        assertEquals(Arrays.asList("DMall Aceh", "DMall"), rek.getNama());

        click(baris(daftar, "BANK Mandiri").findViewById(R.id.btn_hapus));
        assertEquals(Arrays.asList("BRI"), rekeningDi().getBank());
        click(baris(daftar, "BANK BRI").findViewById(R.id.btn_hapus));
        // Deleting the last account leaves nothing under Rekening, which the test expects to read
        // back as null, and the screen shows its empty text again.
        assertNull(rekeningDi());
        assertTrue(screenText(setting).contains("Belum Ada Rekening"));
    }

    @Test
    public void adminAddsAMallItemThatTheMallThenLists() throws Exception {
        // Location permission is granted on the application before any screen starts.
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        masuk(true);
        jual(iklan("Madu Hutan", "50000", "Kuliner"));
        MallActivity mall = start(MallActivity.class);
        NavigationView laci = mall.findViewById(R.id.nav_view);
        assertTrue(laci.getMenu().findItem(R.id.nav_admin).isVisible());
        // For an admin, the drawer shows the admin entry and hides the cart.
        assertFalse(laci.getMenu().findItem(R.id.nav_cart).isVisible());
        // Title taps count toward the admin login only for users.
        for (int i = 0; i < 8; i++) {
            mall.findViewById(R.id.txtKoin).performClick();
        }
        settle();
        // Eight fast taps start nothing for an admin, unlike the member flow above.
        assertNull(dibuka());
        laci.getMenu().performIdentifierAction(R.id.nav_tambah_item, 0);
        settle();
        TambahItemActivity tambah = (TambahItemActivity) follow();

        type(tambah.findViewById(R.id.edt_judul), "Gamis Syari");
        type(tambah.findViewById(R.id.edt_harga), "275000");
        click(tambah.findViewById(R.id.btn_iklan));
        // Title and price alone fail the check for empty fields.
        assertEquals("Silahkan Isi Semua Field !", ShadowToast.getTextOfLatestToast());
        type(tambah.findViewById(R.id.edt_deskripsi), "Bahan katun, ukuran L");
        pilih(tambah.findViewById(R.id.edt_kategori), "Fashion");
        pilih(tambah.findViewById(R.id.edt_kondisi), "Baru");
        // Ticking this box fills the item's WhatsApp number from the signed-in profile, as the
        // saved value checked below shows.
        click(tambah.findViewById(R.id.ck_wa));
        click(tambah.findViewById(R.id.btn_iklan));
        // All fields filled but no photo is refused with its own toast.
        assertEquals("Anda Harus Mengupload Minimal 1 Foto", ShadowToast.getTextOfLatestToast());

        // Tapping the first photo slot starts the cropper for a result; the test builds that
        // cropper from the same intent, answers its gallery request with a PNG, then hands the
        // cropper's result code and intent back to the add-item screen.
        click(((RecyclerView) tambah.findViewById(R.id.rv_list)).getChildAt(0));
        ShadowActivity.IntentForResult crop = shadowOf(tambah).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        ShadowActivity.IntentForResult galeri = shadowOf(cropper).getNextStartedActivityForResult();
        shadowOf(cropper).receiveResult(galeri.intent, Activity.RESULT_OK, new Intent().setData(gambar()));
        shadowOf(tambah).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        click(tambah.findViewById(R.id.btn_iklan));

        List<DataSnapshot> items = anak("Mall");
        // The item seeded by jual plus the new one; push keys sort by creation time, so the new
        // item is the second child.
        assertEquals(2, items.size());
        Iklan baru = items.get(1).getValue(Iklan.class);
        assertEquals("Gamis Syari", baru.getNamaBarang());
        assertEquals("275000", baru.getHargaBarang());
        assertEquals("Fashion", baru.getKategori());
        assertEquals("Baru", baru.getKondisiBarang());
        // A new item is saved with status "0", the status the mall grid lists.
        assertEquals("0", baru.getStatusIklan());
        assertEquals("081234567890", baru.getWaPenjual());
        assertEquals(1, baru.getFotoBarang().size());
        assertTrue(new File(Uri.parse(baru.getFotoBarang().get(0)).getPath()).isFile());
        // Saving the item returns to the mall, whose grid then lists it.
        MallActivity daftar = (MallActivity) follow();
        assertTrue(grid(daftar).contains("Gamis Syari"));
    }

    // --- helpers ---

    /** An account in User/ and the signed-in state LoginActivity (or LoginAdminActivity for an admin) leaves in SharedPref. */
    private static void masuk(boolean admin) {
        User user = new User();
        user.setKey(admin ? "-Admin" : "-Budi");
        user.setUsername(admin ? "admin" : "budi");
        user.setNama(admin ? "Admin DMall" : "Budi");
        user.setPhone("081234567890");
        user.setLevel(admin ? "admin" : "member");
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        pref.setAuth(user.getKey());
        pref.setList(user);
        pref.setNama(user.getNama());
        pref.setHp(user.getPhone());
        pref.setIsLogin(true);
        pref.setAdmin(admin);
        db().child("User").child(user.getKey()).setValue(user);
    }

    /** Opens a screen from the mall's drawer, as the user does. */
    private static Activity lewatLaci(int menu) {
        // The mall is the only entry point for these screens; choosing a drawer item must finish
        // it and start the target, which follow returns.
        MallActivity mall = start(MallActivity.class);
        ((NavigationView) mall.findViewById(R.id.nav_view)).getMenu().performIdentifierAction(menu, 0);
        settle();
        assertTrue(mall.isFinishing());
        return follow();
    }

    /**
     * Builds an item with an id of null, which jual later replaces with its push key; every item
     * gets one real PNG photo and status "0".
     */
    private static Iklan iklan(String nama, String harga, String kategori) throws Exception {
        return new Iklan(null, "-Admin", "Admin DMall", "081234567890", "-", nama, "Tentang " + nama, harga,
                new ArrayList<>(Arrays.asList(gambar().toString())), "0", "01-02-2024", "01-02-2024", "Merk", "Baru",
                kategori, "Banda Aceh", 5.55, 95.31, "");
    }

    /** An item under Mall, as TambahItemActivity saves it. */
    private static void jual(Iklan iklan) {
        // The push key is set on the item before it is written, so the stored id and the node's
        // key match.
        DatabaseReference ref = db().child("Mall").push();
        iklan.setId(ref.getKey());
        ref.setValue(iklan);
    }

    /** A cart as DetailMallActivity keeps it: items and quantities in turn. */
    private static void keranjang(Object... isi) {
        ArrayList<Iklan> iklans = new ArrayList<>();
        ArrayList<String> jumlah = new ArrayList<>();
        for (int i = 0; i < isi.length; i += 2) {
            iklans.add((Iklan) isi[i]);
            jumlah.add((String) isi[i + 1]);
        }
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        // The cart's user fields come from what masuk stored, so masuk must run first.
        pref.setKeranjang(new ListKeranjang(iklans, jumlah, "0", pref.getNama(), pref.getAuth(), "alamat", "", "-", "-", "-"));
    }

    /** An order under Belanja, as ShoppingCartActivity saves it. */
    private static String pesanan(String idUser, String nama, String status, Iklan iklan, String jumlah) throws Exception {
        ListKeranjang order = new ListKeranjang(new ArrayList<>(Arrays.asList(iklan)), new ArrayList<>(Arrays.asList(jumlah)),
                status, nama, idUser, "Jl. Cut Meutia 1", gambar().toString(), "01-02-2024", "02-02-2024", "-");
        DatabaseReference ref = db().child("Belanja").push();
        ref.setValue(order);
        return ref.getKey();
    }

    private static DatabaseReference db() {
        return FirebaseDatabase.getInstance().getReference();
    }

    private static DataSnapshot baca(String path) {
        // A one-element array holds the snapshot because the anonymous listener cannot assign a
        // local variable.
        DataSnapshot[] out = new DataSnapshot[1];
        db().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // settle() runs before reading, so the single-value callback has filled the array; if it
        // never arrives or the read is cancelled, the result is null.
        settle();
        return out[0];
    }

    /**
     * Copies the snapshot's children into a list in the order the snapshot returns them, so tests
     * can index and count them.
     */
    private static List<DataSnapshot> anak(String path) {
        List<DataSnapshot> out = new ArrayList<>();
        for (DataSnapshot child : baca(path).getChildren()) {
            out.add(child);
        }
        return out;
    }

    private static ListKeranjang pesananDi(String id) {
        return baca("Belanja/" + id).getValue(ListKeranjang.class);
    }

    private static Rekening rekeningDi() {
        return baca("Rekening").getValue(Rekening.class);
    }

    /** A small PNG file, as a gallery or the cropper hands it back. */
    private static Uri gambar() throws Exception {
        File file = File.createTempFile("foto", ".png");
        ImageIO.write(new BufferedImage(8, 8, BufferedImage.TYPE_INT_RGB), "png", file);
        return Uri.fromFile(file);
    }

    /** The category strip on the home page of a MainActivity just started. */
    private static RecyclerView kategoriBeranda() {
        // Starts a fresh MainActivity on each call and takes the category strip from its home
        // page.
        return halaman(start(MainActivity.class), HomeFragment.class).findViewById(R.id.rvKategori);
    }

    /** The item names the mall's grid shows. */
    private static List<String> grid(MallActivity mall) {
        // Collects every text in the grid's attached rows, so item names are matched among them
        // rather than by position.
        return texts(mall.findViewById(R.id.recyclerView));
    }

    /** The row of a list that shows this text. */
    private static View baris(RecyclerView list, String teks) {
        // Only rows currently attached to the list are searched, so a row scrolled out of view is
        // not found; the error lists the texts that were found.
        for (int i = 0; i < list.getChildCount(); i++) {
            if (texts(list.getChildAt(i)).contains(teks)) {
                return list.getChildAt(i);
            }
        }
        throw new AssertionError("No row shows " + teks + ": " + texts(list));
    }

    /** Taps a button that opens a single-choice list and picks the given entry. */
    private static void pilih(View tombol, String entri) {
        click(tombol);
        // The choice list is taken from the latest appcompat AlertDialog, so the button must open
        // exactly that kind of dialog.
        ListView list = ((androidx.appcompat.app.AlertDialog) ShadowDialog.getLatestDialog()).getListView();
        for (int i = 0; i < list.getAdapter().getCount(); i++) {
            if (entri.equals(String.valueOf(list.getAdapter().getItem(i)))) {
                // Clicks the matched entry through the list with its own view, position and id, as
                // a real tap would, then lets the result settle.
                list.performItemClick(list.getAdapter().getView(i, null, list), i, list.getAdapter().getItemId(i));
                settle();
                return;
            }
        }
        throw new AssertionError("No choice " + entri);
    }

    /** The next screen of this app that the app started, skipping system pickers. */
    private static Intent dibuka() {
        Intent intent = nextStarted();
        // Intents with no component, such as gallery or picker requests, are skipped, so the
        // result is the next screen of this app or null when none was started.
        while (intent != null && intent.getComponent() == null) {
            intent = nextStarted();
        }
        return intent;
    }
}
