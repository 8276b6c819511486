/*
 * Serializable record of one advertisement: seller identity, contacts and photo, item name,
 * description, price, condition, brand, category, photos, status, dates, address, coordinates and
 * listing type. Three constructors fill growing prefixes of these fields, and whatever a
 * constructor omits stays null. Values are stored as given with no parsing or checks. Lists are
 * shared by reference.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Iklan implements Serializable {
    /**
     * Price, status and dates are plain Strings, so parsing or comparison is left to callers.
     */
    private String id, idPenjual, namaPenjual, hpPenjual, waPenjual, namaBarang, deskripsiBarang, hargaBarang, statusIklan,
            tanggalPasang, kondisiBarang, kategori, tanggalPerbarui, merk, fotoPengguna, alamat, jenisIklan;
    /**
     * Boxed Doubles, so a missing coordinate is null rather than 0.0. Unboxing a null one in
     * arithmetic throws NullPointerException.
     */
    private Double lat, lang;
    /**
     * Stored and returned without copying. Changes through any holder of this list affect the
     * advertisement.
     */
    private ArrayList<String> fotoBarang;

    /**
     * All fields start null, including the coordinates and the photo list.
     */
    public Iklan() {
    }

    /**
     * Thirteen-argument form. It leaves tanggalPerbarui, merk, alamat, lat, lang, fotoPengguna and
     * jenisIklan null.
     */
    public Iklan(String idIklan, String idPenjual, String namaPenjual, String hpPenjual, String waPenjual, String namaBarang,
                 String deskripsiBarang, String hargaBarang, ArrayList<String> fotoBarang, String statusIklan,
                 String tanggalPasang, String kondisiBarang, String kategori){
        // The idIklan argument is stored in the field id, used by getId and setId.
        id = idIklan;
        this.idPenjual = idPenjual;
        this.namaPenjual = namaPenjual;
        this.hpPenjual = hpPenjual;
        this.waPenjual = waPenjual;
        this.namaBarang = namaBarang;
        this.deskripsiBarang = deskripsiBarang;
        this.hargaBarang = hargaBarang;
        this.fotoBarang = fotoBarang;
        this.statusIklan = statusIklan;
        this.tanggalPasang = tanggalPasang;
        this.kondisiBarang = kondisiBarang;
        this.kategori = kategori;
    }

    /**
     * Nineteen-argument form. Everything except jenisIklan is set. Many adjacent arguments are
     * Strings, so swapped positions such as merk and kondisiBarang compile and go unnoticed.
     */
    public Iklan(String idIklan, String idPenjual, String namaPenjual, String hpPenjual, String waPenjual, String namaBarang,
                 String deskripsiBarang, String hargaBarang, ArrayList<String> fotoBarang, String statusIklan,
                 String tanggalPasang, String tanggalPerbarui, String merk, String kondisiBarang, String kategori, String alamat,
                 Double lat, Double lang, String fotoPengguna){
        id = idIklan;
        this.idPenjual = idPenjual;
        this.namaPenjual = namaPenjual;
        this.hpPenjual = hpPenjual;
        this.waPenjual = waPenjual;
        this.namaBarang = namaBarang;
        this.deskripsiBarang = deskripsiBarang;
        this.hargaBarang = hargaBarang;
        this.fotoBarang = fotoBarang;
        this.statusIklan = statusIklan;
        this.tanggalPasang = tanggalPasang;
        this.tanggalPerbarui = tanggalPerbarui;
        this.merk = merk;
        this.kondisiBarang = kondisiBarang;
        this.kategori = kategori;
        this.alamat = alamat;
        this.lat = lat;
        this.lang = lang;
        this.fotoPengguna = fotoPengguna;
    }

    /**
     * Twenty-argument form that sets every field. jenisIklan comes last, after fotoPengguna,
     * unlike Barang where it precedes kategori.
     */
    public Iklan(String idIklan, String idPenjual, String namaPenjual, String hpPenjual, String waPenjual,
                 String namaBarang, String deskripsiBarang, String hargaBarang, ArrayList<String> fotoBarang,
                 String statusIklan, String tanggalPasang, String tanggalPerbarui, String merk, String kondisiBarang,
                 String kategori, String alamat, Double lat, Double lang, String fotoPengguna, String jenisIklan) {
        id = idIklan;
        this.idPenjual = idPenjual;
        this.namaPenjual = namaPenjual;
        this.hpPenjual = hpPenjual;
        this.waPenjual = waPenjual;
        this.namaBarang = namaBarang;
        this.deskripsiBarang = deskripsiBarang;
        this.hargaBarang = hargaBarang;
        this.fotoBarang = fotoBarang;
        this.statusIklan = statusIklan;
        this.tanggalPasang = tanggalPasang;
        this.tanggalPerbarui = tanggalPerbarui;
        this.merk = merk;
        this.kondisiBarang = kondisiBarang;
        this.kategori = kategori;
        this.alamat = alamat;
        this.lat = lat;
        this.lang = lang;
        this.fotoPengguna = fotoPengguna;
        this.jenisIklan = jenisIklan;
    }

    /**
     * Null unless the twenty-argument constructor or setJenisIklan supplied a value.
     */
    public String getJenisIklan() {
        return jenisIklan;
    }

    public void setJenisIklan(String jenisIklan) {
        this.jenisIklan = jenisIklan;
    }

    public String getTanggalPerbarui() {
        return tanggalPerbarui;
    }

    public void setTanggalPerbarui(String tanggalPerbarui) {
        this.tanggalPerbarui = tanggalPerbarui;
    }

    public String getFotoPengguna() {
        return fotoPengguna;
    }

    public void setFotoPengguna(String fotoPengguna) {
        this.fotoPengguna = fotoPengguna;
    }

    public String getAlamat() {
        return alamat;
    }

    public void setAlamat(String alamat) {
        this.alamat = alamat;
    }

    /**
     * May return null, for example after the thirteen-argument constructor. Callers that need a
     * primitive must check before unboxing.
     */
    public Double getLat() {
        return lat;
    }

    public void setLat(Double lat) {
        this.lat = lat;
    }

    /**
     * Same null rule as getLat. This is the second coordinate, stored under the name lang.
     */
    public Double getLang() {
        return lang;
    }

    public void setLang(Double lang) {
        this.lang = lang;
    }

    public String getMerk() {
        return merk;
    }

    public void setMerk(String merk) {
        this.merk = merk;
    }

    public String getKategori() {
        return kategori;
    }

    public void setKategori(String kategori) {
        this.kategori = kategori;
    }

    public String getId() {
        return id;
    }

    public void setId(String idIklan) {
        this.id = idIklan;
    }

    public String getIdPenjual() {
        return idPenjual;
    }

    public void setIdPenjual(String idPenjual) {
        this.idPenjual = idPenjual;
    }

    public String getNamaPenjual() {
        return namaPenjual;
    }

    public void setNamaPenjual(String namaPenjual) {
        this.namaPenjual = namaPenjual;
    }

    public String getHpPenjual() {
        return hpPenjual;
    }

    public void setHpPenjual(String hpPenjual) {
        this.hpPenjual = hpPenjual;
    }

    public String getWaPenjual() {
        return waPenjual;
    }

    public void setWaPenjual(String waPenjual) {
        this.waPenjual = waPenjual;
    }

    public String getNamaBarang() {
        return namaBarang;
    }

    public void setNamaBarang(String namaBarang) {
        this.namaBarang = namaBarang;
    }

    public String getDeskripsiBarang() {
        return deskripsiBarang;
    }

    public void setDeskripsiBarang(String deskripsiBarang) {
        this.deskripsiBarang = deskripsiBarang;
    }

    public String getHargaBarang() {
        return hargaBarang;
    }

    public void setHargaBarang(String hargaBarang) {
        this.hargaBarang = hargaBarang;
    }

    /**
     * Returns the stored list, not a copy, so callers can change this object's photos through it.
     */
    public ArrayList<String> getFotoBarang() {
        return fotoBarang;
    }

    public void setFotoBarang(ArrayList<String> fotoBarang) {
        this.fotoBarang = fotoBarang;
    }

    public String getStatusIklan() {
        return statusIklan;
    }

    public void setStatusIklan(String statusIklan) {
        this.statusIklan = statusIklan;
    }

    public String getTanggalPasang() {
        return tanggalPasang;
    }

    public void setTanggalPasang(String tanggalPasang) {
        this.tanggalPasang = tanggalPasang;
    }

    public String getKondisiBarang() {
        return kondisiBarang;
    }

    public void setKondisiBarang(String kondisiBarang) {
        this.kondisiBarang = kondisiBarang;
    }
}
