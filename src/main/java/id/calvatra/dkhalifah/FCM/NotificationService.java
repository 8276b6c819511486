/*
 * Receives Firebase Cloud Messaging events: a message with a data payload becomes a local
 * notification through MyNotificationManager, and each new registration token is saved in
 * SharedPref.
 */
package id.calvatra.dkhalifah.FCM;

import android.util.Log;

import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.RemoteMessage;

import id.calvatra.dkhalifah.konfigurasi.SharedPref;

import org.json.JSONObject;

public class NotificationService extends FirebaseMessagingService {

    public static int NOTIFICATION_ID = 1;

    @Override
    public void onMessageReceived(RemoteMessage remoteMessage) {
        if (remoteMessage.getData().size() > 0) {
            Log.e("dataa", "Data Payload: " + remoteMessage.getData().toString());
            try {
                // The payload map's string form is parsed as JSON and must hold an object under
                // "data" with string fields "nama" and "pesanan"; any parse error or missing key
                // lands in the catch below, so no notification is shown.
                JSONObject json = new JSONObject(remoteMessage.getData().toString());
                JSONObject data = json.getJSONObject("data");
                String nama = data.getString("nama");
                String pesanan = data.getString("pesanan");
                MyNotificationManager.getInstance(getApplicationContext()).displayNotification(nama, pesanan);
            } catch (Exception e) {
                Log.e("exc", "Exception: " + e.getMessage());
            }
        }
    }

    @Override
    public void onNewToken(String token) {
        new SharedPref(this).setToken(token);
        Log.d("TOKEN", "" + token);
    }
}
