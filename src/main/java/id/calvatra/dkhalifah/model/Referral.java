/*
 * Records one member's referral ledger: the member's key, name, username and phone, then ten
 * string lists read by matching index. Index i across the lists gives one referral's key,
 * username, phone, name, merchant, check flag, status, entry date, verification date and points.
 * jumlahWd is a single count kept alongside. The constructor and setters store the lists by
 * reference, so adding a referral means appending to every list at the same position.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Referral implements Serializable {
    private String key,nama,username,hp;
    /**
     * The points list holds strings like the other per-referral fields, so summing points needs
     * each entry parsed first.
     */
    private ArrayList<String> keyRef,userRef,hpRef,namaRef,merchantRef,sudahCek,status,tanggalMasuk,tanggalVerifikasi,poin;
    /**
     * As a primitive int this is 0, not null, when only the no-argument constructor has run.
     */
    private int jumlahWd;

    public Referral() {
    }

    /**
     * The parameter order differs from the field order: hpRef comes after tanggalVerifikasi, not
     * after userRef. Callers must follow this signature, not the field declaration.
     */
    public Referral(String key, String nama, String username, String hp, ArrayList<String> keyRef, ArrayList<String> userRef, ArrayList<String> namaRef, ArrayList<String> merchantRef, ArrayList<String> sudahCek, ArrayList<String> status, ArrayList<String> tanggalMasuk, ArrayList<String> tanggalVerifikasi, ArrayList<String> hpRef, ArrayList<String> poin, int jumlahWd) {
        this.key = key;
        this.nama = nama;
        this.username = username;
        this.hp = hp;
        this.keyRef = keyRef;
        this.userRef = userRef;
        this.hpRef = hpRef;
        this.namaRef = namaRef;
        this.merchantRef = merchantRef;
        this.sudahCek = sudahCek;
        this.status = status;
        this.tanggalMasuk = tanggalMasuk;
        this.tanggalVerifikasi = tanggalVerifikasi;
        this.poin = poin;
        this.jumlahWd = jumlahWd;
    }

    public int getJumlahWd() {
        return jumlahWd;
    }

    public void setJumlahWd(int jumlahWd) {
        this.jumlahWd = jumlahWd;
    }

    public ArrayList<String> getHpRef() {
        return hpRef;
    }

    public void setHpRef(ArrayList<String> hpRef) {
        this.hpRef = hpRef;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public ArrayList<String> getNamaRef() {
        return namaRef;
    }

    public void setNamaRef(ArrayList<String> namaRef) {
        this.namaRef = namaRef;
    }

    public ArrayList<String> getMerchantRef() {
        return merchantRef;
    }

    public void setMerchantRef(ArrayList<String> merchantRef) {
        this.merchantRef = merchantRef;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public ArrayList<String> getKeyRef() {
        return keyRef;
    }

    public void setKeyRef(ArrayList<String> keyRef) {
        this.keyRef = keyRef;
    }

    public ArrayList<String> getUserRef() {
        return userRef;
    }

    public void setUserRef(ArrayList<String> userRef) {
        this.userRef = userRef;
    }

    public ArrayList<String> getSudahCek() {
        return sudahCek;
    }

    public void setSudahCek(ArrayList<String> sudahCek) {
        this.sudahCek = sudahCek;
    }

    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    public ArrayList<String> getTanggalMasuk() {
        return tanggalMasuk;
    }

    public void setTanggalMasuk(ArrayList<String> tanggalMasuk) {
        this.tanggalMasuk = tanggalMasuk;
    }

    public ArrayList<String> getTanggalVerifikasi() {
        return tanggalVerifikasi;
    }

    public void setTanggalVerifikasi(ArrayList<String> tanggalVerifikasi) {
        this.tanggalVerifikasi = tanggalVerifikasi;
    }

    public ArrayList<String> getPoin() {
        return poin;
    }

    public void setPoin(ArrayList<String> poin) {
        this.poin = poin;
    }
}
