/*
 * Exercises the DKA screens under Robolectric. masuk() seeds a signed-in session for member 100001
 * and passes through SplashActivityDka into MainActivity, and buka() opens a drawer screen and
 * waits for its refresh to finish. The tests then drive dialogs and buttons while checking both
 * the views and the records the replacement server holds (market, transaksiMarket, transaksi,
 * aset, members, sms, notifications). The coin sell limit lives in the Realtime Database under
 * LimitJualKoin/100001 and is written and read back with simpanLimit() and limitJual(). Server
 * calls can outlast one settle(), so most steps wait with tunggu() before asserting.
 */
package id.calvatra.dkhalifah.dka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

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
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.LocalDate;
import java.util.Map;
import java.util.function.BooleanSupplier;

import id.calvatra.dkhalifah.AppTestBase;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.dka.fragment.DepositFragment;
import id.calvatra.dkhalifah.dka.fragment.WithdrawFragment;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.Versi;
import id.calvatra.dkhalifah.model.dka.LimitJual;

/** The coin market, deposits, withdrawals, transactions and the referral network of the active member budi. */
public class KoinDanJaringanTest extends AppTestBase {

    @Test
    public void pasarJualLaluBeli() {
        // Row 0 offers 100.0 coins to sell. Selling 60 must record a market sale by 100001 and cut
        // the stored limit to 100 - 60 = 40, dated today.
        View pasar = buka(masuk(), R.id.nav_market);
        Dialog jual = pilih(pasar, 0, R.id.btn_sell);
        assertEquals("Jumlah Koin Yang Bisa Anda Jual : 100.0", teks(jual, R.id.txt_jumlah_limit));
        kirim(jual, "60");
        assertTrue(ShadowToast.showedToast("Berhasil Menjual Koin!"));
        Map<String, Object> dijual = server.transaksiMarket.get(0);
        assertEquals("100001", dijual.get("id_penjual"));
        assertEquals(60.0, dijual.get("jumlah_koin"));
        LimitJual limit = limitJual();
        assertEquals(40.0, limit.getJumlah_koin(), 0);
        assertEquals(LocalDate.now().toString(), limit.getTanggal());
        // The list reloads after the sale, so the test waits for the row to show its new buy
        // figure before asserting it.
        tunggu(() -> "5060.0".equals(teks(baris(pasar, 0), R.id.txt_buy)));
        assertEquals("5060.0", teks(baris(pasar, 0), R.id.txt_buy));

        // Buying 3 coins from row 1 must leave 1000 - 3 = 997 remaining and post a rupiah debit of
        // 3300, that is 3 coins at 1100 each.
        kirim(pilih(pasar, 1, R.id.btn_buy), "3");
        assertTrue(ShadowToast.showedToast("Berhasil Membeli Koin!"));
        tunggu(() -> "997.0".equals(teks(baris(pasar, 1), R.id.txt_sisa)));
        assertTrue(server.transaksi.stream().anyMatch(t -> "rupiah".equals(t.get("jenis_aset")) && "debit".equals(t.get("jenis"))
                && Double.valueOf(3300).equals(t.get("jumlah"))));
        assertEquals("997.0", teks(baris(pasar, 1), R.id.txt_sisa));
    }

    @Test
    public void jualDitolakDiLuarBatasDanRuangLot() {
        View pasar = buka(masuk(), R.id.nav_market);
        // 101 is one over the 100-coin limit, so it is refused with a dialog.
        kirim(pilih(pasar, 0, R.id.btn_sell), "101");
        assertTrue(latestDialogText().contains("Melebihi Saldo Atau Limit"));
        // On row 1, 4001 exceeds the lot room and is refused with a toast; transaksiMarket stays
        // empty after both refusals.
        kirim(pilih(pasar, 1, R.id.btn_sell), "4001");
        assertTrue(ShadowToast.showedToast("Melebihi Lot Koin Yang Tersedia !!!"));
        assertTrue(server.transaksiMarket.isEmpty());
        // A zero amount ends in the failure toast carrying 200, and no limit record is written.
        kirim(pilih(pasar, 1, R.id.btn_sell), "0");
        assertTrue(ShadowToast.showedToast("Terjadi Kegagalan 200"));
        assertNull(limitJual());
        // Submitting an empty field sets an error on the input instead of showing a dialog or
        // toast.
        Dialog kosong = pilih(pasar, 0, R.id.btn_sell);
        click(kosong.findViewById(R.id.bt_submit));
        assertEquals("Jumlah Harus Diisi", String.valueOf(((TextView) kosong.findViewById(R.id.et_post)).getError()));
    }

    @Test
    public void batasJualTersimpanHabisLaluDiperbaruiSetelah30Hari() {
        // A limit of 0 dated 10 days back is still inside its 30-day window: 30 - 10 = 20 days
        // remain, and submit is disabled.
        simpanLimit(LocalDate.now().minusDays(10), 0.0);
        MainActivity main = masuk();
        Dialog jual = pilih(buka(main, R.id.nav_market), 0, R.id.btn_sell);
        assertEquals("Limit Koin Anda Yang Bisa Dijual : 0\nSilahkan tunggu 20 hari lagi untuk menjual koin anda", teks(jual, R.id.txt_jumlah_limit));
        assertFalse(jual.findViewById(R.id.bt_submit).isEnabled());

        // A limit used up and dated 40 days back (its last sale 20 days back) starts again at 10% of the coins.
        simpanLimit(LocalDate.now().minusDays(40), 0.0);
        // The past sale is put straight into the server's market history, so the screen finds a
        // last sale 20 days back.
        server.transaksiMarket.add(Map.of("id_transaksi", "SELL/100001/lama", "id_market", "1", "id_penjual", "100001",
                "jumlah_koin", 10.0, "sisa_koin", 0.0, "tanggal", LocalDate.now().minusDays(20).toString(), "status", "jual"));
        jual = pilih(buka(main, R.id.nav_market), 0, R.id.btn_sell);
        assertEquals("Jumlah Koin Yang Bisa Anda Jual : 100.0", teks(jual, R.id.txt_jumlah_limit));
        // Selling 10 from the renewed 100 leaves 90, and the limit's date moves to today.
        kirim(jual, "10");
        assertTrue(ShadowToast.showedToast("Berhasil Menjual Koin!"));
        assertEquals(90.0, limitJual().getJumlah_koin(), 0);
        assertEquals(LocalDate.now().toString(), limitJual().getTanggal());
    }

    @Test
    public void beliDitolakOlehAplikasiDanServer() {
        View pasar = buka(masuk(), R.id.nav_market);
        // 1001 is one more than row 1's 1000 remaining, and 2001 on row 0 exceeds the balance;
        // both are refused with toasts and write nothing.
        kirim(pilih(pasar, 1, R.id.btn_buy), "1001");
        assertTrue(ShadowToast.showedToast("Koin Market Tidak Mencukupi"));
        kirim(pilih(pasar, 0, R.id.btn_buy), "2001");
        assertTrue(ShadowToast.showedToast("Saldo Anda Tidak Mencukupi"));
        assertTrue(server.transaksiMarket.isEmpty());

        // Lowering jumlah_sisa on the server after the list loaded lets the local check pass for 5
        // while the purchase is still refused; the list then reloads to show 2.0.
        server.market.get(1).put("jumlah_sisa", 2); // another buyer took the rest meanwhile
        kirim(pilih(pasar, 1, R.id.btn_buy), "5");
        assertTrue(ShadowToast.showedToast("Koin Tidak Mencukupi!"));
        tunggu(() -> "2.0".equals(teks(baris(pasar, 1), R.id.txt_sisa)));
        assertEquals("2.0", teks(baris(pasar, 1), R.id.txt_sisa));
        assertTrue(server.transaksiMarket.isEmpty());
    }

    @Test
    public void depositBaruLaluBuktiTransfer() throws Exception {
        MainActivity main = masuk();
        View deposit = buka(main, R.id.nav_deposit);
        assertTrue(texts(deposit).contains("Pendaftaran"));
        // ll_tambah opens the new-deposit form. One fab_kurang gives 100, and fab_tambah2 then
        // fab_tambah reach 1200 coins, shown as Rp1.200.000,00 at Rp1000 per coin.
        click(deposit.findViewById(R.id.ll_tambah));
        click(deposit.findViewById(R.id.fab_kurang));
        assertEquals("100", teks(deposit, R.id.jumlah_dka));
        click(deposit.findViewById(R.id.fab_tambah2));
        click(deposit.findViewById(R.id.fab_tambah));
        assertEquals("Rp1.200.000,00", teks(deposit, R.id.konversi_dka));
        click(deposit.findViewById(R.id.btn_deposit));
        // Wait until a second aset record exists and a result dialog is up.
        tunggu(() -> server.aset.size() == 2 && latestDialogText() != null);
        Map<String, Object> aset = server.aset.get(1);
        assertEquals(1200000L, aset.get("rupiah"));
        assertEquals(1200L, aset.get("asset"));
        assertEquals("2", aset.get("status"));
        // The unique code replaces the last three digits of 1,200,000, zero-padded: code 7 gives
        // Rp1.200.007,00. The SMS to the member's phone must quote that amount.
        String bayar = String.format("Rp1.200.%03d,00", (Long) aset.get("kode_unik"));
        assertTrue(((String) server.sms.get(0).get("pesan")).contains("transfer senilai " + bayar));
        assertEquals("081200000001", server.sms.get(0).get("nohp"));

        // Closing the result dialog lets the screen reload into its payment state, with the
        // payable amount shown and the new-deposit card hidden.
        tutupDialog();
        tunggu(() -> bayar.equals(teks(deposit, R.id.txt_bayar)));
        assertEquals(bayar, teks(deposit, R.id.txt_bayar));
        assertEquals(View.GONE, deposit.findViewById(R.id.crd_deposit).getVisibility());
        // Uploading before a picture is chosen is refused with a toast.
        click(deposit.findViewById(R.id.btn_upload_bukti));
        assertTrue(ShadowToast.showedToast("Anda Belum Melakukan Upload Foto"));

        // The picture comes through the cropper. Its own picker request is answered with a small
        // PNG written to a temp file, and the cropper's result code and intent are then delivered
        // to MainActivity as the answer to the request it started.
        click(deposit.findViewById(R.id.img_upload));
        ShadowActivity.IntentForResult crop = shadowOf(main).getNextStartedActivityForResult();
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, crop.intent).setup().get();
        File foto = File.createTempFile("bukti", ".png");
        try (FileOutputStream out = new FileOutputStream(foto)) {
            Bitmap.createBitmap(8, 8, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(shadowOf(cropper).getNextStartedActivityForResult().intent, Activity.RESULT_OK,
                new Intent().setData(Uri.fromFile(foto)));
        shadowOf(main).receiveResult(crop.intent, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
        click(deposit.findViewById(R.id.btn_upload_bukti));
        // A successful upload moves the aset status from 2 to 3, stores the image bytes and sends
        // one notification titled with the member's name to the config token.
        tunggu(() -> !server.notifications.isEmpty() && latestDialogText() != null);
        assertEquals("3", aset.get("status"));
        assertTrue(((byte[]) aset.get("file")).length > 0);
        assertTrue(latestDialogText().contains("Foto Berhasil Diupload !"));
        assertEquals(Map.of("title", "Budi Santoso", "token", "token-admin"), server.notifications.get(0));
    }

    @Test
    public void depositPertamaTanpaAset() {
        // With no aset rows the first deposit creates one, and it must carry the session user's
        // key, set here to k-budi, as fb_key.
        server.aset.clear();
        MainActivity main = masuk();
        SharedPref pref = new SharedPref(main);
        User user = pref.getList();
        user.setKey("k-budi");
        pref.setList(user);
        View deposit = buka(main, R.id.nav_deposit);
        click(deposit.findViewById(R.id.ll_tambah));
        click(deposit.findViewById(R.id.btn_deposit));
        tunggu(() -> server.aset.size() == 1);
        assertEquals("k-budi", server.aset.get(0).get("fb_key"));
    }

    @Test
    public void withdrawDanAutoWithdraw() {
        View wd = buka(masuk(), R.id.nav_withdraw);
        // budi starts at Rp2,000,000. Withdrawing 500,000 adds a third transaksi of type RWD with
        // status 1 and leaves Rp1,500,000.
        assertEquals("Saldo Saat Ini : Rp2.000.000,00", teks(wd, R.id.txt_saldo));
        type(wd.findViewById(R.id.edt_withdraw), "500000");
        click(wd.findViewById(R.id.btn_withdraw));
        tunggu(() -> server.transaksi.size() == 3 && teks(wd, R.id.txt_saldo).endsWith("1.500.000,00"));
        Map<String, Object> t = server.transaksi.get(2);
        assertEquals(500000.0, t.get("jumlah"));
        assertEquals("RWD", t.get("jenis_transaksi"));
        assertEquals("1", t.get("status_transaksi"));
        assertTrue(latestDialogText().contains("Permintaan Withdraw Anda Sedang Diproses."));
        assertEquals("Saldo Saat Ini : Rp1.500.000,00", teks(wd, R.id.txt_saldo));
        assertTrue(texts(wd).contains("Rp500.000,00"));

        // Toggling the switch saves autoWD as aktif on the member record and confirms with a
        // toast.
        click(wd.findViewById(R.id.switchAuto));
        tunggu(() -> "aktif".equals(server.members.get(0).get("autoWD")));
        assertEquals("aktif", server.members.get(0).get("autoWD"));
        assertTrue(ShadowToast.showedToast("Tersimpan"));
    }

    @Test
    public void withdrawDitolak() {
        View wd = buka(masuk(), R.id.nav_withdraw);
        // An empty field, and an amount one rupiah over the 2,000,000 balance, are both refused;
        // the transaksi count stays at 2.
        click(wd.findViewById(R.id.btn_withdraw));
        assertTrue(ShadowToast.showedToast("Jumlah Withdraw Belum Diisi"));
        type(wd.findViewById(R.id.edt_withdraw), "2000001");
        click(wd.findViewById(R.id.btn_withdraw));
        assertTrue(latestDialogText().contains("Melebihi Saldo Atau Limit"));
        assertEquals(2, server.transaksi.size());
    }

    @Test
    public void withdrawDitutupOlehVersiDK() {
        // With VersiDK/isWithdraw false, the screen disables the withdraw button and hides the
        // auto-withdraw switch.
        FirebaseDatabase.getInstance().getReference().child("VersiDK").child("isWithdraw").setValue(false);
        View wd = buka(masuk(), R.id.nav_withdraw);
        assertFalse(wd.findViewById(R.id.btn_withdraw).isEnabled());
        assertEquals(View.GONE, wd.findViewById(R.id.switchAuto).getVisibility());
    }

    @Test
    public void transaksiSaldoDanTombolnya() {
        // Two extra RWD debits: the status 1 request of 250,000 is deducted from the shown balance
        // and the status 3 rejected 300,000 is not, so 2,000,000 - 250,000 = 1,750,000.
        server.transaksi.add(Map.of("id", 3, "memberID", 100001, "jumlah", 250000, "jenis", "debit", "created_at", "2024-02-01 09:00:00",
                "status_transaksi", "1", "jenis_aset", "rupiah", "jenis_transaksi", "RWD", "keterangan", "Permintaan Withdrawal"));
        server.transaksi.add(Map.of("id", 4, "memberID", 100001, "jumlah", 300000, "jenis", "debit", "created_at", "2024-02-02 09:00:00",
                "status_transaksi", "3", "jenis_aset", "rupiah", "jenis_transaksi", "RWD", "keterangan", "Withdrawal Ditolak"));
        MainActivity main = masuk();
        View tr = buka(main, R.id.nav_transaksi);
        assertEquals(" Rp1.750.000,00", teks(tr, R.id.jumlah_rupiah));
        assertEquals("1000.0 DKA", teks(tr, R.id.jumlah_dka));
        assertTrue(texts(tr).containsAll(java.util.List.of("Aset Pendaftaran", "Deposit Saldo", "Permintaan Withdrawal", "Withdrawal Ditolak")));

        // The deposit and withdraw cards switch the content to the matching fragment. The
        // transaksi screen is reopened between taps because the first tap replaced it.
        click(tr.findViewById(R.id.crd_deposit));
        assertTrue(sekarang(main) instanceof DepositFragment);
        click(buka(main, R.id.nav_transaksi).findViewById(R.id.crd_withdraw));
        assertTrue(sekarang(main) instanceof WithdrawFragment);
    }

    @Test
    public void transaksiTanpaKoneksiBerhentiMemuat() {
        MainActivity main = masuk();
        // Stopping the server after sign-in makes the list load fail; the refresh spinner must
        // stop and the failure toast show.
        server.stop();
        View tr = buka(main, R.id.nav_transaksi);
        assertFalse(((SwipeRefreshLayout) tr.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertTrue(ShadowToast.showedToast("Failure Mengambil Data Transaksi"));
    }

    @Test
    public void jaringanDownlineTiapTingkat() {
        // Dewi sits under 100002, Sari's id, and Rudi under budi's 100001. That gives budi two
        // direct downlines and one at the second level.
        server.members.add(new java.util.HashMap<>(Map.of("memberID", 100003, "referalID", 100002, "nama", "Dewi Anggraini",
                "paket_class", "reguler", "status_member", "2")));
        server.members.add(new java.util.HashMap<>(Map.of("memberID", 100004, "referalID", 100001, "nama", "Rudi Hartono",
                "paket_class", "reguler", "status_member", "2")));
        View jaringan = buka(masuk(), R.id.nav_jaringan);
        assertEquals("Jumlah Downline Langsung : 2", teks(jaringan, R.id.txt_jumlah));
        View sari = baris(jaringan, 0);
        assertEquals("Sari Lestari", teks(sari, R.id.txt_nama));
        // Each row shows its depth: both direct downlines level 1, and below, theirs level 2.
        assertEquals("Level 01", teks(sari, R.id.txt_level));
        assertEquals("Level 01", teks(baris(jaringan, 1), R.id.txt_level));
        // btn_hide expands the row to list that member's own downlines, among which budi must not
        // appear.
        click(sari.findViewById(R.id.btn_hide));
        View bawah = sari.findViewById(R.id.lyt_expand_text);
        assertEquals(View.VISIBLE, bawah.getVisibility());
        assertTrue(texts(bawah).contains("Dewi Anggraini"));
        assertFalse(texts(bawah).contains("Budi Santoso"));
        assertEquals("Level 02", teks(baris(sari, 0), R.id.txt_level));
    }

    /** budi as the app's DMall sign-in leaves him (linked member id, owner's token in the config), then the drawer's mall entry. */
    private static MainActivity masuk() {
        // The user gets just a member id and a name. The Versi config carries the token that
        // depositBaruLaluBuktiTransfer later expects as the notification target.
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        User user = new User();
        user.setDkId("100001");
        user.setNama("Budi Santoso");
        pref.setList(user);
        pref.setIsLogin(true);
        Versi versi = new Versi(42, true, false);
        versi.setToken("token-admin");
        pref.setKonfig(versi);
        start(SplashActivityDka.class);
        Activity main = null;
        // The splash reaches MainActivity only after its server calls, so up to 40 settle rounds
        // are tried until follow() yields an activity; if none comes, the cast returns null.
        for (int i = 0; i < 40 && main == null; i++) {
            settle();
            main = follow();
        }
        return (MainActivity) main;
    }

    /** Picks a drawer entry and gives the screen it shows. */
    private static View buka(MainActivity main, int menu) {
        NavigationView nav = main.findViewById(R.id.navigation_view);
        // Selecting by menu id runs the drawer's own handler, which puts the chosen fragment into
        // flContent.
        nav.getMenu().performIdentifierAction(menu, 0);
        settle();
        View root = sekarang(main).getView();
        // Each screen loads through a SwipeRefreshLayout; reading before it stops refreshing would
        // see rows not yet loaded.
        tunggu(() -> !((SwipeRefreshLayout) root.findViewById(R.id.swipeRefresh)).isRefreshing());
        settle();
        return root;
    }

    private static Fragment sekarang(MainActivity main) {
        return main.getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static View baris(View root, int i) {
        // getChildAt counts attached row views only, so i is a position among the rows on screen.
        return ((RecyclerView) root.findViewById(R.id.rv_list)).getChildAt(i);
    }

    /** Taps a market row, then Beli or Jual, and gives the amount dialog that opens. */
    private static Dialog pilih(View pasar, int i, int tombol) {
        click(baris(pasar, i));
        // Tapping a row first opens an options dialog. Its Beli or Jual button then opens the
        // amount dialog, detected as a different latest dialog.
        Dialog opsi = ShadowDialog.getLatestDialog();
        click(opsi.findViewById(tombol));
        tunggu(() -> ShadowDialog.getLatestDialog() != opsi);
        return ShadowDialog.getLatestDialog();
    }

    private static void kirim(Dialog dialog, String jumlah) {
        type(dialog.findViewById(R.id.et_post), jumlah);
        // The toast count is taken before submitting, so the wait ends on a new toast or a new
        // dialog, whichever the outcome produces.
        int toasts = ShadowToast.shownToastCount();
        click(dialog.findViewById(R.id.bt_submit));
        tunggu(() -> ShadowToast.shownToastCount() > toasts || (ShadowDialog.getLatestDialog() != dialog && latestDialogText() != null));
        settle();
    }

    private static String teks(Object in, int id) {
        // Dialog is not a View, so both kinds of root are handled.
        View v = in instanceof Dialog ? ((Dialog) in).findViewById(id) : ((View) in).findViewById(id);
        return ((TextView) v).getText().toString();
    }

    private static void tutupDialog() {
        ((AlertDialog) ShadowDialog.getLatestDialog()).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        settle();
    }

    /** Lets the app and the replacement server run until the condition holds (a slow loopback call outlasts one settle). */
    private static void tunggu(BooleanSupplier syarat) {
        // At most 10 settle rounds. It returns quietly if the condition never holds, leaving the
        // next assertion to report the failure.
        for (int i = 0; i < 10 && !syarat.getAsBoolean(); i++) {
            settle();
        }
    }

    private static DatabaseReference limitRef() {
        return FirebaseDatabase.getInstance().getReference().child("LimitJualKoin").child("100001");
    }

    private static void simpanLimit(LocalDate tanggal, double jumlah) {
        // Writes the whole LimitJual record for 100001 with the given date and remaining coins.
        limitRef().setValue(new LimitJual("100001", tanggal.toString(), jumlah));
        settle();
    }

    private static LimitJual limitJual() {
        // A one-element array lets the listener hand the value out. settle() runs the callback
        // before the read, and an absent node or a cancelled read leaves null.
        LimitJual[] hasil = new LimitJual[1];
        limitRef().addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                hasil[0] = snapshot.getValue(LimitJual.class);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return hasil[0];
    }
}
