/*
 * End-to-end Robolectric tests of the member section: each test starts the app at its splash
 * screen, moves through real screens by clicking view ids, and then checks both the UI and what
 * reached the replacement server's lists or the Firebase database. Accounts are seeded with
 * akunDMall before navigation, and most tests enter the member section through mulai, masukDMall,
 * bukaMall and ikuti in that order. Server replies arrive as chains of callbacks, so tunggu and
 * ikuti pump the looper repeatedly instead of settling once. The server field and the start,
 * follow, settle, click and type calls come from the inherited base class.
 */
package id.calvatra.dkhalifah.dka;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.appcompat.app.AppCompatActivity;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import com.google.android.material.navigation.NavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.junit.Test;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.awt.image.BufferedImage;
import java.io.File;
import java.util.List;
import java.util.Map;
import java.util.function.BooleanSupplier;

import javax.imageio.ImageIO;

import id.calvatra.dkhalifah.AppTestBase;
import id.calvatra.dkhalifah.R;
import id.calvatra.dkhalifah.SplashScreenActivity;
import id.calvatra.dkhalifah.dka.auth.LoginActivity;
import id.calvatra.dkhalifah.dka.auth.RegisterActivity;
import id.calvatra.dkhalifah.dka.fragment.DepositFragment;
import id.calvatra.dkhalifah.dka.fragment.DkMarketFragment;
import id.calvatra.dkhalifah.dka.fragment.JaringanFragment;
import id.calvatra.dkhalifah.dka.fragment.ProfilFragment;
import id.calvatra.dkhalifah.dka.fragment.RegisterFragment;
import id.calvatra.dkhalifah.dka.fragment.TransaksiFragment;
import id.calvatra.dkhalifah.dka.fragment.WithdrawFragment;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

/**
 * The member section's entry, member sign-in and sign-up, sign-up through a referral link, registering a
 * downline, the member profile and the drawer, from the app's start against the replacements in stubs/. Seed members
 * (stubs/seed/server.json): budi/budi123 id 100001 active ("2"), sari/sari123 id 100002 with incomplete data ("1").
 */
@Config(qualifiers = "w411dp-h820dp") // a phone tall enough for every drawer item
public class MemberSectionTest extends AppTestBase {

    // ---- Entering the member section ----

    @Test
    public void mallTanpaLoginDMallMembukaIntroLaluLogin() {
        // With no member session and no app-level sign-in, the Mall tab leads to the intro screen,
        // and its button opens the app-level LoginActivity rather than the member one in the auth
        // package. The two classes share a simple name, so the class names are compared in full.
        Activity main = mulai();
        click(main.findViewById(R.id.nav_mall));
        Activity intro = follow();
        assertTrue(intro instanceof DkIntroActivity);
        click(intro.findViewById(R.id.btn_masuk));
        assertEquals(id.calvatra.dkhalifah.LoginActivity.class.getName(), nextStarted().getComponent().getClassName());
    }

    /**
     * Covers both refusals at the member entry, no network and the maintenance flag. Each one
     * shows a dialog whose positive button returns to the main screen.
     */
    @Test
    public void tanpaKoneksiAtauMaintenanceDialogKembaliKeMainScreen() {
        akunDMall("k-andi", "andi", "andi123", null);
        Activity main = masukDMall(mulai(), "andi", "andi123");
        // The current network info is kept so that the second half of the test can restore
        // connectivity before it checks maintenance.
        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        bukaMall(main);
        assertEquals("Koneksi Tidak Ditemukan !", pesanDialog());
        tombolDialog(AlertDialog.BUTTON_POSITIVE);
        main = follow();
        assertTrue(main instanceof id.calvatra.dkhalifah.MainActivity);

        shadowOf(cm).setActiveNetworkInfo(online);
        // Maintenance is switched on through the VersiDK node of the database, which the entry
        // reads once it is online again.
        db("VersiDK").child("isMaintenance").setValue(true);
        bukaMall(main);
        assertEquals("Halaman ini sedang dalam perbaikan/pengembangan.", pesanDialog());
        tombolDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(follow() instanceof id.calvatra.dkhalifah.MainActivity);
    }

    // ---- Member sign-in (and the stored session on the next entry) ----

    @Test
    public void loginMember() {
        akunDMall("k-andi", "andi", "andi123", null);
        Activity main = masukDMall(mulai(), "andi", "andi123");
        bukaMall(main);
        // ikuti rather than follow, because the entry starts its next screen only after the server
        // has answered.
        Activity login = ikuti();
        assertTrue(login instanceof LoginActivity);

        type(login.findViewById(R.id.edt_username), "budi");
        type(login.findViewById(R.id.edt_password), "salah");
        click(login.findViewById(R.id.btn_login));
        // The toast appears after an asynchronous login reply, so it is awaited first. The
        // activity must not finish on a failed login.
        tunggu(() -> ShadowToast.showedToast("Login Gagal : failed"));
        assertTrue(ShadowToast.showedToast("Login Gagal : failed"));
        assertFalse(login.isFinishing());

        type(login.findViewById(R.id.edt_password), "budi123");
        click(login.findViewById(R.id.btn_login));
        Activity member = ikuti();
        assertTrue(member instanceof MainActivity);
        assertEquals("Budi Santoso", namaDiDrawer(member));

        // The drawer's logout returns to the main screen and keeps the member session: the next entry skips sign-in.
        klikMenu(member, "Keluar");
        // follow returns the main screen after logout. Because the member session is kept, a
        // second entry opens the member MainActivity directly, with no LoginActivity in between.
        bukaMall(follow());
        assertTrue(ikuti() instanceof MainActivity);
    }

    // ---- Member sign-up ----

    @Test
    public void daftarMemberDariLoginMember() {
        // Reaches the member sign-up from the member login, after signing in the seeded app
        // account k-dewi, which has no member link.
        Activity daftar = bukaDaftarMember();
        isiForm(daftar, "3201000000000077", "andi@example.com", "andim", "081300000077");
        isi(daftar, R.id.edt_nama_rekening, "Rina Kartika");
        isi(daftar, R.id.edt_referral, "budi");
        isi(daftar, R.id.edt_introducer, "budi");
        click(daftar.findViewById(R.id.paket_gold));
        // The gold package sets Rp1.000.000,00, and each fab press moves the amount by Rp100.000.
        // Two increments and one decrement give 1,000,000 + 200,000 - 100,000 = 1,100,000.
        assertEquals("Rp1.000.000,00", teks(daftar, R.id.txt_jumlah_ev));
        click(daftar.findViewById(R.id.fab_tambah));
        click(daftar.findViewById(R.id.fab_tambah));
        click(daftar.findViewById(R.id.fab_kurang));
        assertEquals("Rp1.100.000,00", teks(daftar, R.id.txt_jumlah_ev));
        click(daftar.findViewById(R.id.btn_daftar));
        // The success dialog comes after the server chain finishes, so its text is awaited before
        // it is read.
        tunggu(() -> latestDialogText() != null);
        assertEquals("Anda Berhasil Mendaftar.", pesanDialog());

        // The new member's row is found through the user id the server assigned to the chosen
        // username.
        Map<String, Object> user = satu(server.users, "username", "andim");
        long id = (Long) user.get("id");
        Map<String, Object> m = satu(server.members, "memberID", id);
        // The referral username is resolved to the seeded member's id and stored as a Long. The
        // introducer is stored as the same id in text form, and ev_join as a string.
        assertEquals("3", m.get("status_member"));
        assertEquals(100001L, m.get("referalID"));
        assertEquals("100001", m.get("introducer"));
        assertEquals("gold", m.get("paket_class"));
        assertEquals("1100000", m.get("ev_join"));
        // The asset row is written later in the chain, so it is awaited. Its rupiah equals the
        // chosen amount, and its asset is 1,100,000 / 1,000 = 1100.
        tunggu(() -> satu(server.aset, "memberID", id) != null);
        assertEquals(1100000L, satu(server.aset, "memberID", id).get("rupiah"));
        assertEquals(1100L, satu(server.aset, "memberID", id).get("asset"));
        // The app-level account that was signed in when the sign-up started (k-dewi) is linked to
        // the new member through its dkId.
        assertEquals(id, Long.parseLong(baca(db("User").child("k-dewi"), User.class).getDkId()));

        // The negative button carries on into the member section, where the unpaid activation fee
        // equals the chosen amount.
        tombolDialog(AlertDialog.BUTTON_NEGATIVE);
        Activity member = ikuti();
        assertTrue(member instanceof MainActivity);
        assertEquals("Rina Kartika", namaDiDrawer(member));
        tunggu(() -> screenText(member).contains("Akun Anda Masih Belum Aktif"));
        assertTrue(screenText(member).contains("Biaya Aktivasi Anda : Rp1.100.000,00"));
    }

    /**
     * Covers the form's own checks first and then the server's refusals. Each refused value is
     * replaced by a good one, so every later submission differs in a single field.
     */
    @Test
    public void daftarMemberDitolakFormDanServer() {
        Activity daftar = bukaDaftarMember();
        View tombol = daftar.findViewById(R.id.btn_daftar);
        isiForm(daftar, "3201000000000077", "andi@example.com", "andim", "081300000077");
        isi(daftar, R.id.edt_nama_rekening, "Rina Kartika");
        // The submit button stays disabled until referral and introducer are filled, even though
        // every other field is already valid.
        assertFalse(tombol.isEnabled());
        isi(daftar, R.id.edt_referral, "budi");
        isi(daftar, R.id.edt_introducer, "budi");
        assertTrue(tombol.isEnabled());

        // Each of these entries disables the button and sets an error on the edited field itself.
        assertEquals("Password Tidak Sesuai", isiDitolak(daftar, R.id.edt_password2, "lain123", R.id.edt_password2));
        assertEquals("Username Tidak Boleh Ada Spasi", isiDitolak(daftar, R.id.edt_username, "andi m", R.id.edt_username));
        assertEquals("Format Email Salah", isiDitolak(daftar, R.id.edt_email, "andi@", R.id.edt_email));
        assertEquals("Referral Tidak Boleh Kosong", isiDitolak(daftar, R.id.edt_referral, "", R.id.edt_referral));
        // Restoring all four values must enable the button again before anything is submitted to
        // the server.
        isi(daftar, R.id.edt_password2, "rahasia1");
        isi(daftar, R.id.edt_username, "andim");
        isi(daftar, R.id.edt_email, "andi@example.com");
        isi(daftar, R.id.edt_referral, "budi");
        assertTrue(tombol.isEnabled());

        // Three decrements leave Rp100.000,00, and that amount is sent with every refused
        // submission that follows.
        for (int i = 0; i < 3; i++) {
            click(daftar.findViewById(R.id.fab_kurang));
        }
        assertEquals("Rp100.000,00", teks(daftar, R.id.txt_jumlah_ev));

        // The first four replacements duplicate seeded data (NIK, email, username). The last two
        // name a referral or introducer the server does not know.
        assertEquals("NIK Telah Terdaftar", kirimDitolak(daftar, R.id.edt_nik, "3201000000000001", "3201000000000077"));
        assertEquals("Email Telah Terdaftar!", kirimDitolak(daftar, R.id.edt_email, "budi@example.com", "andi@example.com"));
        assertEquals("Username Sudah Terpakai!", kirimDitolak(daftar, R.id.edt_username, "sari", "andim"));
        assertEquals("Referral Tidak Ditemukan", kirimDitolak(daftar, R.id.edt_referral, "tidakada", "budi"));
        assertEquals("Introducer Tidak Ditemukan", kirimDitolak(daftar, R.id.edt_introducer, "tidakada", "budi"));
        // sari's account is not active yet: neither as referral nor as introducer
        assertTrue(kirimToast(daftar, R.id.edt_referral, "sari", "budi", "Akun User Referral Anda Belum Aktif!"));
        // None of the refused submissions created a user or an asset row, so both lists keep their
        // seeded sizes.
        assertTrue(kirimToast(daftar, R.id.edt_introducer, "sari", "budi", "Akun User Introducer Anda Belum Aktif!"));
        assertEquals(2, server.users.size());
        assertEquals(1, server.aset.size());
    }

    // ---- Sign-up through the referral link that a member's profile shares ----

    @Test
    public void daftarLewatLinkReferralDariProfil() {
        // The dkId links this app account to the seeded member, so the member entry skips member
        // sign-in.
        akunDMall("k-budi", "budid", "budi123", "100001");
        Activity member = masukBagianMember("budid", "budi123");
        // The referral link is filled in after a server reply, so it is awaited before being read.
        tunggu(() -> teks(member, R.id.txt_referral).length() > 0);
        String link = teks(member, R.id.txt_referral);

        // Another phone, without any session, is opened by the link.
        RuntimeEnvironment.getApplication().getSharedPreferences("DKhalifahPref", Context.MODE_PRIVATE).edit().clear().commit();
        // Drains the recorded activity starts, so that the next ikuti sees only what the
        // link-opened splash starts.
        while (nextStarted() != null) {
            // the first phone's screens are not this phone's
        }
        // The splash is started as an ACTION_VIEW of the referral link, the way a tapped link
        // opens the app.
        start(SplashScreenActivity.class, new Intent(RuntimeEnvironment.getApplication(), SplashScreenActivity.class)
                .setAction(Intent.ACTION_VIEW).setData(Uri.parse(link)));
        Activity daftar = ikuti();
        assertTrue(daftar instanceof RegisterReferralActivity);
        // The referrer's id arrives from the link into the introducer field, which is then locked.
        EditText referrer = daftar.findViewById(R.id.edt_introducer);
        assertEquals("100001", referrer.getText().toString());
        assertFalse(referrer.isEnabled());

        isiForm(daftar, "3201000000000088", "rina@example.com", "rina", "081300000088");
        click(daftar.findViewById(R.id.btn_daftar));
        tunggu(() -> latestDialogText() != null);
        assertEquals("Berhasil Mendaftarkan User Baru", pesanDialog());

        // Referral and introducer both come from the link. The new member waits for payment with
        // status "3".
        Map<String, Object> m = satu(server.members, "memberID", (Long) satu(server.users, "username", "rina").get("id"));
        assertEquals(100001L, m.get("referalID"));
        assertEquals("100001", m.get("introducer"));
        assertEquals("3", m.get("status_member"));
        // Member ids are zero-padded to six digits for the User and Merchant keys, so an id of 42
        // would give "000042". Six-digit ids such as 100003 stay unchanged.
        String key = String.format("%06d", (Long) m.get("memberID"));
        User dmall = baca(db("User").child(key), User.class);
        assertEquals("rina", dmall.getUsername());
        assertEquals("100001", dmall.getReferalID());
        assertEquals(key, dmall.getDkId());
        assertEquals("Rina Kartika", baca(db("Merchant").child(key), Merchant.class).getNamaMerchant());
        // The SMS goes out after the dialog, so it is awaited. It is sent to the new member's
        // phone and mentions the transfer.
        tunggu(() -> !server.sms.isEmpty());
        assertEquals("081300000088", server.sms.get(0).get("nohp"));
        assertTrue(((String) server.sms.get(0).get("pesan")).contains("transfer senilai"));

        tombolDialog(AlertDialog.BUTTON_POSITIVE);
        assertTrue(follow() instanceof id.calvatra.dkhalifah.MainActivity);
    }

    // ---- Registering a downline ----

    @Test
    public void daftarkanDownline() {
        // Registers a downline from the active member's drawer; the form is the fragment's view
        // inside the member screen.
        akunDMall("k-budi", "budid", "budi123", "100001");
        Activity member = masukBagianMember("budid", "budi123");
        klikMenu(member, "Registrasi Baru");
        View form = fragmen(member).getView();
        isiForm(form, "3201000000000099", "tono@example.com", "tono", "081300000099");
        click(form.findViewById(R.id.paket_silver));
        assertEquals("Rp500.000,00", teks(form, R.id.txt_jumlah_ev));
        // Switching back from silver to reguler sets the amount that is later stored as 200,000
        // rupiah.
        click(form.findViewById(R.id.paket_reguler));

        // The downline form's introducer may stay empty, so "" is put back after each refusal, and
        // the member is saved with "-" as introducer.
        assertEquals("Introducer Tidak Ditemukan", kirimDitolak(form, R.id.edt_introducer, "tidakada", ""));
        assertTrue(kirimToast(form, R.id.edt_introducer, "sari", "", "Akun User Introducer Anda Belum Aktif!"));
        // The refusals added no user to the seeded two.
        assertEquals(2, server.users.size());
        click(form.findViewById(R.id.btn_daftar));
        tunggu(() -> latestDialogText() != null && latestDialogText().contains("Berhasil"));
        assertEquals("Berhasil Mendaftarkan User Baru", pesanDialog());

        Map<String, Object> m = satu(server.members, "memberID", (Long) satu(server.users, "username", "tono").get("id"));
        assertEquals(100001L, m.get("referalID"));
        assertEquals("-", m.get("introducer"));
        assertEquals(200000L, satu(server.aset, "memberID", m.get("memberID")).get("rupiah"));
        String key = String.format("%06d", (Long) m.get("memberID"));
        // In this flow the User node's referalID holds the sponsor's app username, while the
        // referral-link flow above stores the member id there.
        assertEquals("budid", baca(db("User").child(key), User.class).getReferalID());
        assertNotNull(baca(db("Merchant").child(key), Merchant.class));
        tunggu(() -> !server.sms.isEmpty());
        assertEquals("081300000099", server.sms.get(0).get("nohp"));
    }

    /**
     * Links an existing app account to the new downline instead of creating one. Linking needs a
     * credential check on the form that succeeds.
     */
    @Test
    public void daftarkanDownlineDenganAkunDMallYangAda() {
        akunDMall("k-budi", "budid", "budi123", "100001");
        akunDMall("k-tono", "tono", "tono123", null);
        Activity member = masukBagianMember("budid", "budi123");
        klikMenu(member, "Registrasi Baru");
        View form = fragmen(member).getView();
        isiForm(form, "3201000000000099", "tono@example.com", "tonom", "081300000099");
        // Choosing the existing-account option makes the credentials required, so submitting
        // without them only toasts.
        click(form.findViewById(R.id.rb_sudah));
        click(form.findViewById(R.id.btn_daftar));
        assertTrue(ShadowToast.showedToast("Anda Belum Memasukkan Data Akun DMall"));

        isi(form, R.id.edt_userdmall, "tono");
        isi(form, R.id.edt_passdmall, "salah");
        click(form.findViewById(R.id.btn_login));
        // Three checks in turn: wrong password, an account that is already linked to a member, and
        // an account that may be linked.
        assertEquals("Data Yang Anda Input Salah", teks(form, R.id.txt_cek));
        isi(form, R.id.edt_userdmall, "budid");
        isi(form, R.id.edt_passdmall, "budi123");
        click(form.findViewById(R.id.btn_login));
        assertEquals("Akun DMall Yang Anda Masukkan Sudah Dikaitkan", teks(form, R.id.txt_cek));
        isi(form, R.id.edt_userdmall, "tono");
        isi(form, R.id.edt_passdmall, "tono123");
        click(form.findViewById(R.id.btn_login));
        assertEquals("Berhasil Konek Akun DMall", teks(form, R.id.txt_cek));

        click(form.findViewById(R.id.btn_daftar));
        tunggu(() -> latestDialogText() != null && latestDialogText().contains("Berhasil"));
        // The server user row records the linked account's key in fb_key, and that account gets
        // the new member id and status "3".
        long id = (Long) satu(server.users, "username", "tonom").get("id");
        assertEquals("k-tono", satu(server.users, "username", "tonom").get("fb_key"));
        User tono = baca(db("User").child("k-tono"), User.class);
        assertEquals(id, Long.parseLong(tono.getDkId()));
        assertEquals("3", tono.getStatus_member());
    }

    // ---- The member profile by status; a DMall user linked to a member enters directly ----

    @Test
    public void akunDMallTertautMasukKeProfilMemberAktif() {
        // The seeded active member, entered through a linked app account, sees the profile without
        // the completion form ll_data.
        akunDMall("k-budi", "budid", "budi123", "100001");
        Activity member = masukBagianMember("budid", "budi123");
        assertTrue(member instanceof MainActivity);
        assertEquals("Budi Santoso", namaDiDrawer(member));
        // The bank data arrives last, so waiting for the bank name ensures the other profile
        // fields are filled too.
        tunggu(() -> teks(member, R.id.txt_nama_bank).equals("BNI"));
        assertEquals("budi", teks(member, R.id.txt_username));
        assertEquals("100001", teks(member, R.id.txt_member_id));
        assertEquals("Paket : gold", teks(member, R.id.txt_paket));
        assertEquals("0000000001", teks(member, R.id.txt_nomor_rek));
        assertEquals(View.GONE, member.findViewById(R.id.ll_data).getVisibility());

        String link = teks(member, R.id.txt_referral);
        // The link's "link" query parameter is itself a URI whose last path segment is the member
        // id, hence the nested parse.
        assertEquals("100001", Uri.parse(Uri.parse(link).getQueryParameter("link")).getLastPathSegment());
        click(member.findViewById(R.id.btn_copy));
        ClipboardManager clip = (ClipboardManager) member.getSystemService(Context.CLIPBOARD_SERVICE);
        assertEquals(link, clip.getPrimaryClip().getItemAt(0).getText().toString());
        // Drains earlier starts so that nextStarted returns the share intent itself.
        while (nextStarted() != null) {
            // only what the share button starts
        }
        click(member.findViewById(R.id.btn_share));
        Intent share = nextStarted();
        assertEquals(Intent.ACTION_SEND, share.getAction());
        assertEquals(link, share.getStringExtra(Intent.EXTRA_TEXT));
    }

    /**
     * A non-active bank row is put before the seeded one, and the package is removed. The profile
     * must still show the active bank, and the package dialog shows an empty package.
     */
    @Test
    public void profilBankAktifDanUpgradeTanpaPaket() {
        server.banks.add(0, Map.of("id", 2L, "user_id", 100001L, "nama_bank", "BCA", "nomor_rekening", "0000000002",
                "nama_rekening", "Budi Santoso", "status", "nonaktif"));
        satu(server.members, "memberID", 100001L).remove("paket_class");
        akunDMall("k-budi", "budid", "budi123", "100001");
        Activity member = masukBagianMember("budid", "budi123");
        tunggu(() -> teks(member, R.id.txt_nomor_rek).startsWith("0"));
        assertEquals("BNI", teks(member, R.id.txt_nama_bank));
        click(member.findViewById(R.id.btn_paket));
        assertEquals("Paket Anda - ", ((TextView) ShadowDialog.getLatestDialog().findViewById(R.id.txt_paket)).getText().toString());
    }

    @Test
    public void profilLengkapiDataBayarDanUploadBukti() throws Exception {
        // The admin token is set so that the notification sent after the upload can be matched to
        // it.
        db("Versi").child("token").setValue("token-admin");
        akunDMall("k-sari", "sarid", "sari123", "100002");
        Activity member = masukBagianMember("sarid", "sari123");

        // "1": the completion form, saved with updateUser and tambahAset
        tunggu(() -> member.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        assertEquals("Sari Lestari", teks(member, R.id.edt_nama));
        assertEquals("sari@example.com", teks(member, R.id.edt_email));
        isi(member, R.id.edt_nik, "3201000000000002");
        isi(member, R.id.edt_bank, "BRI");
        isi(member, R.id.edt_rekening, "1112223334");
        click(member.findViewById(R.id.paket_silver));
        click(member.findViewById(R.id.btn_daftar));

        // "3": the amount due, and the transfer proof through the cropper
        tunggu(() -> screenText(member).contains("Akun Anda Masih Belum Aktif"));
        // m and aset are the very maps held in the server's lists, so later checks on them see the
        // upload's writes without a second lookup.
        Map<String, Object> m = satu(server.members, "memberID", 100002L);
        assertEquals("3", m.get("status_member"));
        assertEquals("3201000000000002", m.get("no_ktp"));
        assertEquals("silver", m.get("paket_class"));
        assertEquals("1112223334", satu(server.banks, "user_id", 100002L).get("nomor_rekening"));
        Map<String, Object> aset = satu(server.aset, "memberID", 100002L);
        // The silver package, seen earlier as Rp500.000,00, becomes the asset row's rupiah and the
        // activation fee shown on screen.
        assertEquals(500000L, aset.get("rupiah"));
        assertTrue(teks(member, R.id.txt_bayar).startsWith("Biaya Aktivasi Anda : Rp500."));
        tunggu(() -> !server.sms.isEmpty());
        assertEquals("081200000002", server.sms.get(0).get("nohp"));

        // The upload image opens a cropper activity. A real 40x30 PNG is written to a temp file so
        // that the cropper has a decodable image.
        click(member.findViewById(R.id.img_upload));
        Activity crop = follow();
        File foto = File.createTempFile("bukti", ".png");
        ImageIO.write(new BufferedImage(40, 30, BufferedImage.TYPE_INT_RGB), "png", foto);
        // The file is delivered as the cropper's answer to its image GET_CONTENT request. The
        // cropper's own result is then handed back to the member screen under the intent that
        // started the cropper.
        shadowOf(crop).receiveResult(new Intent(Intent.ACTION_GET_CONTENT).setType("image/*"), Activity.RESULT_OK, new Intent().setData(Uri.fromFile(foto)));
        settle();
        shadowOf(member).receiveResult(crop.getIntent(), shadowOf(crop).getResultCode(), shadowOf(crop).getResultIntent());
        settle();
        click(member.findViewById(R.id.btn_upload_bukti));
        tunggu(() -> latestDialogText() != null && latestDialogText().contains("Foto"));
        assertEquals("Foto Berhasil Diupload !", pesanDialog());
        // The upload marks the asset row with status "3" and a file, and moves the member to
        // status "4".
        assertEquals("3", aset.get("status"));
        assertNotNull(aset.get("file"));
        assertEquals("4", m.get("status_member"));
        // The admin notification is sent asynchronously and goes to the token set at the start.
        tunggu(() -> !server.notifications.isEmpty());
        assertEquals("token-admin", server.notifications.get(0).get("token"));

        // "4": waiting for the admin, also when the member section is entered again
        tombolDialog(AlertDialog.BUTTON_POSITIVE);
        // Status "4" must survive leaving and re-entering: the waiting screen returns, with the
        // upload button gone and the image disabled.
        tunggu(() -> screenText(member).contains("Sedang Menunggu Verifikasi Admin"));
        klikMenu(member, "Keluar");
        bukaMall(follow());
        Activity lagi = ikuti();
        tunggu(() -> screenText(lagi).contains("Sedang Menunggu Verifikasi Admin"));
        assertEquals(View.GONE, lagi.findViewById(R.id.btn_upload_bukti).getVisibility());
        assertFalse(lagi.findViewById(R.id.img_upload).isEnabled());
    }

    // ---- The drawer ----

    @Test
    public void drawerMemberAktifMembukaSetiapMenu() {
        akunDMall("k-budi", "budid", "budi123", "100001");
        Activity member = masukBagianMember("budid", "budi123");
        // Each row holds the drawer title, the expected action bar title and the expected fragment
        // class. Only Profil shows a title different from its menu item.
        Object[][] menu = {{"Market", "Market", DkMarketFragment.class}, {"Jaringan", "Jaringan", JaringanFragment.class},
                {"Registrasi Baru", "Registrasi Baru", RegisterFragment.class}, {"Transaksi", "Transaksi", TransaksiFragment.class},
                {"Deposit", "Deposit", DepositFragment.class}, {"Withdraw", "Withdraw", WithdrawFragment.class},
                {"Profil", "Dinar Khalifah", ProfilFragment.class}};
        for (Object[] item : menu) {
            klikMenu(member, (String) item[0]);
            assertEquals(item[1], judul(member));
            assertEquals(item[2], fragmen(member).getClass());
        }
        // Pengaturan opens no fragment and only toasts.
        klikMenu(member, "Pengaturan");
        assertTrue(ShadowToast.showedToast("Sedang Dalam Tahap Pengembangan"));
    }

    @Test
    public void drawerMemberBelumAktifDanMarketTutup() {
        // Market is closed through the VersiDK isMarket flag, and the member is the incomplete
        // seed account.
        db("VersiDK").child("isMarket").setValue(false);
        akunDMall("k-sari", "sarid", "sari123", "100002");
        Activity member = masukBagianMember("sarid", "sari123");
        tunggu(() -> member.findViewById(R.id.ll_data).getVisibility() == View.VISIBLE);
        klikMenu(member, "Market");
        assertTrue(ShadowToast.showedToast("Sedang Dalam Tahap Pengembangan/Maintenance"));
        // Each item is refused with a toast, and the profile stays in place. ShadowToast.reset
        // clears the toast history, so each assertion sees only the toast of its own click.
        for (String item : new String[]{"Registrasi Baru", "Transaksi", "Deposit", "Withdraw"}) {
            ShadowToast.reset();
            klikMenu(member, item);
            assertTrue(ShadowToast.showedToast("Akun Anda Belum Diaktifkan"));
            assertTrue(fragmen(member) instanceof ProfilFragment);
        }
    }

    // ---- helpers ----

    /** The app's start, up to its main screen. */
    private static Activity mulai() {
        // follow returns the activity the splash started, which is the app's main screen.
        start(SplashScreenActivity.class);
        return follow();
    }

    /** A DMall account as the DMall sign-up leaves it in the database; dkId links it to a member. */
    private static void akunDMall(String key, String username, String password, String dkId) {
        // The password is stored through HashPassword.generatePassword, so sign-in checks run
        // against a hash. Every other constructor argument is fixed filler except the username and
        // the email built from it.
        User u = new User("-", username, "-", "-", "1", "-", "-", "-", "Pengguna DMall", "-", "100", "081300000009",
                username + "@dmall.example", "-", "-", "2024-03-01", "0", "1", "1", HashPassword.generatePassword(password));
        u.setKey(key);
        u.setPoint("0");
        u.setDkId(dkId);
        // A null dkId leaves the account unlinked, so entering the member section asks for member
        // sign-in.
        db("User").child(key).setValue(u);
        // settle lets the database write land before the app reads it.
        settle();
    }

    /** DMall sign-in through the main screen's Profil tab and the DMall login; returns the main screen. */
    private static Activity masukDMall(Activity main, String username, String password) {
        // The Profil tab without a session opens the app login. After signing in, the app returns
        // to the main screen, which is returned here.
        click(main.findViewById(R.id.nav_profil));
        Activity login = follow();
        type(login.findViewById(R.id.edt_username), username);
        type(login.findViewById(R.id.edt_password), password);
        click(login.findViewById(R.id.btn_login));
        return follow();
    }

    /** The main screen's Mall tab: runs the member section's entry (SplashActivityDka). */
    private static void bukaMall(Activity main) {
        click(main.findViewById(R.id.nav_mall));
        // Every entry passes through SplashActivityDka, which decides on network, maintenance and
        // session before starting the next screen.
        assertTrue(follow() instanceof SplashActivityDka);
    }

    /** From the app's start with a DMall account linked to a member: the member section's main screen. */
    private static Activity masukBagianMember(String username, String password) {
        bukaMall(masukDMall(mulai(), username, password));
        return ikuti();
    }

    /** The member sign-in, entered from the Mall tab by a DMall user with no member session. */
    private static Activity bukaLoginMember() {
        // The account k-dewi is seeded here, so any test using bukaLoginMember or bukaDaftarMember
        // has that account signed in.
        akunDMall("k-dewi", "dewi", "dewi123", null);
        bukaMall(masukDMall(mulai(), "dewi", "dewi123"));
        return ikuti();
    }

    /**
     * The sign-up screen is reached from the member login's sign-up link.
     */
    private static Activity bukaDaftarMember() {
        Activity login = bukaLoginMember();
        click(login.findViewById(R.id.txt_daftar));
        Activity daftar = follow();
        assertTrue(daftar instanceof RegisterActivity);
        return daftar;
    }

    /** The fields the three sign-up forms share, filled validly. */
    private static void isiForm(Object root, String nik, String email, String username, String hp) {
        // root may be an Activity or a fragment's View. The same ids are used in the sign-up
        // activity, the referral sign-up and the downline fragment.
        isi(root, R.id.edt_nik, nik);
        isi(root, R.id.edt_nama, "Rina Kartika");
        isi(root, R.id.edt_email, email);
        isi(root, R.id.edt_username, username);
        isi(root, R.id.edt_password, "rahasia1");
        isi(root, R.id.edt_password2, "rahasia1");
        isi(root, R.id.edt_hp, hp);
        isi(root, R.id.edt_bank, "BCA");
        isi(root, R.id.edt_rekening, "9876543210");
    }

    private static View view(Object root, int id) {
        // Only an Activity or a View is accepted; any other root fails the cast.
        return root instanceof Activity ? ((Activity) root).findViewById(id) : ((View) root).findViewById(id);
    }

    private static void isi(Object root, int id, String text) {
        ((TextView) view(root, id)).setText(text);
    }

    /**
     * The views must be TextViews or subclasses such as EditText, since the text is read through
     * TextView.
     */
    private static String teks(Object root, int id) {
        return ((TextView) view(root, id)).getText().toString();
    }

    /** Types a value the form itself refuses: the field's error, with the submit button disabled. */
    private static String isiDitolak(Object root, int id, String text, int errorField) {
        // errorField is where the form shows the message. The button must already be disabled once
        // setText returns, without settling.
        isi(root, id, text);
        assertFalse(view(root, R.id.btn_daftar).isEnabled());
        // String.valueOf turns a missing error into the text "null", so an assertion shows it
        // instead of throwing.
        return String.valueOf(((TextView) view(root, errorField)).getError());
    }

    /** Submits with one field the server refuses: the field's error; then puts the good value back. */
    private static String kirimDitolak(Object root, int id, String ditolak, String baik) {
        // The field's error appears only after the server replies, so it is awaited before being
        // read.
        isi(root, id, ditolak);
        click(view(root, R.id.btn_daftar));
        TextView field = (TextView) view(root, id);
        tunggu(() -> field.getError() != null);
        String error = String.valueOf(field.getError());
        isi(root, id, baik);
        // Clearing the error stops a stale message from satisfying the next call's wait on the
        // same field.
        field.setError(null);
        return error;
    }

    /** Submits with one value whose account check only toasts: whether that toast showed; then puts the good value back. */
    private static boolean kirimToast(Object root, int id, String ditolak, String baik, String toast) {
        // The toast check waits on ShadowToast's history. A toast shown earlier in the same test
        // would satisfy it at once.
        isi(root, id, ditolak);
        click(view(root, R.id.btn_daftar));
        tunggu(() -> ShadowToast.showedToast(toast));
        isi(root, id, baik);
        return ShadowToast.showedToast(toast);
    }

    /** settle() until the condition holds: a chain of requests to the replacement server may outlast one quiet spell. */
    private static void tunggu(BooleanSupplier kondisi) {
        // At most 60 settle rounds. If the condition never holds, the method returns quietly, and
        // the next assertion reports the failure.
        for (int i = 0; i < 60 && !kondisi.getAsBoolean(); i++) {
            settle();
        }
    }

    /** follow(), once the app has started its next activity after the replacement server's answers. */
    private static Activity ikuti() {
        // Waits until a start is recorded, then follow takes that activity. A start that never
        // comes leaves follow to fail after 60 rounds.
        tunggu(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity() != null);
        return follow();
    }

    private static DatabaseReference db(String child) {
        return FirebaseDatabase.getInstance().getReference().child(child);
    }

    /**
     * Returns the first map whose value under key equals nilai, or null when none does. nilai must
     * not be null, and its type must match: 100001L finds a Long id, but the Integer 100001 would
     * not.
     */
    private static Map<String, Object> satu(List<Map<String, Object>> list, String key, Object nilai) {
        for (Map<String, Object> m : list) {
            if (nilai.equals(m.get(key))) {
                return m;
            }
        }
        return null;
    }

    private static String namaDiDrawer(Activity member) {
        NavigationView nav = member.findViewById(R.id.navigation_view);
        // The member's name is shown in the first header view of the navigation drawer.
        return ((TextView) nav.getHeaderView(0).findViewById(R.id.txt_nama)).getText().toString();
    }

    private static Fragment fragmen(Activity member) {
        // The current screen of the member section is the fragment in flContent, which every
        // drawer item replaces.
        return ((AppCompatActivity) member).getSupportFragmentManager().findFragmentById(R.id.flContent);
    }

    private static String judul(Activity member) {
        return String.valueOf(((AppCompatActivity) member).getSupportActionBar().getTitle());
    }

    /** Opens the drawer and clicks its item with this title. */
    private static void klikMenu(Activity member, String judul) {
        ((DrawerLayout) member.findViewById(R.id.drawer_layout)).openDrawer(GravityCompat.START);
        // settle lets the drawer lay out its items before they are searched.
        settle();
        View v = cari(member.findViewById(R.id.navigation_view), judul);
        // The title is found on a TextView inside the item, so the walk climbs to the nearest
        // ancestor with a click listener. The title must exist, since cari returns null otherwise.
        while (!v.hasOnClickListeners()) {
            v = (View) v.getParent();
        }
        click(v);
    }

    private static View cari(View v, String teks) {
        // Depth-first search in child order: the first TextView whose text matches exactly is
        // returned.
        if (v instanceof TextView && teks.equals(((TextView) v).getText().toString())) {
            return v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                View hasil = cari(((ViewGroup) v).getChildAt(i), teks);
                if (hasil != null) {
                    return hasil;
                }
            }
        }
        return null;
    }

    private static String pesanDialog() {
        // Reads the newest dialog only; it must be an AlertDialog with a standard message view.
        AlertDialog d = (AlertDialog) ShadowDialog.getLatestDialog();
        return ((TextView) d.findViewById(android.R.id.message)).getText().toString();
    }

    private static void tombolDialog(int which) {
        click(((AlertDialog) ShadowDialog.getLatestDialog()).getButton(which));
    }

    /** What the database holds at this path. */
    @SuppressWarnings("unchecked")
    private static <T> T baca(DatabaseReference ref, Class<T> cls) {
        // A one-element array lets the anonymous listener hand back its value.
        Object[] hasil = new Object[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                // snapshot.getValue maps the node onto cls; a missing node gives null.
                hasil[0] = snapshot.getValue(cls);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        // settle delivers the single read. If onCancelled runs instead, the method returns null.
        settle();
        return (T) hasil[0];
    }
}
