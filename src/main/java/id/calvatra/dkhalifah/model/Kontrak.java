/*
 * Serializable record of one contract. It holds ten String fields: ids, deposit, number, start and
 * end dates, day count, profit, a value field and status. The full constructor takes them in the
 * same order as the field declaration. The no-argument one leaves all of them null. Nothing is
 * parsed or validated, so deposit, profit and the dates reach callers as raw text.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;

public class Kontrak implements Serializable {
    /**
     * Every value is a String, so numeric fields such as deposit and profit, and the dates, must
     * be converted by callers, and a blank or malformed value only fails there.
     */
    private String id, memberID, deposit, no_kontrak, tgl_kontrak, tgl_akhir, hari_kontrak, profit, nilai_ev, status;

    public Kontrak() {
    }

    /**
     * Ten consecutive String parameters. Swapped arguments, for example tgl_kontrak and tgl_akhir,
     * compile silently, so keep call sites in this order.
     */
    public Kontrak(String idKontrak, String memberID, String deposit, String no_kontrak, String tgl_kontrak, String tgl_akhir,
                   String hari_kontrak, String profit, String nilai_ev, String status) {
        // The idKontrak argument is stored in the field id, read by getId.
        this.id = idKontrak;
        this.memberID = memberID;
        this.deposit = deposit;
        this.no_kontrak = no_kontrak;
        this.tgl_kontrak = tgl_kontrak;
        this.tgl_akhir = tgl_akhir;
        this.hari_kontrak = hari_kontrak;
        this.profit = profit;
        this.nilai_ev = nilai_ev;
        this.status = status;
    }

    public String getId() {
        return id;
    }

    public void setId(String idKontrak) {
        this.id = idKontrak;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getDeposit() {
        return deposit;
    }

    public void setDeposit(String deposit) {
        this.deposit = deposit;
    }

    public String getNo_kontrak() {
        return no_kontrak;
    }

    public void setNo_kontrak(String no_kontrak) {
        this.no_kontrak = no_kontrak;
    }

    public String getTgl_kontrak() {
        return tgl_kontrak;
    }

    public void setTgl_kontrak(String tgl_kontrak) {
        this.tgl_kontrak = tgl_kontrak;
    }

    public String getTgl_akhir() {
        return tgl_akhir;
    }

    public void setTgl_akhir(String tgl_akhir) {
        this.tgl_akhir = tgl_akhir;
    }

    public String getHari_kontrak() {
        return hari_kontrak;
    }

    public void setHari_kontrak(String hari_kontrak) {
        this.hari_kontrak = hari_kontrak;
    }

    public String getProfit() {
        return profit;
    }

    public void setProfit(String profit) {
        this.profit = profit;
    }

    public String getNilai_ev() {
        return nilai_ev;
    }

    public void setNilai_ev(String nilai_ev) {
        this.nilai_ev = nilai_ev;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
