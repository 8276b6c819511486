/*
 * Gson-mapped transaction record tied to a member: an amount, several type strings, timestamps, a
 * status and a note. Two constructors fill the id, member, amount and jenis fields. Status, asset
 * type, transaction type and note are reached only through setters or deserialization.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class TransaksiReq {

    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("memberID")
    private int memberID;

    /**
     * jumlah is a boxed Double that stays null when absent. id and memberID are primitive ints
     * that default to 0.
     */
    @Expose
    @SerializedName("jumlah")
    private Double jumlah;

    @Expose
    @SerializedName("jenis")
    private String jenis;

    /**
     * created and update map to the keys created_at and updated_at, so the Java names do not match
     * the JSON. Both are unparsed strings.
     */
    @Expose
    @SerializedName("created_at")
    private String created;

    @Expose
    @SerializedName("updated_at")
    private String update;

    @Expose
    @SerializedName("status_transaksi")
    private String statusTransaksi;

    /**
     * jenis, jenisAset and jenisTransaksi are three independent keys, and setting one does not
     * change the others.
     */
    @Expose
    @SerializedName("jenis_aset")
    private String jenisAset;

    @Expose
    @SerializedName("jenis_transaksi")
    private String jenisTransaksi;

    @Expose
    @SerializedName("keterangan")
    private String keterangan;

    public TransaksiReq() {
    }

    /**
     * Leaves created and update null, along with the four setter-only fields.
     */
    public TransaksiReq(int id, int memberID, Double jumlah, String jenis) {
        this.id = id;
        this.memberID = memberID;
        this.jumlah = jumlah;
        this.jenis = jenis;
    }

    /**
     * Adds the two timestamp strings in the order created then update. Because both are Strings,
     * swapping them still compiles.
     */
    public TransaksiReq(int id, int memberID, Double jumlah, String jenis, String created, String update) {
        this.id = id;
        this.memberID = memberID;
        this.jumlah = jumlah;
        this.jenis = jenis;
        this.created = created;
        this.update = update;
    }

    public String getStatusTransaksi() {
        return statusTransaksi;
    }

    public void setStatusTransaksi(String statusTransaksi) {
        this.statusTransaksi = statusTransaksi;
    }

    public String getJenisAset() {
        return jenisAset;
    }

    public void setJenisAset(String jenisAset) {
        this.jenisAset = jenisAset;
    }

    public String getJenisTransaksi() {
        return jenisTransaksi;
    }

    public void setJenisTransaksi(String jenisTransaksi) {
        this.jenisTransaksi = jenisTransaksi;
    }

    public String getKeterangan() {
        return keterangan;
    }

    public void setKeterangan(String keterangan) {
        this.keterangan = keterangan;
    }

    public String getCreated() {
        return created;
    }

    public void setCreated(String created) {
        this.created = created;
    }

    public String getUpdate() {
        return update;
    }

    public void setUpdate(String update) {
        this.update = update;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getMemberID() {
        return memberID;
    }

    public void setMemberID(int memberID) {
        this.memberID = memberID;
    }

    public Double getJumlah() {
        return jumlah;
    }

    public void setJumlah(Double jumlah) {
        this.jumlah = jumlah;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }
}
