/*
 * Builds a Retrofit client for the one-time-code SMS endpoint, with the base URL from the system
 * property dkhalifah.url.sms or a default.
 */
package id.calvatra.dkhalifah.service;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.POST;
import retrofit2.http.Query;

public class SmsService {
    public SmsApi getApi(){
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("dkhalifah.url.sms", "https://reguler.zenziva.net/apps/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmsApi.class);
    }
    public interface SmsApi{
        /**
         * All four values go as URL query parameters of a POST with no body, and the Void type
         * discards any reply body, leaving only the HTTP status.
         */
        @POST("smsotp.php")
        Call<Void> getOtp(@Query("userkey") String username,
                                 @Query("passkey") String password,
                                 @Query("nohp") String noHp,
                                 @Query("kode_otp") String otp);
    }
}
