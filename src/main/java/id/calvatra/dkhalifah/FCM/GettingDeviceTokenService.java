/*
 * Keeps the Firebase messaging token saved on the device: when the platform reports a token
 * refresh, the current token is read from FirebaseInstanceId and written to a SharedPref built
 * from the application context on each call.
 */
package id.calvatra.dkhalifah.FCM;

import com.google.firebase.database.DatabaseReference;
import com.google.firebase.iid.FirebaseInstanceId;
import com.google.firebase.iid.FirebaseInstanceIdService;

import id.calvatra.dkhalifah.konfigurasi.SharedPref;

public class GettingDeviceTokenService extends FirebaseInstanceIdService {

    private DatabaseReference databaseReference;
    private SharedPref sharedPref;

    @Override
    public void onTokenRefresh() {
        super.onTokenRefresh();
        sharedPref = new SharedPref(getApplicationContext());
        String tokenDevice = FirebaseInstanceId.getInstance().getToken();
        sharedPref.setToken(tokenDevice);
    }
}
