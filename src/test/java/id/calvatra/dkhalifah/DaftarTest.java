/*
 * Drives the app's sign-up, merchant-profile and password-reset screens end to end under
 * Robolectric, typing into real views and then reading the Firebase Realtime Database back to
 * check what was stored. Each test takes the app's own route from the splash screen through the
 * bottom bar to the login and register screens, so the order of screens and the intents between
 * them are checked too. Verification codes come from what the tests can observe: server.sms
 * entries for the app's own code and the PhoneAuthProvider log for phone verification. Wrong codes
 * are derived from the right one so they never match by chance. The helpers seed users, find users
 * and take one-off snapshots, each calling settle() so writes and callbacks have landed before the
 * next step.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.location.Address;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.theartofdev.edmodo.cropper.CropImageActivity;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.model.Kuis;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Referral;
import id.calvatra.dkhalifah.model.User;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowGeocoder;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/** DMall sign-up (own code, phone verification), the merchant profile and the password reset. */
public class DaftarTest extends AppTestBase {

    /** The app's own code by SMS; with a referrer, the referrer's Kuis and Referral records too. */
    @Test
    public void daftarDenganKodeSendiri() {
        // The referrer is seeded as lowercase "andi" while the form gets "ANDI" and username
        // "Rina". The lookups below therefore show that the referral matches regardless of case
        // and that the username is saved lowercase.
        simpanUser("ref1", "andi", "Andi", "081200000001", "andi123");
        RegisterActivity daftar = keDaftar();
        isiDaftar(daftar, "Rina Wati", "Rina", "081299990000", "rahasia1", "ANDI");

        // The code goes out through the SMS gateway, so ikuti() waits for the verification screen
        // instead of expecting it at once.
        VerificationRegisterActivity verif = (VerificationRegisterActivity) ikuti();
        assertEquals("081299990000", server.sms.get(0).get("nohp"));
        ketikKode(verif, kodeSms());

        Activity edit = follow();
        assertTrue(edit instanceof EditMerchantActivity);
        assertEquals("Rina Wati", ((EditText) edit.findViewById(R.id.edt_nama)).getText().toString());
        // The password is stored only as its HashPassword digest, never as typed.
        User user = cariUser("rina");
        assertEquals(HashPassword.generatePassword("rahasia1"), user.getPassword());
        Merchant merchant = baca("Merchant", user.getKey()).getValue(Merchant.class);
        assertEquals("Rina Wati", merchant.getNamaMerchant());
        assertEquals("081299990000", merchant.getHp());
        // The referrer gains one point and a source line naming the new user. The Referral record
        // lists the new user's key and username at the same index.
        Kuis kuis = baca("Kuis", "ref1").getValue(Kuis.class);
        assertEquals(Collections.singletonList("Referral : rina"), kuis.getSumberPoin());
        assertEquals(1, kuis.getSisaPoin());
        Referral referral = baca("Referral", "ref1").getValue(Referral.class);
        assertEquals(Collections.singletonList(user.getKey()), referral.getKeyRef());
        assertEquals(Collections.singletonList("rina"), referral.getUserRef());
    }

    /** The form's rules, then a wrong code three times ends the attempt and nothing is saved. */
    @Test
    public void daftarDitolak() {
        simpanUser("ref1", "andi", "Andi", "081200000001", "andi123");
        RegisterActivity daftar = keDaftar();
        EditText username = daftar.findViewById(R.id.edt_username);

        // Each of the four submissions breaks one rule and must stop before any SMS is sent: an
        // empty phone, a username with a space, "Andi" already taken by the seeded "andi", and an
        // unknown referral code.
        isiDaftar(daftar, "Rina Wati", "rina", "", "rahasia1", "");
        assertTrue(ShadowToast.showedToast("Silahkan Isi Semua Field !"));
        isiDaftar(daftar, "Rina Wati", "rina w", "081299990000", "rahasia1", "");
        assertEquals("Username Tidak Boleh Ada Spasi !", username.getError().toString());
        isiDaftar(daftar, "Rina Wati", "Andi", "081299990000", "rahasia1", "");
        assertEquals("Username Sudah Terpakai !", username.getError().toString());
        isiDaftar(daftar, "Rina Wati", "rina", "081299990000", "rahasia1", "tono");
        assertEquals("Referral Tidak Ditemukan", ((EditText) daftar.findViewById(R.id.edt_referral)).getError().toString());
        assertTrue(server.sms.isEmpty());

        isiDaftar(daftar, "Rina Wati", "rina", "081299990000", "rahasia1", "");
        VerificationRegisterActivity verif = (VerificationRegisterActivity) ikuti();
        String kode = kodeSms();
        // Each try bumps only the fourth digit by i modulo 10, so for a code ending in 7 the tries
        // end in 8, 9 and 0. None can equal the real code, and the third miss ends the attempt.
        for (int i = 1; i <= 3; i++) {
            ketikKode(verif, kode.substring(0, 3) + (char) ('0' + (kode.charAt(3) - '0' + i) % 10));
        }
        assertTrue(ShadowToast.showedToast("Kode Verifikasi Yang Anda Masukkan Salah !"));
        assertTrue(ShadowToast.showedToast("Anda Telah Mencoba 3 Kali, Silahkan Ulangi Dari Awal !"));
        assertTrue(verif.isFinishing());
        // No user exists after the failed attempt, so the account is written only once a code is
        // accepted.
        assertNull(cariUser("rina"));
    }

    /** Versi.isVerification sends the sign-up through Firebase phone verification. */
    @Test
    public void daftarDenganVerifikasiHp() {
        // This is written before the register screen opens, so the form takes the
        // phone-verification route and server.sms stays empty.
        FirebaseDatabase.getInstance().getReference().child("Versi").child("isVerification").setValue(true);
        RegisterActivity daftar = keDaftar();
        isiDaftar(daftar, "Dedi", "dedi", "081277778888", "dedi123", "");
        RegisterFirebaseActivity verif = (RegisterFirebaseActivity) follow();
        assertTrue(server.sms.isEmpty());
        EditText kode = verif.findViewById(R.id.edt_code);
        TextView kirimUlang = verif.findViewById(R.id.txt_resend);

        // The number is looked up in international form, with the leading 0 of 081277778888
        // replaced by +62.
        String pertama = kodeFirebase("+6281277778888");
        // Picks a six-digit code that differs from the one sent, so the first try is sure to fail.
        type(kode, pertama.equals("000000") ? "111111" : "000000");
        click(verif.findViewById(R.id.btn_continue));
        assertEquals("Invalid code.", kode.getError().toString());
        assertNull(cariUser("dedi"));

        assertEquals(View.GONE, kirimUlang.getVisibility());
        // The resend link is hidden at first, and idling two minutes is enough for it to show.
        // Resending logs a fresh code, which kodeFirebase then reads.
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMinutes(2));
        assertEquals(View.VISIBLE, kirimUlang.getVisibility());
        click(kirimUlang);
        type(kode, kodeFirebase("+6281277778888"));
        click(verif.findViewById(R.id.btn_continue));

        assertTrue(follow() instanceof EditMerchantActivity);
        User user = cariUser("dedi");
        assertEquals("081277778888", user.getPhone());
        assertEquals(HashPassword.generatePassword("dedi123"), user.getPassword());
        assertEquals("081277778888", baca("Merchant", user.getKey()).getValue(Merchant.class).getHp());
    }

    /** After sign-up the next start opens the merchant form; once saved it starts in MainActivity. */
    @Test
    public void lengkapiMerchant() throws Exception {
        // Registers through the SMS route with no referral, leaving a Merchant record that holds
        // only the sign-up name and phone.
        isiDaftar(keDaftar(), "Rina Wati", "rina", "081299990000", "rahasia1", "");
        ketikKode((VerificationRegisterActivity) ikuti(), kodeSms());

        // A restart now lands on the merchant form rather than MainActivity, because the profile
        // is not yet complete.
        start(SplashScreenActivity.class);
        EditMerchantActivity edit = (EditMerchantActivity) follow();
        assertEquals("Rina Wati", ((EditText) edit.findViewById(R.id.edt_nama)).getText().toString());
        assertEquals("081299990000", ((EditText) edit.findViewById(R.id.edt_hp)).getText().toString());
        // The prefilled name and phone are not enough, and the form refuses to save until the
        // other fields are set.
        click(edit.findViewById(R.id.btn_iklan));
        assertTrue(ShadowToast.showedToast("Silahkan Isi Semua Field !"));

        type(edit.findViewById(R.id.edt_nama), "Toko Rina");
        type(edit.findViewById(R.id.edt_hp), "081211113333");
        // Ticking this box makes the saved WA number equal the phone typed above, as the getWa()
        // check shows.
        click(edit.findViewById(R.id.ck_wa));
        click(jenis(edit, "Kuliner"));
        // The geocoder's shadow answers reverse lookups with this address. The address carries no
        // coordinates, so the lat and lang checked below come from the map dialog.
        Address alamat = new Address(new Locale("in", "ID"));
        alamat.setAddressLine(0, "Jl. Teuku Umar, Banda Aceh");
        ((ShadowGeocoder) Shadow.extract(edit.geocoder)).setFromLocation(Collections.singletonList(alamat));
        // The location field opens a dialog. A click on its map picks a point, and submit copies
        // the geocoded line into the field.
        click(edit.findViewById(R.id.edt_lokasi));
        click(latestDialogView(R.id.mapView));
        click(latestDialogView(R.id.btn_submit));
        assertEquals("Jl. Teuku Umar, Banda Aceh", ((TextView) edit.findViewById(R.id.edt_lokasi)).getText().toString());
        pilihFoto(edit);
        click(edit.findViewById(R.id.btn_iklan));

        assertTrue(follow() instanceof MainActivity);
        Merchant merchant = baca("Merchant", cariUser("rina").getKey()).getValue(Merchant.class);
        assertEquals("Toko Rina", merchant.getNamaMerchant());
        assertEquals("081211113333", merchant.getHp());
        assertEquals("081211113333", merchant.getWa());
        assertEquals(Collections.singletonList("Kuliner"), merchant.getJenisUsaha());
        assertEquals("Jl. Teuku Umar, Banda Aceh", merchant.getAlamat());
        assertEquals(5.553991, merchant.getLat(), 1e-6);
        assertEquals(95.317409, merchant.getLang(), 1e-6);
        // The photo is saved as a file URI whose path contains "merchant". A non-empty file shows
        // that the cropped image was written.
        File foto = new File(Uri.parse(merchant.getUrlFoto().get(0)).getPath());
        assertTrue(foto.getPath().contains("merchant"));
        assertTrue(foto.length() > 0);

        // With the profile complete, the same start goes straight to MainActivity.
        start(SplashScreenActivity.class);
        assertTrue(follow() instanceof MainActivity);
    }

    /** A code by SMS to a known number, a new password that the login then accepts. */
    @Test
    public void resetPassword() {
        simpanUser("u1", "budi", "Budi", "081211112222", "lama123");
        LoginActivity login = keLogin();
        click(login.findViewById(R.id.btn_forget));
        Activity lupa = follow();
        EditText hp = lupa.findViewById(R.id.edt_hp);

        // An unknown number gets a toast and no SMS; only the registered number gets a code.
        type(hp, "089900000000");
        click(lupa.findViewById(R.id.btn_continue));
        assertTrue(ShadowToast.showedToast("Nomor Hp Yang Anda Masukkan Tidak Terdaftar !"));
        assertTrue(server.sms.isEmpty());
        type(hp, "081211112222");
        click(lupa.findViewById(R.id.btn_continue));
        VerificationCodeActivity verif = (VerificationCodeActivity) ikuti();
        assertEquals("081211112222", server.sms.get(0).get("nohp"));
        String kode = kodeSms();
        // The first digit differs from the real code's, so this guess is always wrong.
        ketikKode(verif, kode.charAt(0) == '9' ? "0000" : "9999");
        assertTrue(ShadowToast.showedToast("Kode Verifikasi Yang Anda Masukkan Salah !"));
        ketikKode(verif, kode);

        EditPasswordActivity baru = (EditPasswordActivity) follow();
        type(baru.findViewById(R.id.edt_password), "baru456");
        // The mismatched confirmation comes first, so the password is saved only when both fields
        // agree.
        type(baru.findViewById(R.id.edt_password2), "baru457");
        click(baru.findViewById(R.id.btn_submit));
        assertTrue(ShadowToast.showedToast("Verifikasi Password Anda Salah !"));
        type(baru.findViewById(R.id.edt_password2), "baru456");
        click(baru.findViewById(R.id.btn_submit));
        assertEquals(HashPassword.generatePassword("baru456"), cariUser("budi").getPassword());

        // After saving, the app returns to the login, where the old password is refused and the
        // new one gets in.
        login = (LoginActivity) follow();
        type(login.findViewById(R.id.edt_username), "budi");
        type(login.findViewById(R.id.edt_password), "lama123");
        click(login.findViewById(R.id.btn_login));
        assertTrue(ShadowToast.showedToast("Password Salah"));
        type(login.findViewById(R.id.edt_password), "baru456");
        click(login.findViewById(R.id.btn_login));
        assertTrue(follow() instanceof MainActivity);
    }

    /** The app's own way to the login: the start, then the bottom bar's Login. */
    private static LoginActivity keLogin() {
        // Going through the splash screen and the profile tab checks that a signed-out user is
        // sent from there to the login.
        start(SplashScreenActivity.class);
        Activity main = follow();
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(R.id.nav_profil);
        settle();
        return (LoginActivity) follow();
    }

    private static RegisterActivity keDaftar() {
        click(keLogin().findViewById(R.id.btn_register));
        return (RegisterActivity) follow();
    }

    /**
     * Fills every register field and submits, deriving the email from the username. The caller
     * checks the outcome.
     */
    private static void isiDaftar(Activity daftar, String nama, String username, String hp, String password, String referral) {
        type(daftar.findViewById(R.id.edt_nama), nama);
        type(daftar.findViewById(R.id.edt_username), username);
        type(daftar.findViewById(R.id.edt_hp), hp);
        type(daftar.findViewById(R.id.edt_email), username + "@mail.id");
        type(daftar.findViewById(R.id.edt_password), password);
        type(daftar.findViewById(R.id.edt_referral), referral);
        click(daftar.findViewById(R.id.btn_register));
    }

    /** Types the four digits one box at a time; the last box checks the code. */
    private static void ketikKode(Activity verif, String kode) {
        // Each box takes one character, so kode needs at least four and any beyond four are
        // ignored. No button is clicked because filling the fourth box runs the check.
        int[] kotak = {R.id.edt1, R.id.edt2, R.id.edt3, R.id.edt4};
        for (int i = 0; i < 4; i++) {
            type(verif.findViewById(kotak[i]), kode.substring(i, i + 1));
        }
    }

    /** follow(), once the app has started one of its screens: the SMS gateway's answer may take a moment. */
    private static Activity ikuti() {
        // Waits up to 50 settle() rounds for a queued intent that names a component. If none turns
        // up, follow() is called anyway.
        for (int i = 0; i < 50; i++) {
            Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
            if (next != null && next.getComponent() != null) {
                break;
            }
            settle();
        }
        return follow();
    }

    private String kodeSms() {
        // The newest server.sms entry belongs to the latest request, so a second flow still yields
        // its own code.
        return (String) server.sms.get(server.sms.size() - 1).get("kode_otp");
    }

    /** The latest code the phone-auth stand-in "sent" to this number. */
    private static String kodeFirebase(String hp) {
        List<ShadowLog.LogItem> log = ShadowLog.getLogsForTag("PhoneAuthProvider");
        String pesan = log.get(log.size() - 1).msg;
        assertTrue(pesan.startsWith("SMS to " + hp + ": "));
        // Takes everything after the last space, so "SMS to +6281277778888: 123456" gives
        // "123456".
        return pesan.substring(pesan.lastIndexOf(' ') + 1);
    }

    private static View jenis(Activity edit, String nama) {
        // Only rows the RecyclerView has laid out as children are searched. A type that is not
        // among them ends in the AssertionError.
        RecyclerView rv = edit.findViewById(R.id.rv_jenis);
        for (int i = 0; i < rv.getChildCount(); i++) {
            CheckBox cek = rv.getChildAt(i).findViewById(R.id.checkBox);
            if (cek.getText().toString().equals(nama)) {
                return cek;
            }
        }
        throw new AssertionError("no business type " + nama);
    }

    private static View latestDialogView(int id) {
        return org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(id);
    }

    /** The photo button opens the cropper, which lets the user pick an image, crops it and hands it back. */
    private static void pilihFoto(Activity edit) throws Exception {
        click(edit.findViewById(R.id.img_edit));
        Intent potong = nextStarted();
        // Building the cropper with the intent it was started with lets it read its options. Its
        // setup then starts the image picker.
        CropImageActivity cropper = Robolectric.buildActivity(CropImageActivity.class, potong).setup().get();
        Intent pilih = nextStarted();
        // A 40 by 30 PNG in a temp file is handed back as the picker's result.
        File gambar = File.createTempFile("toko", ".png");
        try (FileOutputStream out = new FileOutputStream(gambar)) {
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        shadowOf(cropper).receiveResult(pilih, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(gambar)));
        assertTrue(cropper.isFinishing());
        // The result goes back against the original cropper intent, so the edit screen matches it
        // to its own request. settle() then lets it process the image.
        shadowOf(edit).receiveResult(potong, shadowOf(cropper).getResultCode(), shadowOf(cropper).getResultIntent());
        settle();
    }

    private static User cariUser(String username) {
        // Returns the first User child whose username equals the argument exactly, or null when
        // none does.
        for (DataSnapshot data : baca("User").getChildren()) {
            User user = data.getValue(User.class);
            if (user.getUsername().equals(username)) {
                return user;
            }
        }
        return null;
    }

    private static void simpanUser(String key, String username, String nama, String hp, String password) {
        // Only the username, name, phone, derived email and hashed password vary here; the other
        // arguments are fixed. The key is set on the object and also used as the child path.
        User user = new User("-", username, "-", "-", "1", "-", "", "-", nama, "-", "100", hp, username + "@mail.id",
                "-", "-", "01-01-2024", "0", "1", "1", HashPassword.generatePassword(password));
        user.setKey(key);
        FirebaseDatabase.getInstance().getReference().child("User").child(key).setValue(user);
        // Settling after the write puts the record in place before any screen reads it.
        settle();
    }

    private static DataSnapshot baca(String... jalur) {
        DatabaseReference ref = FirebaseDatabase.getInstance().getReference();
        for (String j : jalur) {
            ref = ref.child(j);
        }
        // A one-element array lets the anonymous listener hand the snapshot out. It stays null if
        // onDataChange has not run by the time settle() returns.
        final DataSnapshot[] hasil = new DataSnapshot[1];
        ref.addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                hasil[0] = snapshot;
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return hasil[0];
    }
}
