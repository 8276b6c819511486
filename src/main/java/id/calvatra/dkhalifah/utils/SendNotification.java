/*
 * Asks the member portal API to send an admin notification, passing the title and token as form
 * fields.
 */
package id.calvatra.dkhalifah.utils;

import id.calvatra.dkhalifah.konfigurasi.SharedPref;
import id.calvatra.dkhalifah.service.dka.UserService;

import java.util.HashMap;
import java.util.Map;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class SendNotification{
    SharedPref sharedPref;
    UserService service;
    public  void sendNotificationAdmin(String title,String token) {
        // A new service replaces the field's previous value on every send.
        service  = new UserService();
        Map<String,String> map = new HashMap<>();
        map.put("title",title);
        map.put("token",token);
        // The request runs asynchronously and both callbacks are empty, so the method returns
        // before it finishes and neither success nor failure is reported.
        service.getApi().notification(map).enqueue(new Callback<Void>() {
            @Override
            public void onResponse(Call<Void> call, Response<Void> response) {

            }

            @Override
            public void onFailure(Call<Void> call, Throwable t) {

            }
        });

    }
}
