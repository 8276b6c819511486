/*
 * Posts a single tap-to-open notification for incoming push data. One shared instance, created on
 * the first getInstance call, keeps the Context it was first given. displayNotification builds the
 * notification and links it to MainActivity. It then makes sure the Constants channel exists on
 * Android 8.0 and later, and posts the notification under NotificationService.NOTIFICATION_ID.
 */
package id.calvatra.dkhalifah.FCM;

import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.media.RingtoneManager;
import android.net.Uri;
import android.os.Build;

import androidx.core.app.NotificationCompat;

import id.calvatra.dkhalifah.MainActivity;
import id.calvatra.dkhalifah.R;

public class MyNotificationManager {

    private Context mCtx;
    private static MyNotificationManager mInstance;

    private MyNotificationManager(Context mCtx) {
        this.mCtx = mCtx;
    }

    /**
     * Synchronized so two first calls made at the same time cannot create two instances; later
     * calls ignore their context argument and return the existing instance.
     */
    public static synchronized MyNotificationManager getInstance(Context context) {
        if (mInstance == null) {
            mInstance = new MyNotificationManager(context);
        }
        return mInstance;
    }

    public void displayNotification(String nama, String pesanan) {

        Uri sound = RingtoneManager.getDefaultUri(RingtoneManager.TYPE_NOTIFICATION);
        NotificationCompat.Builder mBuilder = new NotificationCompat.Builder(mCtx,Constants.CHANNEL_ID)
                .setSmallIcon(R.drawable.logo)
                .setContentTitle("Pemberitahuan.")
                .setContentText(nama)
                .setSound(sound);

        Intent intent = new Intent(mCtx, MainActivity.class);
        PendingIntent pendingIntent = PendingIntent.getActivity(mCtx, 0, intent, PendingIntent.FLAG_UPDATE_CURRENT);
        mBuilder.setContentIntent(pendingIntent);

        NotificationManager nm = (NotificationManager) mCtx.getSystemService(Context.NOTIFICATION_SERVICE);
        if (nm != null) {
            // Channels exist only from API 26, and below that the builder's channel id is ignored.
            // Creating a channel whose id already exists does not add a second one, so this can
            // run for every notification.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.O) {
                NotificationChannel channel = new NotificationChannel(Constants.CHANNEL_ID, Constants.CHANNEL_NAME, NotificationManager.IMPORTANCE_DEFAULT);
                channel.setDescription(Constants.CHANNEL_DESCRIPTION);
                nm.createNotificationChannel(channel);
            }
            // The fixed id means each new notification replaces the one still showing instead of
            // stacking.
            nm.notify(NotificationService.NOTIFICATION_ID, mBuilder.build());
        }
    }
}
