/*
 * Describes one cart or order record: a list of Iklan items with a matching list of quantities, a
 * status, the buyer's name and user id, a delivery address, a payment photo reference and three
 * timestamps. Quantities and timestamps are kept as strings. The three constructors fill more and
 * more of these fields, from items and status alone up to the full set with timestamps. No
 * constructor sets the id; it comes only through setId.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;
import java.util.ArrayList;

public class ListKeranjang implements Serializable{
    private String id,status,nama,idUser,alamatAntar,fotoPembayaran;
    private String tanggalMasuk,tanggalProses,tanggalSelesai;
    /**
     * Runs parallel to jumlah: the quantity for iklans.get(i) is jumlah.get(i), so both lists must
     * keep the same length and order.
     */
    private ArrayList<Iklan> iklans;
    /**
     * Quantities are strings, so any arithmetic needs parsing first. For example,
     * Integer.parseInt("3") gives 3 before summing.
     */
    private ArrayList<String> jumlah;

    public ListKeranjang() {
    }

    /**
     * Leaves the name, user id, address, payment photo and all three timestamps null.
     */
    public ListKeranjang(ArrayList<Iklan> iklans, ArrayList<String> jumlah, String status) {
        this.iklans = iklans;
        this.jumlah = jumlah;
        this.status = status;
    }

    /**
     * Sets everything except the id and the three timestamps, which stay null until their setters
     * run.
     */
    public ListKeranjang(ArrayList<Iklan> iklans, ArrayList<String> jumlah, String status, String nama, String idUser, String alamatAntar, String fotoPembayaran) {
        this.iklans = iklans;
        this.jumlah = jumlah;
        this.status = status;
        this.nama = nama;
        this.idUser = idUser;
        this.alamatAntar = alamatAntar;
        this.fotoPembayaran = fotoPembayaran;
    }

    /**
     * Adds the three timestamps on top of the seven-argument form. Like the other constructors, it
     * keeps the caller's list references rather than copying them.
     */
    public ListKeranjang(ArrayList<Iklan> iklans, ArrayList<String> jumlah, String status, String nama, String idUser, String alamatAntar, String fotoPembayaran, String tanggalMasuk, String tanggalProses, String tanggalSelesai) {
        this.iklans = iklans;
        this.jumlah = jumlah;
        this.status = status;
        this.nama = nama;
        this.idUser = idUser;
        this.alamatAntar = alamatAntar;
        this.fotoPembayaran = fotoPembayaran;
        this.tanggalMasuk = tanggalMasuk;
        this.tanggalProses = tanggalProses;
        this.tanggalSelesai = tanggalSelesai;
    }

    public String getTanggalProses() {
        return tanggalProses;
    }

    public void setTanggalProses(String tanggalProses) {
        this.tanggalProses = tanggalProses;
    }

    public String getTanggalMasuk() {
        return tanggalMasuk;
    }

    public void setTanggalMasuk(String tanggalMasuk) {
        this.tanggalMasuk = tanggalMasuk;
    }

    public String getTanggalSelesai() {
        return tanggalSelesai;
    }

    public void setTanggalSelesai(String tanggalSelesai) {
        this.tanggalSelesai = tanggalSelesai;
    }

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFotoPembayaran() {
        return fotoPembayaran;
    }

    public void setFotoPembayaran(String fotoPembayaran) {
        this.fotoPembayaran = fotoPembayaran;
    }

    public String getAlamatAntar() {
        return alamatAntar;
    }

    public void setAlamatAntar(String alamatAntar) {
        this.alamatAntar = alamatAntar;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getIdUser() {
        return idUser;
    }

    public void setIdUser(String idUser) {
        this.idUser = idUser;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public ArrayList<String> getJumlah() {
        return jumlah;
    }

    public void setJumlah(ArrayList<String> jumlah) {
        this.jumlah = jumlah;
    }

    public ArrayList<Iklan> getIklans() {
        return iklans;
    }

    public void setIklans(ArrayList<Iklan> iklans) {
        this.iklans = iklans;
    }
}
