/*
 * Every getter and setter works on the same private preferences file, so a value written by one
 * screen is read by any other that builds its own SharedPref. Setters use apply, which updates
 * memory at once and writes to disk in the background. Missing strings fall back to "", null or
 * "nonaktif" depending on the key, missing booleans to false, and missing objects to null because
 * Gson returns null for a null string. logout resets only the login-related keys.
 */
package id.calvatra.dkhalifah.konfigurasi;

import android.content.Context;
import android.content.SharedPreferences;

import com.google.gson.Gson;

import id.calvatra.dkhalifah.model.EV;
import id.calvatra.dkhalifah.model.ListKeranjang;
import id.calvatra.dkhalifah.model.Merchant;
import id.calvatra.dkhalifah.model.Popup;
import id.calvatra.dkhalifah.model.User;
import id.calvatra.dkhalifah.model.Versi;
import id.calvatra.dkhalifah.model.dka.VersiDka;
import id.calvatra.dkhalifah.model.dka.request.UserReq;

/**
 * The app's local session in one SharedPreferences file. Plain values are stored as they are and
 * objects as JSON through Gson.
 */
public class SharedPref {
    /**
     * Every instance opens this one file, so the keys below are shared across the whole app.
     */
    private static final String PREF_NAME = "DKhalifahPref";

    /**
     * Key names are the stored names; renaming one makes existing installs lose that value.
     */
    private static final String AUTH = "auth";
    private static final String AUTH_DK = "authDK";
    private static final String HP = "hp";
    private static final String NAMA = "nama";
    private static final String IS_LOGIN = "isLogin";
    private static final String REGISTER = "register";
    private static final String IS_POPUP = "isPopUp";
    private static final String IS_AKTIF = "isAktif";
    private static final String ADMIN = "admin";
    private static final String KONFIG = "konfig";
    private static final String POPUP = "popup";
    private static final String LIST = "list";
    private static final String MERCHANT = "merchant";
    private static final String KERANJANG = "keranjang";
    private static final String REFERRAL_LINK = "referralLink";
    private static final String AUTO_WD = "autoWD";
    private static final String TOKEN = "token";
    private static final String USER = "user";
    private static final String VERSI_DK = "versiDK";
    private static final String TOTAL_EV = "totalEV";
    private static final String LIST_EV = "listEV";
    private static final String EV_KEY = "evKey";

    private SharedPreferences sharedPreferences;
    private Gson gson;

    public SharedPref(Context context) {
        // MODE_PRIVATE limits the file to this app's own user id.
        sharedPreferences = context.getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
        gson = new Gson();
    }

    public void setAuth(String auth) {
        // apply updates the in-memory copy at once, so a getter called right after sees the new
        // value even before the disk write ends.
        sharedPreferences.edit().putString(AUTH, auth).apply();
    }

    public String getAuth() {
        // Defaults to "", while the member id below defaults to null; code testing for "no login"
        // has to check the right one.
        return sharedPreferences.getString(AUTH, "");
    }

    public void setAuthDK(String authDK) {
        sharedPreferences.edit().putString(AUTH_DK, authDK).apply();
    }

    public String getAuthDK() {
        // Null until LoginActivity stores the member id, and again after logout removes it.
        return sharedPreferences.getString(AUTH_DK, null);
    }

    public void setHp(String hp) {
        sharedPreferences.edit().putString(HP, hp).apply();
    }

    public String getHp() {
        return sharedPreferences.getString(HP, "");
    }

    public void setNama(String nama) {
        sharedPreferences.edit().putString(NAMA, nama).apply();
    }

    public String getNama() {
        return sharedPreferences.getString(NAMA, "");
    }

    public void setIsLogin(boolean isLogin) {
        sharedPreferences.edit().putBoolean(IS_LOGIN, isLogin).apply();
    }

    public boolean getIsLogin() {
        // Like every boolean here, it reads false when never set.
        return sharedPreferences.getBoolean(IS_LOGIN, false);
    }

    public void setRegister(boolean register) {
        sharedPreferences.edit().putBoolean(REGISTER, register).apply();
    }

    public boolean getRegister() {
        return sharedPreferences.getBoolean(REGISTER, false);
    }

    public void setIsPopUp(boolean isPopUp) {
        sharedPreferences.edit().putBoolean(IS_POPUP, isPopUp).apply();
    }

    public boolean getIsPopUp() {
        return sharedPreferences.getBoolean(IS_POPUP, false);
    }

    public void setIsAktif(boolean isAktif) {
        sharedPreferences.edit().putBoolean(IS_AKTIF, isAktif).apply();
    }

    public boolean getIsAktif() {
        return sharedPreferences.getBoolean(IS_AKTIF, false);
    }

    public void setAdmin(boolean admin) {
        sharedPreferences.edit().putBoolean(ADMIN, admin).apply();
    }

    public boolean getAdmin() {
        return sharedPreferences.getBoolean(ADMIN, false);
    }

    public void setKonfig(Versi versi) {
        // Objects are stored as their Gson JSON text; a field added or renamed in the class
        // changes what older stored text turns into.
        sharedPreferences.edit().putString(KONFIG, gson.toJson(versi)).apply();
    }

    public Versi getKonfig() {
        // With nothing stored, getString gives null and Gson returns null for it, so callers get
        // null rather than an empty object.
        return gson.fromJson(sharedPreferences.getString(KONFIG, null), Versi.class);
    }

    public void setPopup(Popup popup) {
        sharedPreferences.edit().putString(POPUP, gson.toJson(popup)).apply();
    }

    public Popup getPopUp() {
        return gson.fromJson(sharedPreferences.getString(POPUP, null), Popup.class);
    }

    /**
     * Stores the DMall User under the "list" key; getList reads the same key back.
     */
    public void setList(User user) {
        sharedPreferences.edit().putString(LIST, gson.toJson(user)).apply();
    }

    public User getList() {
        return gson.fromJson(sharedPreferences.getString(LIST, null), User.class);
    }

    public void setMerchant(Merchant merchant) {
        sharedPreferences.edit().putString(MERCHANT, gson.toJson(merchant)).apply();
    }

    public Merchant getMerchant() {
        return gson.fromJson(sharedPreferences.getString(MERCHANT, null), Merchant.class);
    }

    public void setKeranjang(ListKeranjang listKeranjang) {
        sharedPreferences.edit().putString(KERANJANG, gson.toJson(listKeranjang)).apply();
    }

    public ListKeranjang getKeranjang() {
        return gson.fromJson(sharedPreferences.getString(KERANJANG, null), ListKeranjang.class);
    }

    /**
     * Removes the key, so getKeranjang returns null afterwards rather than an empty cart.
     */
    public void hapusKeranjang() {
        sharedPreferences.edit().remove(KERANJANG).apply();
    }

    public void setReferralLink(String referralLink) {
        sharedPreferences.edit().putString(REFERRAL_LINK, referralLink).apply();
    }

    public String getReferralLink() {
        return sharedPreferences.getString(REFERRAL_LINK, "");
    }

    public void setAutoWD(String autoWD) {
        sharedPreferences.edit().putString(AUTO_WD, autoWD).apply();
    }

    public String getAutoWD() {
        // Reads "nonaktif" until setAutoWD stores another value.
        return sharedPreferences.getString(AUTO_WD, "nonaktif");
    }

    public void setToken(String token) {
        sharedPreferences.edit().putString(TOKEN, token).apply();
    }

    public String getToken() {
        // Null until a token is set.
        return sharedPreferences.getString(TOKEN, null);
    }

    public void setUser(UserReq userReq) {
        // The member saved at member login; JaringanFragment reads its name from here.
        sharedPreferences.edit().putString(USER, gson.toJson(userReq)).apply();
    }

    public UserReq getUser() {
        return gson.fromJson(sharedPreferences.getString(USER, null), UserReq.class);
    }

    public void setVersiDK(VersiDka versiDka) {
        sharedPreferences.edit().putString(VERSI_DK, gson.toJson(versiDka)).apply();
    }

    public VersiDka getVersiDK() {
        return gson.fromJson(sharedPreferences.getString(VERSI_DK, null), VersiDka.class);
    }

    /**
     * Stores the total as plain text under totalEV, apart from the EV object keys.
     */
    public void setEV(String totalEV) {
        sharedPreferences.edit().putString(TOTAL_EV, totalEV).apply();
    }

    public void setEv(EV ev) {
        // Writes the same key with the same JSON as setListEV, so either call has the same effect.
        sharedPreferences.edit().putString(LIST_EV, gson.toJson(ev)).apply();
    }

    public void setListEV(EV ev) {
        sharedPreferences.edit().putString(LIST_EV, gson.toJson(ev)).apply();
    }

    public void setEVKey(String evKey) {
        // Stored as plain text under evKey.
        sharedPreferences.edit().putString(EV_KEY, evKey).apply();
    }

    /**
     * Ends the session: the DMall login, the member login and the admin flag. Settings such as the
     * popup flag, the cart and the downloaded configs stay.
     */
    public void logout() {
        // AUTH is overwritten with "", which getAuth returns for a missing key too, while the
        // member id, DMall user and member are removed so their getters return null.
        sharedPreferences.edit()
                .putString(AUTH, "")
                .remove(AUTH_DK)
                .remove(LIST)
                .remove(USER)
                .putBoolean(IS_LOGIN, false)
                .putBoolean(IS_AKTIF, false)
                .putBoolean(ADMIN, false)
                .apply();
    }
}
