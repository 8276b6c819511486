package id.calvatra.dkhalifah;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import com.google.android.material.bottomnavigation.BottomNavigationView;
import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.DatabaseReference;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;

import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.util.ArrayList;

import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.User;

/** Shared by the splash, sign-in, main screen and Home/Profil tests: accounts in User/ as registration leaves them, signing in through LoginActivity, reading the tree. */
abstract class SesiTestBase extends AppTestBase {
    /** A picture as the storage replacement hands back its download URL. */
    static final String FOTO = new File("src/main/res/drawable/logo.png").toURI().toString();

    static DatabaseReference ref(String path) {
        return FirebaseDatabase.getInstance().getReference().child(path);
    }

    /** An account under User/<push key>, its password hashed, with the merchant registration creates. */
    static User akun(String username, String password, String nama, String level, String dkId) {
        DatabaseReference dbUser = ref("User").push();
        User user = new User();
        user.setKey(dbUser.getKey());
        user.setUsername(username);
        user.setPassword(HashPassword.generatePassword(password));
        user.setNama(nama);
        user.setPhone("0812" + username.length() + "000111");
        user.setEmail(username + "@example.com");
        user.setLevel(level);
        user.setDkId(dkId);
        dbUser.setValue(user);
        ArrayList<String> foto = new ArrayList<>();
        foto.add(FOTO);
        ref("Merchant/" + user.getKey()).setValue(new Merchant(user.getKey(), "Toko " + nama, "Deskripsi", "Alamat",
                0.0, 0.0, "Jenis", new ArrayList<>(), user.getPhone(), "-", "2024-01-02", "2024-01-02", "0", foto));
        settle();
        return user;
    }

    /** Fills a sign-in form (LoginActivity, LoginAdminActivity) and presses its Login. */
    static void isi(Activity screen, String username, String password) {
        type(screen.findViewById(R.id.edt_username), username);
        type(screen.findViewById(R.id.edt_password), password);
        click(screen.findViewById(R.id.btn_login));
    }

    /** Signs in through LoginActivity as a user does and gives the MainActivity it opens. */
    static MainActivity masuk(String username, String password) {
        isi(start(LoginActivity.class), username, password);
        return (MainActivity) follow();
    }

    /** A tap on an item of MainActivity's bottom navigation. */
    static void pilih(Activity main, int item) {
        ((BottomNavigationView) main.findViewById(R.id.navigation)).setSelectedItemId(item);
        settle();
    }

    /** The next screen of this app that the app opened (its permission requests aside), or null. */
    static Intent berikut() {
        Intent next = nextStarted();
        while (next != null && next.getComponent() == null) {
            next = nextStarted();
        }
        return next;
    }

    static String dibuka() {
        Intent next = berikut();
        return next == null ? null : next.getComponent().getClassName();
    }

    static SharedPref sesi() {
        return new SharedPref(RuntimeEnvironment.getApplication());
    }

    static <T> T baca(String path, Class<T> type) {
        final Object[] out = new Object[1];
        ref(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(DataSnapshot snapshot) {
                out[0] = snapshot.getValue(type);
            }

            @Override
            public void onCancelled(DatabaseError error) {
            }
        });
        settle();
        return type.cast(out[0]);
    }
}
