/*
 * Builds a Retrofit client for the push endpoint. The base URL comes from the dkhalifah.url.push
 * system property, with a fallback, and PushNotificationApi posts a Message as a JSON body to
 * push.php under that URL.
 */
package id.calvatra.dkhalifah.FCM;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;

import id.calvatra.dkhalifah.model.Message;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.Headers;
import retrofit2.http.POST;

public class PushNotification {

    String url= System.getProperty("dkhalifah.url.push", "https://app-server.example/push/");

    Gson gson = new GsonBuilder()
            .setLenient()
            .create();

    /**
     * Builds a new Retrofit instance on every call; Retrofit needs the base URL to end in a slash,
     * as the fallback does.
     */
    public PushNotificationApi getApi() {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl(url)
                .addConverterFactory(GsonConverterFactory.create())
                .build();
        return retrofit.create(PushNotificationApi.class);
    }

    public interface PushNotificationApi{
        @Headers("Content-Type: application/json")
        @POST("push.php")
        Call<Void> push(@Body Message message);
    }

}
