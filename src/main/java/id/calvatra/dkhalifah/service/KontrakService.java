/*
 * Builds a Retrofit client for the mobile API's member contract endpoint, taking the base URL from
 * dkhalifah.url.mobile, or the default, exactly as the login client does.
 */
package id.calvatra.dkhalifah.service;

import id.calvatra.dkhalifah.model.ListKontrak;

import java.util.Map;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.Header;
import retrofit2.http.POST;

public class KontrakService {
    public KontrakApi getApi(){
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("dkhalifah.url.mobile", "https://service.example/mobile/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(KontrakApi.class);
    }
    public interface KontrakApi{
        /**
         * Form-encoded POST of whatever keys the caller puts in the map, with the API key as a
         * header; the reply is parsed into a ListKontrak.
         */
        @FormUrlEncoded
        @POST("kontrak/member/")
        Call<ListKontrak> getKontrak(@FieldMap Map<String,String> map, @Header("X-API-KEY") String key);
    }
}
