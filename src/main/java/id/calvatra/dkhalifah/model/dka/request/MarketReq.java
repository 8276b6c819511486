/*
 * Gson-mapped market entry holding a price, lot, total, remaining and sold amounts and a date
 * string. Each is stored under the JSON key named in its @SerializedName.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class MarketReq {

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * The amount fields are boxed Doubles that stay null when absent. harga is a primitive int
     * that becomes 0 when absent and cannot carry a fractional price.
     */
    @Expose
    @SerializedName("jumlah_lot")
    private Double jumlahLot;

    @Expose
    @SerializedName("harga")
    private int harga;

    @Expose
    @SerializedName("jumlah_total")
    private Double jumlahTotal;

    @Expose
    @SerializedName("jumlah_sisa")
    private Double jumlahSisa;

    @Expose
    @SerializedName("jumlah_terjual")
    private Double jumlahTerjual;

    /**
     * tanggal is stored as raw text without parsing.
     */
    @Expose
    @SerializedName("tanggal")
    private String tanggal;

    public MarketReq() {
    }

    /**
     * This constructor leaves id at 0 and jumlahLot at null, so callers that need them must set
     * them afterwards. No relation between jumlahTotal, jumlahSisa and jumlahTerjual is computed
     * or enforced here.
     */
    public MarketReq(int harga, Double jumlahTotal, Double jumlahSisa, Double jumlahTerjual, String tanggal) {
        this.harga = harga;
        this.jumlahTotal = jumlahTotal;
        this.jumlahSisa = jumlahSisa;
        this.jumlahTerjual = jumlahTerjual;
        this.tanggal = tanggal;
    }

    public Double getJumlahLot() {
        return jumlahLot;
    }

    public void setJumlahLot(Double jumlahLot) {
        this.jumlahLot = jumlahLot;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getHarga() {
        return harga;
    }

    public void setHarga(int harga) {
        this.harga = harga;
    }

    public Double getJumlahTotal() {
        return jumlahTotal;
    }

    public void setJumlahTotal(Double jumlahTotal) {
        this.jumlahTotal = jumlahTotal;
    }

    public Double getJumlahSisa() {
        return jumlahSisa;
    }

    public void setJumlahSisa(Double jumlahSisa) {
        this.jumlahSisa = jumlahSisa;
    }

    public Double getJumlahTerjual() {
        return jumlahTerjual;
    }

    public void setJumlahTerjual(Double jumlahTerjual) {
        this.jumlahTerjual = jumlahTerjual;
    }

    public String getTanggal() {
        return tanggal;
    }

    public void setTanggal(String tanggal) {
        this.tanggal = tanggal;
    }
}
