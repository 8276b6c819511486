/*
 * Gson-mapped market transaction that links a market entry, a buyer and a seller by string ids,
 * with a price, coin amounts, a date, timestamps and a status. The class declares no constructor,
 * so Gson and callers get the implicit no-argument one and fill every field by setter or
 * deserialization.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TrMarketReq {

    /**
     * The four ids are Strings, unlike the int ids in AssetsReq and MarketReq, so moving values
     * between these types needs explicit conversion.
     */
    @Expose
    @SerializedName("id_transaksi")
    private String idTransaksi;

    @Expose
    @SerializedName("id_market")
    private String idMarket;

    @Expose
    @SerializedName("id_pembeli")
    private String idPembeli;

    @Expose
    @SerializedName("id_penjual")
    private String idPenjual;

    /**
     * harga is a primitive int defaulting to 0. jumlahKoin and sisaKoin are boxed Doubles that
     * stay null when absent.
     */
    @Expose
    @SerializedName("harga")
    private int harga;

    @Expose
    @SerializedName("jumlah_koin")
    private Double jumlahKoin;

    @Expose
    @SerializedName("sisa_koin")
    private Double sisaKoin;

    @Expose
    @SerializedName("tanggal")
    private String tanggal;

    @Expose
    @SerializedName("created_at")
    private String createdAt;

    /**
     * The Java field and its accessors are spelled updatedAd but map to the JSON key updated_at.
     * Renaming the field leaves the JSON unchanged as long as the annotation stays.
     */
    @Expose
    @SerializedName("updated_at")
    private String updatedAd;

    @Expose
    @SerializedName("status")
    private String status;

    public String getIdTransaksi() {
        return idTransaksi;
    }

    public void setIdTransaksi(String idTransaksi) {
        this.idTransaksi = idTransaksi;
    }

    public String getIdMarket() {
        return idMarket;
    }

    public void setIdMarket(String idMarket) {
        this.idMarket = idMarket;
    }

    public String getIdPembeli() {
        return idPembeli;
    }

    public void setIdPembeli(String idPembeli) {
        this.idPembeli = idPembeli;
    }

    public String getIdPenjual() {
        return idPenjual;
    }

    public void setIdPenjual(String idPenjual) {
        this.idPenjual = idPenjual;
    }

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public Double getJumlahKoin() {
        return jumlahKoin;
    }

    public void setJumlahKoin(Double jumlahKoin) {
        this.jumlahKoin = jumlahKoin;
    }

    public Double getSisaKoin() {
        return sisaKoin;
    }

    public void setSisaKoin(Double sisaKoin) {
        this.sisaKoin = sisaKoin;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }

    public String getCreatedAt() {
        return createdAt;
    }

    public void setCreatedAt(String createdAt) {
        this.createdAt = createdAt;
    }

    public String getUpdatedAd() {
        return updatedAd;
    }

    public void setUpdatedAd(String updatedAd) {
        this.updatedAd = updatedAd;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
