/*
 * Serializable value holder for one listed item: seller identity and contacts, name, description,
 * price, photo list, status, placement and update stamps, brand, category and listing type. Every
 * value is a String except the photo list, and nothing is parsed or checked here. The two full
 * constructors differ only in whether jenisIklan is given. The no-argument constructor leaves
 * every field null for filling through the setters.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Barang implements Serializable {
    /**
     * Price and both date stamps are kept as raw Strings. Any numeric or date handling, and its
     * failure on a bad value, happens in callers.
     */
    private String id, idPenjual, namaPenjual, hpPenjual, waPenjual, namaBarang, deskripsiBarang, hargaBarang, statusIklan,
            tanggalPasang, tanggalPerbarui, merk, kategori, jenisIklan;
    /**
     * Must hold a serializable list, as ArrayList of String does, for the object to serialize. The
     * reference is stored and returned as is, with no copy.
     */
    private ArrayList<String> fotoBarang;

    /**
     * Leaves every field, including fotoBarang, null, so readers must expect null until setters
     * run.
     */
    public Barang(){}

    /**
     * Fourteen-argument form. jenisIklan is not a parameter here and stays null.
     */
    public Barang(String idBarang, String idPenjual, String namaPenjual, String hpPenjual, String waPenjual, String namaBarang,
                  String deskripsiBarang, String hargaBarang, ArrayList<String> fotoBarang, String statusIklan,
                  String tanggalPasang, String tanggalPerbarui, String merk, String kategori){
        // The idBarang argument lands in the field named id, which getId and setId read and write.
        id = idBarang;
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
        this.kategori = kategori;
    }

    /**
     * Fifteen-argument form. jenisIklan is inserted before kategori, so all trailing arguments are
     * Strings and a call written for one order still compiles under the other, silently swapping
     * category and type.
     */
    public Barang(String idBarang, String idPenjual, String namaPenjual, String hpPenjual, String waPenjual, String namaBarang,
                  String deskripsiBarang, String hargaBarang, ArrayList<String> fotoBarang, String statusIklan,
                  String tanggalPasang, String tanggalPerbarui, String merk, String jenisIklan, String kategori){
        id = idBarang;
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
        this.jenisIklan = jenisIklan;
        this.kategori = kategori;
    }

    /**
     * Returns null for objects built with the fourteen-argument constructor unless setJenisIklan
     * has been called.
     */
    public String getJenisIklan() {
        return jenisIklan;
    }

    public void setJenisIklan(String jenisIklan) {
        this.jenisIklan = jenisIklan;
    }

    public String getId() {
        return id;
    }

    public void setId(String idBarang) {
        this.id = idBarang;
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
     * Returns the stored list itself. Adding or removing photos through it changes this object's
     * state.
     */
    public ArrayList<String> getFotoBarang() {
        return fotoBarang;
    }

    /**
     * Stores the caller's list without copying, so later changes the caller makes to that list
     * show up here.
     */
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

    public String getTanggalPerbarui() {
        return tanggalPerbarui;
    }

    public void setTanggalPerbarui(String tanggalPerbarui) {
        this.tanggalPerbarui = tanggalPerbarui;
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
}
