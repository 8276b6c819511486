/*
 * Serializable holder of a member id, a name, a String total and a list of contract ids. The full
 * constructor sets all four fields, and the empty one leaves them null.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class Koin implements Serializable {
    /**
     * totalEV is kept as a String, so any arithmetic on it needs parsing by the caller.
     */
    private String memberId, nama, totalEV;
    /**
     * Stored and returned by reference, so changes made by any holder are shared.
     */
    private ArrayList<String> idKontrak;

    public Koin(){}

    public Koin(String memberId, String nama, String totalEV, ArrayList<String> idKontrak) {
        this.memberId = memberId;
        this.nama = nama;
        this.totalEV = totalEV;
        this.idKontrak = idKontrak;
    }

    public String getMemberId() {
        return memberId;
    }

    public void setMemberId(String memberId) {
        this.memberId = memberId;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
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
