/*
 * Tests of the messaging service, token storage, layout-only screens and CobaActivity's password
 * hashing. read attaches a one-time listener and returns the value after settle(), so a test can
 * check what the app wrote. The notification test passes RemoteMessages straight to
 * NotificationService and inspects the NotificationManager shadow. The token test stores a token
 * through onNewToken and through GettingDeviceTokenService. It then fills SharedPref by hand with
 * a signed-in admin, and starting MainActivity writes the token to Versi/token.
 */
package id.calvatra.dkhalifah;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.appcompat.app.AppCompatActivity;

import com.google.firebase.database.DataSnapshot;
import com.google.firebase.database.DatabaseError;
import com.google.firebase.database.FirebaseDatabase;
import com.google.firebase.database.ValueEventListener;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.messaging.RemoteMessage;

import org.junit.Test;
import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import id.calvatra.dkhalifah.FCM.GettingDeviceTokenService;
import id.calvatra.dkhalifah.FCM.NotificationService;
import id.calvatra.dkhalifah.Fragment.KuisFragment;
import id.calvatra.dkhalifah.baru.CobaActivity;
import id.calvatra.dkhalifah.konfigurasi.HashPassword;
import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.model.User;

public class NotificationAndLayoutScreensTest extends AppTestBase {

    /**
     * The one-element array carries the value out of the anonymous listener.
     * getValue(Object.class) gives the plain Java form, such as String, Long or Map. If the node
     * is absent or the callback has not fired by the time settle() returns, the result is null; a
     * cancellation is ignored and also gives null.
     */
    private static Object read(String path) {
        Object[] value = new Object[1];
        FirebaseDatabase.getInstance().getReference().child(path).addListenerForSingleValueEvent(new ValueEventListener() {
            @Override
            public void onDataChange(@NonNull DataSnapshot dataSnapshot) {
                value[0] = dataSnapshot.getValue(Object.class);
            }

            @Override
            public void onCancelled(@NonNull DatabaseError databaseError) {
            }
        });
        settle();
        return value[0];
    }

    /**
     * A message without a data payload posts nothing. A message whose "data" field is JSON posts a
     * notification titled "Pemberitahuan." with the JSON's nama as its text, on a created channel,
     * that opens MainActivity.
     */
    @Test
    public void orderMessagePostsNotificationThatOpensMain_messageWithoutDataPostsNothing() {
        NotificationService service = Robolectric.buildService(NotificationService.class).create().get();
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);

        service.onMessageReceived(new RemoteMessage.Builder("app").build());
        assertEquals(0, shadowOf(nm).size());

        service.onMessageReceived(new RemoteMessage.Builder("app")
                .addData("data", "{\"nama\":\"Budi\",\"pesanan\":\"2 Madu\"}").build());
        // Index 0 is the only notification, since the first message posted none.
        Notification n = shadowOf(nm).getAllNotifications().get(0);
        assertEquals("Pemberitahuan.", shadowOf(n).getContentTitle().toString());
        assertEquals("Budi", shadowOf(n).getContentText().toString());
        // The channel ID carried by the notification must name a channel that the service created.
        assertNotNull(nm.getNotificationChannel(n.getChannelId()));
        assertEquals(MainActivity.class.getName(),
                shadowOf(n.contentIntent).getSavedIntent().getComponent().getClassName());
    }

    @Test
    public void newTokenIsStoredAndOwnerStartWritesItToVersi() {
        Robolectric.buildService(NotificationService.class).create().get().onNewToken("token-1");
        SharedPref pref = new SharedPref(RuntimeEnvironment.getApplication());
        assertEquals("token-1", pref.getToken());

        // onTokenRefresh replaces the stored "token-1" with the token FirebaseInstanceId reports.
        Robolectric.buildService(GettingDeviceTokenService.class).create().get().onTokenRefresh();
        String token = FirebaseInstanceId.getInstance().getToken();
        assertEquals(token, pref.getToken());

        User owner = new User();
        owner.setKey("owner");
        owner.setUsername("owner_alpha01");
        owner.setNama("Owner");
        // The session is filled directly, so the sign-in screens are skipped, with the admin flag
        // set.
        pref.setAuth("owner");
        pref.setList(owner);
        pref.setIsLogin(true);
        pref.setRegister(true);
        pref.setAdmin(true);
        start(MainActivity.class);
        assertEquals(token, read("Versi/token"));
    }

    /**
     * Each listed activity must inflate at least one view into android.R.id.content. KuisFragment
     * is added to a plain AppCompatActivity with commitNow(), which runs the transaction at once,
     * so its view exists when checked.
     */
    @Test
    public void layoutOnlyScreensShowTheirLayouts() {
        for (Class<? extends Activity> cls : java.util.Arrays.asList(EditProfilActivity.class, MenuAdminActivity.class,
                KuisLoginActivity.class, KategoriActivity.class)) {
            Activity activity = start(cls);
            // The class's simple name is the assertion message, so a failure names the screen.
            assertTrue(cls.getSimpleName(), ((ViewGroup) activity.findViewById(android.R.id.content)).getChildCount() > 0);
        }
        AppCompatActivity host = Robolectric.buildActivity(AppCompatActivity.class).setup().get();
        KuisFragment fragment = new KuisFragment();
        host.getSupportFragmentManager().beginTransaction().add(android.R.id.content, fragment).commitNow();
        assertNotNull(fragment.getView());
    }

    /**
     * A plain password stored at User/u1 is replaced by HashPassword.generatePassword of it when
     * btn_code is tapped. A second tap must not hash it again.
     */
    @Test
    public void cobaButtonHashesStoredPasswords() {
        User user = new User();
        user.setUsername("ani");
        user.setPassword("rahasia");
        FirebaseDatabase.getInstance().getReference().child("User").child("u1").setValue(user);
        settle();
        CobaActivity coba = start(CobaActivity.class);
        click(coba.findViewById(R.id.btn_code));
        // The expected value comes from the same generatePassword call, so the check holds
        // whatever hash it produces.
        assertEquals(HashPassword.generatePassword("rahasia"), read("User/u1/password"));
        assertNotEquals("rahasia", read("User/u1/password"));
        // a second tap leaves the hashed password as it is
        click(coba.findViewById(R.id.btn_code));
        assertEquals(HashPassword.generatePassword("rahasia"), read("User/u1/password"));
    }
}
