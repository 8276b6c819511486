/*
 * Declares the Retrofit interface for the member portal API and builds a client for it, with the
 * base URL taken from the system property dkhalifah.url.member or a default. Writes are
 * form-encoded POSTs that send whatever key-value pairs the caller puts in a map, two photo
 * uploads are multipart, and lookups are GETs with query parameters. Every method returns an
 * unexecuted Call, so nothing reaches the server until the caller executes or enqueues it.
 */
package id.calvatra.dkhalifah.service.dka;

import id.calvatra.dkhalifah.model.dka.response.AssetsResp;
import id.calvatra.dkhalifah.model.dka.response.BankUserResp;
import id.calvatra.dkhalifah.model.dka.response.MarketResp;
import id.calvatra.dkhalifah.model.dka.response.MemberResp;
import id.calvatra.dkhalifah.model.dka.response.MemberSatuResp;
import id.calvatra.dkhalifah.model.dka.response.Message;
import id.calvatra.dkhalifah.model.dka.response.TrMarketResp;
import id.calvatra.dkhalifah.model.dka.response.TransaksiResp;
import id.calvatra.dkhalifah.model.dka.response.UserResp;

import java.util.Map;

import okhttp3.MultipartBody;
import okhttp3.RequestBody;

import retrofit2.Call;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;
import retrofit2.http.FieldMap;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.Multipart;
import retrofit2.http.POST;
import retrofit2.http.Part;
import retrofit2.http.Query;

public class UserService {
    /**
     * Each call assembles a fresh Retrofit instance and Gson converter instead of reusing one.
     * Retrofit rejects a base URL that does not end in a slash, so an override in the property
     * must keep the trailing slash.
     */
    public UserApi getApi(){
        return new Retrofit.Builder()
                .baseUrl(System.getProperty("dkhalifah.url.member", "https://portal.service.example/public/api/"))
                .addConverterFactory(GsonConverterFactory.create())
                .build()
                .create(UserApi.class);
    }
    /**
     * Paths have no leading slash, so they resolve under the base URL's path, and the Gson
     * converter maps each JSON reply onto the declared response type.
     */
    public interface UserApi{
        /**
         * Field-map endpoints send exactly the map's entries as form fields; nothing here fixes
         * the required keys, so the caller must supply the names the server expects.
         */
        @POST("tambahBank")
        @FormUrlEncoded
        Call<UserResp> postBank(@FieldMap Map<String ,String> map);
        @POST("register")
        @FormUrlEncoded
        Call<UserResp> register(@FieldMap Map<String ,String> map);
        @POST("tambahAset")
        @FormUrlEncoded
        Call<AssetsResp> postAset(@FieldMap Map<String ,String> map);
        @POST("beliKoin")
        @FormUrlEncoded
        Call<Message> beliKoin(@FieldMap Map<String,String> map);
        @POST("updateStatusMember")
        @FormUrlEncoded
        Call<AssetsResp> aktifkanMember(@FieldMap Map<String,String> map);
        /**
         * The three named parts carry text values wrapped as RequestBody. The unnamed photo part
         * must be a MultipartBody.Part that already holds its own form name and file name, because
         * Retrofit requires that for a part without a name.
         */
        @Multipart
        @POST("tambahFoto")
        Call<AssetsResp> fotoAset(@Part("memberID") RequestBody memberId,
                                  @Part("id")RequestBody id,
                                  @Part("tgl_upload") RequestBody tgl_upload,
                                  @Part MultipartBody.Part photo
                                  );
        /**
         * Same upload keyed only by the record id, without the memberID part.
         */
        @Multipart
        @POST("tambahFotoById")
        Call<AssetsResp> fotoAsetById(@Part("id")RequestBody id,
                                  @Part("tgl_upload") RequestBody tgl_upload,
                                  @Part MultipartBody.Part photo
        );
        @POST("postTransaksi")
        @FormUrlEncoded
        Call<TransaksiResp> postTransaksi(@FieldMap Map<String ,String> map);
        /**
         * For query-parameter lookups, Retrofit URL-encodes each value and drops any parameter
         * whose argument is null.
         */
        @GET("login")
        Call<UserResp> login(@Query("username") String username, @Query("password") String password);
        @GET("cek_nik")
        Call<UserResp> getNik(@Query("nik") String nik);
        @GET("cek_referral")
        Call<UserResp> cekReferral(@Query("username") String username);
        @POST("postMarket")
        @FormUrlEncoded
        Call<MarketResp> postMarket(@FieldMap Map<String, String> map);
        /**
         * No-argument GETs take no filter, so the server decides what the list contains.
         */
        @GET("getMarket")
        Call<MarketResp> getMarket();
        /**
         * Member ids are int here, but String in getTransaksiByUser and the market lookups; both
         * are written into the query as plain text.
         */
        @GET("getAsetByUser")
        Call<AssetsResp> getAsetByUser(@Query("memberID") int idMember);
        @GET("getDepositByUser")
        Call<AssetsResp> getDepositByUser(@Query("memberID") int idMember);
        @GET("getTransaksiMarket")
        Call<TrMarketResp> getTransaksiMarket();
        @GET("getTransaksiMarketById")
        Call<TrMarketResp> getTransaksiMarketById(@Query("id_transaksi")String id);
        @POST("postTransaksiMarket")
        @FormUrlEncoded
        Call<TrMarketResp> postTransaksiMarket(@FieldMap Map<String, String> map);
        @POST("jualKoin")
        @FormUrlEncoded
        Call<Message> jualKoin(@FieldMap Map<String, String> map);
        @GET("getAsetById")
        Call<AssetsResp> getAsetById(@Query("id") int id);
        @GET("getReferral")
        Call<MemberResp> getReferral(@Query("id") int id);
        @POST("updateTransaksiByKeterangan")
        @FormUrlEncoded
        Call<TransaksiResp> updateTransaksiByKeterangan(@FieldMap Map<String, String> map);
        @GET("ambilUser")
        Call<UserResp> getUser(@Query("id")int id);
        @GET("getTransaksi")
        Call<TransaksiResp> getTransaksi();
        @POST("updateTransaksi")
        @FormUrlEncoded
        Call<TransaksiResp> updateTransaksi(@FieldMap Map<String,String> map);
        @GET("ambil_bank")
        Call<BankUserResp> ambilBank(@Query("user_id") int id);
        @GET("getTransaksiByUser")
        Call<TransaksiResp> getTransaksiByUser(@Query("memberID") String id);
        @POST("updateUser")
        @FormUrlEncoded
        Call<Message> updateUser(@FieldMap Map<String,String> map);
        @GET("cek_email")
        Call<UserResp> getEmail(@Query("email") String email);
        @GET("getTransaksiMarketByIdMember")
        Call<TrMarketResp> getTransaksiMarketByIdMember(@Query("id_penjual") String id);
        @GET("getTransaksiMarketByIdMarket")
        Call<TrMarketResp> getTransaksiMarketIdMarket(@Query("id_market") String id);
        @POST("updateFbKey")
        @FormUrlEncoded
        Call<Message> updateFbKey(@FieldMap Map<String, String> map);
        @POST("updateFbKeyMember")
        @FormUrlEncoded
        Call<Message> updateFbKeyMember(@FieldMap Map<String, String> map);
        @POST("updateTransaksiMarket")
        @FormUrlEncoded
        Call<TrMarketResp> updateTransaksiMarket(@FieldMap Map<String, String> map);
        @POST("updateMarket")
        @FormUrlEncoded
        Call<MarketResp> updateMarket(@FieldMap Map<String, String> map);
        @POST("updateAset")
        @FormUrlEncoded
        Call<AssetsResp> updateAsset(@FieldMap Map<String, String> map);
        @GET("allMember")
        Call<MemberResp> getAllMember();
        /**
         * With the Void type the reply body is discarded and only the HTTP status reaches the
         * caller.
         */
        @POST("notification")
        @FormUrlEncoded
        Call<Void> notification(@FieldMap Map<String, String>map);
        @POST("updatePassword")
        @FormUrlEncoded
        Call<UserResp> updatePassword(@FieldMap Map<String, String> map);
        /**
         * Returns MemberSatuResp, a different response type from the MemberResp used by
         * getAllMember and getReferral.
         */
        @GET("ambilMember")
        Call<MemberSatuResp> getMember(@Query("memberID") int id);
        @POST("updateAutoWDMember")
        @FormUrlEncoded
        Call<MemberResp> updateAutoWDMember(@FieldMap Map<String, String> map);
    }

}
