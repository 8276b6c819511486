/*
 * Holds one merchant's profile: name, description, address, map coordinates, phone numbers,
 * creation and update times, an active flag, premium dates and duration, and three string lists.
 * The two constructors differ only in whether the jenisUsaha list is supplied. Neither sets the
 * premium fields or urlFotoBarang, which are filled afterwards through their setters. Every date,
 * the duration and the active flag are stored as strings, so comparing or computing with them
 * needs parsing by the caller.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Merchant implements Serializable{
    private String key,namaMerchant,deskripsi,alamat, jenis,hp,wa,tanggalBuat,tanggalUpdate;
    /**
     * These are boxed Doubles, so a merchant created without coordinates holds null here. Unboxing
     * that into a primitive double throws NullPointerException.
     */
    private Double lat,lang;
    /**
     * isAktif is a String, so checks against it are string comparisons. tanggalHabisPremium is
     * stored apart from tanggalPremium and durasiPremium, and nothing here derives it, so updating
     * one leaves the others unchanged.
     */
    private String isAktif,tanggalPremium,durasiPremium,tanggalHabisPremium;
    /**
     * Each list stays null until a constructor or setter assigns it. urlFotoBarang can be set only
     * through its setter.
     */
    private ArrayList<String> urlFoto,jenisUsaha,urlFotoBarang;

    public Merchant() {
    }

    /**
     * Leaves jenisUsaha null; use the fourteen-argument form when that list is known.
     */
    public Merchant(String key, String namaMerchant, String deskripsi, String alamat, Double lat, Double lang, String jenis, String hp, String wa, String tanggalBuat, String tanggalUpdate, String isAktif, ArrayList<String> urlFoto) {
        this.key = key;
        this.namaMerchant = namaMerchant;
        this.deskripsi = deskripsi;
        this.alamat = alamat;
        this.lat = lat;
        this.lang = lang;
        this.jenis = jenis;
        this.hp = hp;
        this.wa = wa;
        this.tanggalBuat = tanggalBuat;
        this.tanggalUpdate = tanggalUpdate;
        this.isAktif = isAktif;
        this.urlFoto = urlFoto;
    }

    /**
     * Makes the same assignments as the thirteen-argument form plus jenisUsaha. That parameter
     * sits between jenis and hp, so every later argument shifts one place compared with the other
     * constructor.
     */
    public Merchant(String key, String namaMerchant, String deskripsi, String alamat, Double lat, Double lang, String jenis, ArrayList<String> jenisUsaha, String hp, String wa, String tanggalBuat, String tanggalUpdate, String isAktif, ArrayList<String> urlFoto) {
        this.key = key;
        this.namaMerchant = namaMerchant;
        this.deskripsi = deskripsi;
        this.alamat = alamat;
        this.lat = lat;
        this.lang = lang;
        this.jenis = jenis;
        this.jenisUsaha = jenisUsaha;
        this.hp = hp;
        this.wa = wa;
        this.tanggalBuat = tanggalBuat;
        this.tanggalUpdate = tanggalUpdate;
        this.isAktif = isAktif;
        this.urlFoto = urlFoto;
    }

    public String getTanggalPremium() {
        return tanggalPremium;
    }

    public void setTanggalPremium(String tanggalPremium) {
        this.tanggalPremium = tanggalPremium;
    }

    public String getDurasiPremium() {
        return durasiPremium;
    }

    public void setDurasiPremium(String durasiPremium) {
        this.durasiPremium = durasiPremium;
    }

    public String getTanggalHabisPremium() {
        return tanggalHabisPremium;
    }

    public void setTanggalHabisPremium(String tanggalHabisPremium) {
        this.tanggalHabisPremium = tanggalHabisPremium;
    }

    public ArrayList<String> getJenisUsaha() {
        return jenisUsaha;
    }

    public void setJenisUsaha(ArrayList<String> jenisUsaha) {
        this.jenisUsaha = jenisUsaha;
    }

    public ArrayList<String> getUrlFotoBarang() {
        return urlFotoBarang;
    }

    public void setUrlFotoBarang(ArrayList<String> urlFotoBarang) {
        this.urlFotoBarang = urlFotoBarang;
    }

    public String getIsAktif() {
        return isAktif;
    }

    public void setIsAktif(String isAktif) {
        this.isAktif = isAktif;
    }

    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    public Double getLang() {
        return lang;
    }

    public void setLang(Double lang) {
        this.lang = lang;
    }

    public ArrayList<String> getUrlFoto() {
        return urlFoto;
    }

    public void setUrlFoto(ArrayList<String> urlFoto) {
        this.urlFoto = urlFoto;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNamaMerchant() {
        return namaMerchant;
    }

    public void setNamaMerchant(String namaMerchant) {
        this.namaMerchant = namaMerchant;
    }

    public String getDeskripsi() {
        return deskripsi;
    }

    public void setDeskripsi(String deskripsi) {
        this.deskripsi = deskripsi;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getWa() {
        return wa;
    }

    public void setWa(String wa) {
        this.wa = wa;
    }

    public String getTanggalBuat() {
        return tanggalBuat;
    }

    public void setTanggalBuat(String tanggalBuat) {
        this.tanggalBuat = tanggalBuat;
    }

    public String getTanggalUpdate() {
        return tanggalUpdate;
    }

    public void setTanggalUpdate(String tanggalUpdate) {
        this.tanggalUpdate = tanggalUpdate;
    }
}
