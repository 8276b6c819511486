/*
 * Builds a Retrofit client for the SMS send endpoint, using the base URL from dkhalifah.url.sms2
 * or a default.
 */
package id.calvatra.dkhalifah.service.dka;

import id.calvatra.dkhalifah.model.dka.SmsBody;
import id.calvatra.dkhalifah.model.dka.SmsResp;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.Body;
import retrofit2.http.POST;

public class SmsService2 {
    public SmsServiceApi getApi(){
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("dkhalifah.url.sms2", "https://gsm.zenziva.net/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(SmsServiceApi.class);
    }
    public interface SmsServiceApi{
        /**
         * Gson serializes the SmsBody object into the JSON request body and parses the reply into
         * SmsResp.
         */
        @POST("sendsms")
        Call<SmsResp> kirimPassword(@Body SmsBody body);
    }
}
