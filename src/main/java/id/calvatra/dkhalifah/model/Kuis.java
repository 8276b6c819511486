/*
 * Holds one account's point ledger: three running counters (total, remaining, redeemed), three
 * lists read by matching index, and the owner's name, username and phone. Each index across the
 * lists gives one entry as a date, a point amount and a source. An instance is built either empty
 * and filled through setters, or all at once through the full constructor. Lists of accounts can
 * be sorted by remaining points with the shared comparator.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Comparator;

public class Kuis implements Serializable,Comparable<Kuis>{

    private String id;
    /**
     * These are three independent counters. Nothing here recomputes one from another, so callers
     * must keep remaining and redeemed consistent with the total.
     */
    private int totalPoin,sisaPoin,redeemPoin;
    /**
     * Runs parallel to poin and sumberPoin: index i of each list describes the same entry, so an
     * add or remove must touch all three lists together.
     */
    private ArrayList<String> tanggalAmbil;
    private ArrayList<Integer> poin;
    private ArrayList<String> sumberPoin;
    private String namaLengkap,username,hp;

    public Kuis(){

    }

    /**
     * Stores the given lists by reference, so later changes the caller makes to them show up in
     * this object.
     */
    public Kuis(String id, int totalPoin, int sisaPoin, int redeemPoin, ArrayList<String> tanggalAmbil, ArrayList<Integer> poin, ArrayList<String> sumberPoin, String namaLengkap, String username, String hp) {
        this.id = id;
        this.totalPoin = totalPoin;
        this.sisaPoin = sisaPoin;
        this.redeemPoin = redeemPoin;
        this.tanggalAmbil = tanggalAmbil;
        this.poin = poin;
        this.sumberPoin = sumberPoin;
        this.namaLengkap = namaLengkap;
        this.username = username;
        this.hp = hp;
    }

    public int getSisaPoin() {
        return sisaPoin;
    }

    public void setSisaPoin(int sisaPoin) {
        this.sisaPoin = sisaPoin;
    }

    public int getRedeemPoin() {
        return redeemPoin;
    }

    public void setRedeemPoin(int redeemPoin) {
        this.redeemPoin = redeemPoin;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public int getTotalPoin() {
        return totalPoin;
    }

    public void setTotalPoin(int totalPoin) {
        this.totalPoin = totalPoin;
    }

    public ArrayList<String> getTanggalAmbil() {
        return tanggalAmbil;
    }

    public void setTanggalAmbil(ArrayList<String> tanggalAmbil) {
        this.tanggalAmbil = tanggalAmbil;
    }

    public ArrayList<Integer> getPoin() {
        return poin;
    }

    public void setPoin(ArrayList<Integer> poin) {
        this.poin = poin;
    }

    public ArrayList<String> getSumberPoin() {
        return sumberPoin;
    }

    public void setSumberPoin(ArrayList<String> sumberPoin) {
        this.sumberPoin = sumberPoin;
    }

    public String getNamaLengkap() {
        return namaLengkap;
    }

    public void setNamaLengkap(String namaLengkap) {
        this.namaLengkap = namaLengkap;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getHp() {
        return hp;
    }

    public void setHp(String hp) {
        this.hp = hp;
    }

    @Override
    public int compareTo(Kuis o) {
        return 0;
    }

    /**
     * Sorts ascending by remaining points: for 5 and 12 it returns 5 - 12 = -7, which places the
     * 5-point account first.
     */
    public static Comparator<Kuis> poinComparator = new Comparator<Kuis>() {
        @Override
        public int compare(Kuis o1, Kuis o2) {
            return o1.getSisaPoin() - o2.getSisaPoin();
        }
    };

}
