/*
 * Tests of the points tab (IklanAdFragment), the daily-points setting, the video points screen and
 * the admin lists of users, referrals and points, run at a fixed 411 by 820 dp screen. Data is
 * written with tulis and read back as snapshots with baca; both settle before returning. pengguna
 * stores users under "key-<username>" with the hash of "<username>123", which is the password
 * masuk types. mulai, tab, admin and bukaAdmin reach screens through taps and started activities,
 * starting from the splash screen or a login screen. referral writes Budi's Referral record with
 * parallel lists of one element per referred entry.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.assertFalse;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.SearchView;
import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import id.calvatra.dkhalifah.Admin.ListPoinActivity;
import id.calvatra.dkhalifah.Admin.ListReferralActivity;
import id.calvatra.dkhalifah.Admin.ListUserActivity;
import id.calvatra.dkhalifah.Fragment.IklanAdFragment;
import id.calvatra.dkhalifah.Fragment.ProfilFragment;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.Video;
import id.calvatra.dkhalifah.utils.TimeUtil;

/** The points page, the daily points setting, the video quiz and the admin lists of users, referrals and points. */
@Config(qualifiers = "w411dp-h820dp")
public class PoinTest extends AppTestBase {
    /**
     * Today's date in TimeUtil's format, taken once per test object, to compare against the dates
     * the app writes.
     */
    private final String hariIni = new TimeUtil().hariIni();

    /**
     * Budi starts with counters 5, 3 and 2 and signs in from the signed-out points tab. The daily
     * credit of 10 makes 5 + 10 = 15 and 3 + 10 = 13, leaves 2 alone, and adds today and "Daily"
     * to the history. The referral and redeem buttons are checked on the same tab.
     */
    @Test
    public void halamanPoin() {
        pengguna("budi", "Budi", "081211", "1", "Samsung", "SM-A50");
        tulis("Kuis/key-budi", new Kuis("key-budi", 5, 3, 2, daftar("2020-01-01"), new ArrayList<>(Arrays.asList(5)),
                daftar("Daily"), "Budi", "budi", "081211"));

        // Signed out, the tab shows only ll_login; btn_login leads to the login screen, where
        // masuk signs in and its result becomes the new main screen.
        View iklan = tab(mulai(), R.id.nav_iklan, IklanAdFragment.class);
        assertEquals(View.VISIBLE, iklan.findViewById(R.id.ll_login).getVisibility());
        assertEquals(View.GONE, iklan.findViewById(R.id.scroll_view).getVisibility());
        click(iklan.findViewById(R.id.btn_login));
        iklan = tab(masuk(follow(), "budi"), R.id.nav_iklan, IklanAdFragment.class);

        // The counters still show their old values while the credit dialog is open; they show "15
        // 13 2" only after it is closed.
        assertEquals("5 3 2", poin(iklan));
        assertTrue(latestDialogText().contains("Berhasil Mendapatkan Poin Login Harian"));
        Kuis kuis = baca("Kuis/key-budi").getValue(Kuis.class);
        assertEquals(15, kuis.getTotalPoin());
        assertEquals(13, kuis.getSisaPoin());
        assertEquals(Arrays.asList("2020-01-01", hariIni), kuis.getTanggalAmbil());
        assertEquals(Arrays.asList("Daily", "Daily"), kuis.getSumberPoin());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_close));
        assertEquals("15 13 2", poin(iklan));

        // The referral dialog shows the username as the code, and bt_copy_code puts exactly that
        // on the clipboard.
        click(iklan.findViewById(R.id.fab_referral));
        assertEquals("budi", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_referral)).getText().toString());
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_copy_code));
        ClipboardManager clipboard = (ClipboardManager) RuntimeEnvironment.getApplication().getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals("budi", clipboard.getPrimaryClip().getItemAt(0).getText().toString());
        click(iklan.findViewById(R.id.fab_redeem));
        assertTrue(ShadowToast.showedToast("Coming Soon"));

        // A second visit the same day credits nothing more.
        tab(start(MainActivity.class), R.id.nav_iklan, IklanAdFragment.class);
        assertEquals(15, baca("Kuis/key-budi").getValue(Kuis.class).getTotalPoin());
    }

    /**
     * With Konfig/Poin/active false, opening the tab shows a toast and creates no Kuis record for
     * the user.
     */
    @Test
    public void poinHarianDimatikan() {
        tulis("Konfig/Poin/active", false);
        pengguna("budi", "Budi", "081211", "1", "Samsung", "SM-A50");
        tab(masuk(start(LoginActivity.class), "budi"), R.id.nav_iklan, IklanAdFragment.class);
        assertTrue(ShadowToast.showedToast("Fitur Sedang Diperbarui/Dimatikan Sementara"));
        assertFalse(baca("Kuis/key-budi").exists());
    }

    /**
     * An admin sees kuis_login, and fab_daily opens a dialog preset to on and "10". Saving stores
     * the switch and the typed amount.
     */
    @Test
    public void pengaturanPoinHarian() {
        View iklan = tab(admin(), R.id.nav_iklan, IklanAdFragment.class);
        assertEquals(View.VISIBLE, iklan.findViewById(R.id.kuis_login).getVisibility());
        click(iklan.findViewById(R.id.fab_daily));
        Switch aktif = ShadowDialog.getLatestDialog().findViewById(R.id.switch2);
        EditText jumlah = ShadowDialog.getLatestDialog().findViewById(R.id.et_post);
        assertTrue(aktif.isChecked());
        assertEquals("10", jumlah.getText().toString());
        aktif.setChecked(false);
        type(jumlah, "25");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        assertEquals(Boolean.FALSE, baca("Konfig/Poin/active").getValue(Boolean.class));
        // The amount typed as text is stored as a number, so it reads back as Long 25.
        assertEquals(Long.valueOf(25), baca("Konfig/Poin/jumlahPoin").getValue(Long.class));
        assertTrue(ShadowToast.showedToast("Berhasil Disimpan !"));
    }

    /** Without Konfig/Poin the admin's dialog sets it up; an empty amount is refused. */
    @Test
    public void pengaturanPoinHarianBaru() {
        // Writing null removes the whole Konfig/Poin node, so the dialog starts with no saved
        // setting.
        tulis("Konfig/Poin", null);
        click(tab(admin(), R.id.nav_iklan, IklanAdFragment.class).findViewById(R.id.fab_daily));
        EditText jumlah = ShadowDialog.getLatestDialog().findViewById(R.id.et_post);
        type(jumlah, "");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        // An empty amount is refused through the field's error text; 20 is then saved.
        assertEquals("Jumlah Harus Diisi", String.valueOf(jumlah.getError()));
        type(jumlah, "20");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        assertEquals(Long.valueOf(20), baca("Konfig/Poin/jumlahPoin").getValue(Long.class));
    }

    /**
     * Sari's first visit gets the daily credit of 10. A video row opens YouTube with
     * "vnd.youtube:" plus the stored link and adds one point: 10 + 1 = 11 total and 11 remaining.
     */
    @Test
    public void kuisVideo() {
        tulis("Video/v1", new Video(null, "Iklan Satu", "abc123"));
        pengguna("sari", "Sari", "081222", "1", "Xiaomi", "Redmi Note");
        View iklan = tab(masuk(start(LoginActivity.class), "sari"), R.id.nav_iklan, IklanAdFragment.class);
        assertEquals(10, baca("Kuis/key-sari").getValue(Kuis.class).getTotalPoin());
        click(iklan.findViewById(R.id.fab_video));
        Activity kuis = follow();
        assertTrue(kuis instanceof KuisIklanActivity);
        View baris = ((RecyclerView) kuis.findViewById(R.id.rv_list)).getChildAt(0);
        assertEquals("Iklan Satu", ((TextView) baris.findViewById(R.id.txt_judul)).getText().toString());
        // btn_hapus is hidden for a non-admin user.
        assertEquals(View.GONE, baris.findViewById(R.id.btn_hapus).getVisibility());

        // The same video is tapped twice with identical expectations each time, so a video credits
        // a point only once while its intent still starts each time.
        for (int kali = 0; kali < 2; kali++) {
            click(baris.findViewById(R.id.btn_yt));
            Intent video = nextStarted();
            assertEquals(Intent.ACTION_VIEW, video.getAction());
            assertEquals("vnd.youtube:abc123", video.getDataString());
            Kuis poin = baca("Kuis/key-sari").getValue(Kuis.class);
            assertEquals(11, poin.getTotalPoin());
            assertEquals(11, poin.getSisaPoin());
            assertEquals(Arrays.asList("Daily", "abc123"), poin.getSumberPoin());
        }
        assertTrue(latestDialogText().contains("Berhasil Mendapatkan Poin"));
    }

    /** A user's first video point starts the counts at 1, so a second video makes 2. */
    @Test
    public void kuisVideoPoinPertama() {
        // Daily points are off, so no Kuis record exists before the first video; the first creates
        // it at 1/1 and the second makes 2/2.
        tulis("Konfig/Poin/active", false);
        tulis("Video/v1", new Video(null, "Iklan Satu", "abc123"));
        tulis("Video/v2", new Video(null, "Iklan Dua", "def456"));
        pengguna("sari", "Sari", "081222", "1", "Xiaomi", "Redmi Note");
        masuk(start(LoginActivity.class), "sari");
        RecyclerView daftar = start(KuisIklanActivity.class).findViewById(R.id.rv_list);
        click(daftar.getChildAt(0).findViewById(R.id.btn_yt));
        click(daftar.getChildAt(1).findViewById(R.id.btn_yt));
        Kuis poin = baca("Kuis/key-sari").getValue(Kuis.class);
        assertEquals(Arrays.asList(2, 2), Arrays.asList(poin.getTotalPoin(), poin.getSisaPoin()));
    }

    /**
     * An admin's add dialog refuses empty fields and writes nothing. With an ID and title it saves
     * a Video that the list then shows. Deleting it after confirmation empties Video and hides the
     * list.
     */
    @Test
    public void kuisVideoAdmin() {
        View iklan = tab(admin(), R.id.nav_iklan, IklanAdFragment.class);
        click(iklan.findViewById(R.id.fab_video));
        Activity kuis = follow();
        click(kuis.findViewById(R.id.fab));
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambah));
        assertTrue(ShadowToast.showedToast("Semua Data Harus Diisi!"));
        assertFalse(baca("Video").exists());
        type(ShadowDialog.getLatestDialog().findViewById(R.id.edt_id), "xyz789");
        type(ShadowDialog.getLatestDialog().findViewById(R.id.edt_judul), "Promo");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.btn_tambah));

        DataSnapshot simpan = baca("Video").getChildren().iterator().next();
        Video video = simpan.getValue(Video.class);
        // The saved Video's id equals the database key it was stored under, and link holds the
        // typed ID.
        assertEquals(simpan.getKey(), video.getId());
        assertEquals("Promo", video.getJudul());
        assertEquals("xyz789", video.getLink());
        RecyclerView daftar = kuis.findViewById(R.id.rv_list);
        assertEquals("Promo", ((TextView) daftar.getChildAt(0).findViewById(R.id.txt_judul)).getText().toString());

        click(daftar.getChildAt(0).findViewById(R.id.btn_hapus));
        assertEquals("Anda Yakin Menghapus Video Ini ?", latestDialogText().split("\n")[0]);
        jawab(DialogInterface.BUTTON_POSITIVE);
        assertFalse(baca("Video").exists());
        // With no videos left the RecyclerView is set to GONE.
        assertEquals(View.GONE, daftar.getVisibility());
    }

    /**
     * Three users: Budi, Sari and the admin account that bukaAdmin creates.
     */
    @Test
    public void daftarPengguna() {
        pengguna("budi", "Budi", "081211", "1", "Samsung", "SM-A50");
        pengguna("sari", "Sari", "081222", "1", "Xiaomi", "Redmi Note");
        Activity layar = bukaAdmin(R.id.fab_user);
        RecyclerView daftar = layar.findViewById(R.id.recyclerView);
        assertEquals("Jumlah Pengguna : 3", ((TextView) layar.findViewById(R.id.txt_jumlah)).getText().toString());
        assertEquals(3, daftar.getChildCount());

        SearchView cari = layar.findViewById(R.id.search);
        // Searches ignore case and match the phone brand ("samsung" finds "Samsung"), the model
        // ("redmi" finds "Redmi Note") and the name ("ADM" finds "Admin"). An empty query brings
        // back all three.
        cari.setQuery("samsung", false);
        settle();
        assertEquals(Collections.singletonList("Nama : Budi"), nama(daftar));
        cari.setQuery("redmi", false);
        settle();
        assertEquals(Collections.singletonList("Nama : Sari"), nama(daftar));
        cari.setQuery("ADM", false);
        settle();
        assertEquals(Collections.singletonList("Nama : Admin"), nama(daftar));
        cari.setQuery("", false);
        settle();
        assertEquals(3, daftar.getChildCount());

        // The second row is Budi's; btn_hide expands it to show his phone and "brand : model".
        View baris = daftar.getChildAt(1);
        click(baris.findViewById(R.id.btn_hide));
        assertEquals(View.VISIBLE, baris.findViewById(R.id.lyt_expand_text).getVisibility());
        assertTrue(texts(baris).contains("HP : 081211"));
        assertTrue(texts(baris).contains("Samsung : SM-A50"));

        // After a pull the spinner is off and the list is visible again with all three rows.
        tarik(layar);
        assertFalse(((SwipeRefreshLayout) layar.findViewById(R.id.swipeRefresh)).isRefreshing());
        assertEquals(View.VISIBLE, daftar.getVisibility());
        assertEquals(3, daftar.getChildCount());
    }

    /** A row reused for a user without a phone brand or referral ID shows none of the previous user's. */
    @Test
    public void daftarPenggunaTanpaMerk() {
        pengguna("budi", "Budi", "081211", "1", "Samsung", "SM-A50");
        // Budi has referral ID "andi"; Sari's is removed with null and her brand and model are
        // null, so her row must show empty text and "Tidak Ada Referral".
        tulis("User/key-budi/referalID", "andi");
        pengguna("sari", "Sari", "081222", "1", null, null);
        tulis("User/key-sari/referalID", null);
        Activity layar = bukaAdmin(R.id.fab_user);
        RecyclerView daftar = layar.findViewById(R.id.recyclerView);
        SearchView cari = layar.findViewById(R.id.search);
        cari.setQuery("budi", false);
        settle();
        assertEquals("Referral : andi", ((TextView) daftar.getChildAt(0).findViewById(R.id.txt_referral)).getText().toString());
        cari.setQuery("sari", false);
        settle();
        View baris = daftar.getChildAt(0);
        assertEquals("Nama : Sari", ((TextView) baris.findViewById(R.id.txt_nama)).getText().toString());
        assertEquals("", ((TextView) baris.findViewById(R.id.txt_merk)).getText().toString());
        assertEquals("Tidak Ada Referral", ((TextView) baris.findViewById(R.id.txt_referral)).getText().toString());
    }

    /** A pull replaces an admin list's database listener, and closing the list removes it. */
    @Test
    public void daftarAdminMelepasPendengar() throws Exception {
        // The same list object is checked after each step, so it reflects listeners as they are
        // added and removed.
        List<?> pendengar = pendengar();
        for (Class<? extends Activity> cls : Arrays.asList(ListPoinActivity.class, ListUserActivity.class)) {
            ActivityController<? extends Activity> layar = Robolectric.buildActivity(cls).setup();
            settle();
            tarik(layar.get());
            tarik(layar.get());
            // Two pulls still leave one listener, so each pull replaces the previous one rather
            // than adding.
            assertEquals(1, pendengar.size());
            layar.pause().stop().destroy();
            assertEquals(0, pendengar.size());
        }
        // The merchant a referral row looked up is let go with the list too.
        referral(0, "0");
        ActivityController<ListReferralActivity> daftar = Robolectric.buildActivity(ListReferralActivity.class).setup();
        settle();
        View kartu = ((RecyclerView) daftar.get().findViewById(R.id.recyclerView)).getChildAt(0);
        click(kartu.findViewById(R.id.btn_hide));
        click(((RecyclerView) kartu.findViewById(R.id.rv_list)).getChildAt(0));
        daftar.pause().stop().destroy();
        assertEquals(0, pendengar.size());
    }

    /** The records the sign-up writes for a referrer are the ones the referral list reads. */
    @Test
    public void referralDariPendaftaran() {
        pengguna("budi", "Budi", "081211", "1", "Samsung", "SM-A50");
        // Sari signs up from the login screen with "Budi" as referrer and confirms the OTP. Budi's
        // Kuis record then names her as a referral, the admin referral card counts her, and
        // verifying her shop writes status "1" dated today.
        Activity main = mulai();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_profil);
        settle();
        Activity login = follow();
        click(login.findViewById(R.id.btn_register));
        Activity daftar = follow();
        type(daftar.findViewById(R.id.edt_nama), "Sari");
        type(daftar.findViewById(R.id.edt_username), "sari");
        type(daftar.findViewById(R.id.edt_hp), "081222");
        type(daftar.findViewById(R.id.edt_email), "sari@mail.id");
        type(daftar.findViewById(R.id.edt_password), "sari123");
        type(daftar.findViewById(R.id.edt_referral), "Budi");
        click(daftar.findViewById(R.id.btn_register));
        // tunggu keeps settling, because the sign-up reply arrives on another thread.
        Activity verifikasi = tunggu();
        // The code comes from the first recorded SMS request; each of its four digits is typed
        // into its own box, edt1 to edt4.
        String kode = (String) server.sms.get(0).get("kode_otp");
        int[] kotak = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4};
        for (int i = 0; i < 4; i++) {
            type(verifikasi.findViewById(kotak[i]), kode.substring(i, i + 1));
        }
        assertEquals(Arrays.asList("Referral : sari"), baca("Kuis/key-budi").getValue(Kuis.class).getSumberPoin());

        Activity layar = bukaAdmin(R.id.fab_referral);
        View kartu = ((RecyclerView) layar.findViewById(R.id.recyclerView)).getChildAt(0);
        click(kartu.findViewById(R.id.btn_hide));
        String teks = String.join("\n", texts(kartu));
        assertTrue(teks, teks.contains("Nama : Budi") && teks.contains("Total : 1") && teks.contains("Jumlah Referral Minggu Ini : 1"));
        assertTrue(teks, teks.contains("1. Sari\n HP : 081222") && teks.contains("Tanggal Masuk : " + hariIni));

        click(((RecyclerView) kartu.findViewById(R.id.rv_list)).getChildAt(0));
        Activity toko = follow();
        assertTrue(toko instanceof ListItemActivity);
        assertEquals("Sari", ((TextView) toko.findViewById(R.id.txt_nama_merchant)).getText().toString());
        // Verifying from the shop page sets the entry's status to "1" and its verification date to
        // today in Budi's record.
        click(toko.findViewById(R.id.btn_verif));
        jawab(DialogInterface.BUTTON_POSITIVE);
        Referral ref = baca("Referral/key-budi").getValue(Referral.class);
        assertEquals(Arrays.asList("1"), ref.getStatus());
        assertEquals(Arrays.asList(hariIni), ref.getTanggalVerifikasi());
    }

    @Test
    public void verifikasiReferral() {
        // Three unchecked entries: the first is verified ("1"), the second rejected ("2"), and the
        // third is rejected ("2") because no merchant record exists for it. All three end with
        // sudahCek "1" and today's date.
        referral(0, "0", "0", "0");
        Activity layar = bukaAdmin(R.id.fab_referral);
        View kartu = ((RecyclerView) layar.findViewById(R.id.recyclerView)).getChildAt(0);
        click(kartu.findViewById(R.id.btn_hide));
        RecyclerView baris = kartu.findViewById(R.id.rv_list);

        click(baris.getChildAt(0).findViewById(R.id.btn_verif));
        assertEquals("Verifikasi Merchant Ini ?", latestDialogText().split("\n")[0]);
        jawab(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, baris.getChildAt(0).findViewById(R.id.btn_sudah_verif).getVisibility());
        click(baris.getChildAt(1).findViewById(R.id.btn_tolak));
        jawab(DialogInterface.BUTTON_POSITIVE);
        assertEquals(View.VISIBLE, baris.getChildAt(1).findViewById(R.id.btn_sudah_tolak).getVisibility());
        // The third referred merchant has no shop any more: opening it rejects the entry.
        click(baris.getChildAt(2));
        assertTrue(ShadowToast.showedToast("Merchant Ini Sudah Tidak Tersedia."));

        Referral ref = baca("Referral/key-budi").getValue(Referral.class);
        assertEquals(Arrays.asList("1", "2", "2"), ref.getStatus());
        assertEquals(Arrays.asList("1", "1", "1"), ref.getSudahCek());
        assertEquals(Arrays.asList(hariIni, hariIni, hariIni), ref.getTanggalVerifikasi());
    }

    @Test
    public void withdrawReferral() {
        // Four entries, three verified and one rejected, with 1 already withdrawn, so the card
        // shows Belum WD 3 - 1 = 2.
        referral(1, "1", "1", "1", "2");
        Activity layar = bukaAdmin(R.id.fab_referral);
        View kartu = ((RecyclerView) layar.findViewById(R.id.recyclerView)).getChildAt(0);
        click(kartu.findViewById(R.id.btn_hide));
        String teks = String.join("\n", texts(kartu));
        assertTrue(teks, teks.contains("Total : 4\nVerif : 3\nTolak : 1\nSudah WD : 1\nBelum WD : 2"));

        click(kartu.findViewById(R.id.btn_wd));
        EditText jumlah = ShadowDialog.getLatestDialog().findViewById(R.id.et_post);
        // Refused inputs are an empty field, 3 (more than the 2 left) and 99999999999 (larger than
        // any int); each sets an error, keeps the dialog open and leaves jumlahWd at 1.
        String[][] ditolak = {{"", "Jumlah Harus Diisi"}, {"3", "Melebihi Batas Yang Bisa WD"}, {"99999999999", "Melebihi Batas Yang Bisa WD"}};
        for (String[] isi : ditolak) {
            type(jumlah, isi[0]);
            click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
            assertEquals(isi[1], String.valueOf(jumlah.getError()));
            assertTrue(ShadowDialog.getLatestDialog().isShowing());
            assertEquals(1, baca("Referral/key-budi").getValue(Referral.class).getJumlahWd());
        }
        // 2 is within the limit, so jumlahWd becomes 1 + 2 = 3.
        type(jumlah, "2");
        click(ShadowDialog.getLatestDialog().findViewById(R.id.bt_submit));
        assertEquals(3, baca("Referral/key-budi").getValue(Referral.class).getJumlahWd());
        assertTrue(ShadowToast.showedToast("Berhasil !"));
    }

    @Test
    public void peringkatPoin() {
        // The points ranking starts empty, with a notice and the list GONE. Records written while
        // it is open appear at once, ranked by remaining points: bayu 12, cici 7, ani 3. Ani's
        // total of 9 is more than cici's 7, yet she is ranked third.
        Activity layar = bukaAdmin(R.id.fab_poin);
        RecyclerView peringkat = layar.findViewById(R.id.recyclerView);
        assertTrue(screenText(layar).contains("Belum Ada Data Poin"));
        assertEquals(View.GONE, peringkat.getVisibility());

        tulis("Kuis/key-a", new Kuis("key-a", 9, 3, 6, daftar(hariIni), new ArrayList<>(Arrays.asList(9)), daftar("Daily"), "A", "ani", "0811"));
        tulis("Kuis/key-b", new Kuis("key-b", 12, 12, 0, daftar(hariIni), new ArrayList<>(Arrays.asList(12)), daftar("Daily"), "B", "bayu", "0812"));
        tulis("Kuis/key-c", new Kuis("key-c", 7, 7, 0, daftar(hariIni), new ArrayList<>(Arrays.asList(7)), daftar("Daily"), "C", "cici", "0813"));
        assertFalse(screenText(layar).contains("Belum Ada Data Poin"));
        assertEquals(Arrays.asList("1. bayu", "12 Poin", "2. cici", "7 Poin", "3. ani", "3 Poin"), texts(peringkat));
    }

    // ---- helpers ----

    /** From the app's start to the screen it settles on. */
    private static Activity mulai() {
        // follow() is called until it returns null; the last activity it returned is the screen
        // the user lands on.
        Activity shown = start(SplashScreenActivity.class);
        for (Activity next = follow(); next != null; next = follow()) {
            shown = next;
        }
        return shown;
    }

    /** Signs in on a login screen (user or admin) with the fixture password and gives the screen it opens. */
    private static Activity masuk(Activity login, String username) {
        // The password is username + "123", matching the hash pengguna stores.
        type(login.findViewById(R.id.edt_username), username);
        type(login.findViewById(R.id.edt_password), username + "123");
        click(login.findViewById(R.id.btn_login));
        return follow();
    }

    /** The screen the app opens once the replacement server has answered on its own thread. */
    private static Activity tunggu() {
        // Up to 30 settle rounds are tried; null is returned if no activity started in that time.
        Activity next = follow();
        for (int i = 0; next == null && i < 30; i++) {
            settle();
            next = follow();
        }
        return next;
    }

    private static Activity admin() {
        // Creates an account with level "admin" and signs in through LoginAdminActivity, which
        // returns the main screen.
        pengguna("admin", "Admin", "081200", "admin", "Google", "Pixel");
        return masuk(start(LoginAdminActivity.class), "admin");
    }

    /** An admin list opened from the main screen's Profil tab. */
    private static Activity bukaAdmin(int fab) {
        // Signs in as admin, taps the given fab on the Profil tab and returns the list screen it
        // opens.
        click(tab(admin(), R.id.nav_profil, ProfilFragment.class).findViewById(fab));
        return follow();
    }

    private static View tab(Activity main, int menu, Class<? extends Fragment> halaman) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(menu);
        settle();
        for (Fragment f : ((AppCompatActivity) main).getSupportFragmentManager().getFragments()) {
            if (halaman.isInstance(f)) {
                return f.getView();
            }
        }
        return null;
    }

    private static void pengguna(String username, String nama, String hp, String level, String merk, String model) {
        // Every user gets level as given, fixed filler fields and the hash of username + "123".
        // merk and model may be null, as daftarPenggunaTanpaMerk needs.
        User user = new User("-", username, "-", level, "1", "-", "", "-", nama, "-", "100", hp, username + "@mail.id",
                "-", "-", "2024-01-01", "0", "1", "1", HashPassword.generatePassword(username + "123"));
        user.setKey("key-" + username);
        user.setMerkHp(merk);
        user.setModelHp(model);
        tulis("User/key-" + username, user);
    }

    /** Budi's Referral record with one referred merchant (without a shop) per status. */
    private void referral(int jumlahWd, String... status) {
        // Each status gets key "key-ref<i>", name "Ref <i>" and phone "08130<i>", and no merchant
        // record is written for these keys. Every list is sized to status.length, so the record's
        // parallel lists line up.
        ArrayList<String> key = new ArrayList<>(), nama = new ArrayList<>(), hp = new ArrayList<>();
        for (int i = 0; i < status.length; i++) {
            key.add("key-ref" + i);
            nama.add("Ref " + i);
            hp.add("08130" + i);
        }
        ArrayList<String> belum = new ArrayList<>(Collections.nCopies(status.length, "-"));
        tulis("Referral/key-budi", new Referral("key-budi", "Budi", "budi", "081211", key, nama, nama, nama, belum,
                new ArrayList<>(Arrays.asList(status)), new ArrayList<>(Collections.nCopies(status.length, hariIni)),
                new ArrayList<>(belum), hp, new ArrayList<>(Collections.nCopies(status.length, "1")), jumlahWd));
    }

    private static ArrayList<String> daftar(String isi) {
        // An ArrayList with one element, the list type the model constructors are given here.
        return new ArrayList<>(Collections.singletonList(isi));
    }

    private static String poin(View iklan) {
        // The three counters joined by spaces, e.g. "15 13 2" after the daily credit in
        // halamanPoin.
        return ((TextView) iklan.findViewById(R.id.txt_poin)).getText() + " " + ((TextView) iklan.findViewById(R.id.txt_poin_in)).getText()
                + " " + ((TextView) iklan.findViewById(R.id.txt_poin_out)).getText();
    }

    private static ArrayList<String> nama(RecyclerView daftar) {
        // Reads txt_nama from each attached row in order.
        ArrayList<String> out = new ArrayList<>();
        for (int i = 0; i < daftar.getChildCount(); i++) {
            out.add(((TextView) daftar.getChildAt(i).findViewById(R.id.txt_nama)).getText().toString());
        }
        return out;
    }

    private static void jawab(int tombol) {
        // The latest dialog must be an androidx AlertDialog, or the cast fails; tombol is one of
        // the DialogInterface button constants.
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(tombol));
    }

    /** What a pull on the list ends in: the refresh listener the screen set. */
    private static void tulis(String path, Object value) {
        // A null value deletes the node; settle() lets the write land before the caller continues.
        FirebaseDatabase.getInstance().getReference().child(path).setValue(value);
        settle();
    }

    private static DataSnapshot baca(String path) {
        DataSnapshot[] hasil = new DataSnapshot[1];
        // The callback keeps the whole snapshot, so callers can use exists(), getValue or
        // getChildren; the result is null if the callback has not run by the time settle()
        // returns.
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot snapshot) {
                hasil[0] = snapshot;
            }

            @Override
            public void onCancelled(@NonNull DatabaseError error) {
            }
        });
        settle();
        return hasil[0];
    }
}
