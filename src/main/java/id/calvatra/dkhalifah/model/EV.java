/*
 * Serializable holder pairing a member identity from one side (memberId, namaMemberDK) with a user
 * name and phone from another, plus a total and a list of contract ids. All scalars are Strings,
 * so totalEV is never parsed here. The shorter constructor leaves the status and jumlah lists
 * null. The longer one sets all nine fields, and the no-argument constructor sets none.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class EV implements Serializable {
    private String id, memberId, namaMemberDK, namaUserDMall, hp, totalEV;
    /**
     * The lists are stored and returned by reference, never copied. Nothing here ties the lengths
     * of idKontrak, status and jumlah together.
     */
    private ArrayList<String> idKontrak, status;
    /**
     * Boxed Long elements may be null, and unboxing such an element in arithmetic throws
     * NullPointerException.
     */
    private ArrayList<Long> jumlah;

    public EV(){}

    /**
     * Seven-argument form. status and jumlah stay null, so getStatus and getJumlah return null
     * until their setters run.
     */
    public EV(String idEV, String memberId, String namaMemberDK, String namaUserDMall, String hp, String totalEV, ArrayList<String> idKontrak) {
        // The idEV argument is stored in the field id.
        this.id = idEV;
        this.memberId = memberId;
        this.namaMemberDK = namaMemberDK;
        this.namaUserDMall = namaUserDMall;
        this.hp = hp;
        this.totalEV = totalEV;
        this.idKontrak = idKontrak;
    }

    public EV(String idEV, String memberId, String namaMemberDK, String namaUserDMall, String hp, String totalEV,
              ArrayList<String> idKontrak, ArrayList<String> status, ArrayList<Long> jumlah) {
        this.id = idEV;
        this.memberId = memberId;
        this.namaMemberDK = namaMemberDK;
        this.namaUserDMall = namaUserDMall;
        this.hp = hp;
        this.totalEV = totalEV;
        this.idKontrak = idKontrak;
        this.status = status;
        this.jumlah = jumlah;
    }

    /**
     * Returns the stored list itself, so changes made through it alter this object.
     */
    public ArrayList<String> getStatus() {
        return status;
    }

    public void setStatus(ArrayList<String> status) {
        this.status = status;
    }

    public ArrayList<Long> getJumlah() {
        return jumlah;
    }

    public void setJumlah(ArrayList<Long> jumlah) {
        this.jumlah = jumlah;
    }

    public String getId() {
        return id;
    }

    public void setId(String idEV) {
        this.id = idEV;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNamaMemberDK() {
        return namaMemberDK;
    }

    public void setNamaMemberDK(String namaMemberDK) {
        this.namaMemberDK = namaMemberDK;
    }

    public String getNamaUserDMall() {
        return namaUserDMall;
    }

    public void setNamaUserDMall(String namaUserDMall) {
        this.namaUserDMall = namaUserDMall;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    public String getTotalEV() {
        return totalEV;
    }

    public void setTotalEV(String totalEV) {
        this.totalEV = totalEV;
    }

    public ArrayList<String> getIdKontrak() {
        return idKontrak;
    }

    public void setIdKontrak(ArrayList<String> idKontrak) {
        this.idKontrak = idKontrak;
    }
}
