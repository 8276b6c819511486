/*
 * Gson-mapped record of a member's asset entry: amounts, a type string, several dates kept as
 * text, and status, photo and package fields. Each field carries @Expose and @SerializedName, so
 * Gson reads and writes it under the JSON key in the annotation rather than the Java name. It is
 * also still included when the Gson instance excludes fields that lack @Expose. Three constructors
 * fill growing subsets of fields, and the rest are reached only through setters or
 * deserialization.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class AssetsReq {

    @Expose
    @SerializedName("id")
    private int id;

    /**
     * The Java name userId is exchanged under the JSON key memberID, so renaming the key breaks
     * matching with that payload. Being a primitive int, it reads as 0 when the key is absent.
     */
    @Expose
    @SerializedName("memberID")
    private int userId;

    /**
     * assets maps to the singular key asset. Like rupiah, it is a boxed Long that stays null when
     * the key is missing, so unboxing it into a long throws NullPointerException.
     */
    @Expose
    @SerializedName("asset")
    private Long assets;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("fb_key")
    private String fbKey;

    @Expose
    @SerializedName("rupiah")
    private Long rupiah;

    @Expose
    @SerializedName("jenis")
    private String jenis;

    /**
     * Every date field here is a plain string that is never parsed or checked. Ordering or
     * comparing them depends only on the text the payload carries.
     */
    @Expose
    @SerializedName("tgl_kontrak")
    private String tanggalKontrak;

    @Expose
    @SerializedName("tgl_akhir")
    private String tanggalAkhir;

    @Expose
    @SerializedName("status")
    private String status;

    @Expose
    @SerializedName("tgl_pilih")
    private String tglPilih;

    @Expose
    @SerializedName("tgl_upload")
    private String tglUpload;

    @Expose
    @SerializedName("tgl_verif")
    private String tglVerif;

    @Expose
    @SerializedName("foto")
    private String foto;

    @Expose
    @SerializedName("aset_beku")
    private String asetBeku;

    @Expose
    @SerializedName("paket")
    private String paket;

    /**
     * kode_unik is a primitive int, so an absent key leaves 0, which cannot be told apart from an
     * explicit zero.
     */
    @Expose
    @SerializedName("kode_unik")
    private int kodeUnik;

    public int getKodeUnik() {
        return kodeUnik;
    }

    public void setKodeUnik(int kodeUnik) {
        this.kodeUnik = kodeUnik;
    }

    public String getPaket() {
        return paket;
    }

    public void setPaket(String paket) {
        this.paket = paket;
    }

    public String getAsetBeku() {
        return asetBeku;
    }

    public void setAsetBeku(String asetBeku) {
        this.asetBeku = asetBeku;
    }

    public AssetsReq() {
    }

    /**
     * The seven-argument form leaves username, fbKey, status, tglPilih, tglUpload, tglVerif, foto,
     * asetBeku, paket and kodeUnik at null or 0.
     */
    public AssetsReq(int id, int userId, Long assets, Long rupiah, String jenis, String tanggalKontrak, String tanggalAkhir) {
        this.id = id;
        this.userId = userId;
        this.assets = assets;
        this.rupiah = rupiah;
        this.jenis = jenis;
        this.tanggalKontrak = tanggalKontrak;
        this.tanggalAkhir = tanggalAkhir;
    }

    /**
     * Adds status, tglPilih, tglUpload, tglVerif and foto to the seven-argument form. username,
     * fbKey, asetBeku, paket and kodeUnik stay unset.
     */
    public AssetsReq(int id, int userId, Long assets, Long rupiah, String jenis, String tanggalKontrak, String tanggalAkhir, String status, String tglPilih, String tglUpload, String tglVerif, String foto) {
        this.id = id;
        this.userId = userId;
        this.assets = assets;
        this.rupiah = rupiah;
        this.jenis = jenis;
        this.tanggalKontrak = tanggalKontrak;
        this.tanggalAkhir = tanggalAkhir;
        this.status = status;
        this.tglPilih = tglPilih;
        this.tglUpload = tglUpload;
        this.tglVerif = tglVerif;
        this.foto = foto;
    }

    /**
     * Same as the twelve-argument form plus username and fbKey, which sit between assets and
     * rupiah in the parameter list. Neighbouring parameters share the String type, so a swapped
     * argument compiles silently. None of the three constructors sets asetBeku, paket or kodeUnik.
     */
    public AssetsReq(int id, int userId, Long assets, String username, String fbKey, Long rupiah, String jenis, String tanggalKontrak, String tanggalAkhir, String status, String tglPilih, String tglUpload, String tglVerif, String foto) {
        this.id = id;
        this.userId = userId;
        this.assets = assets;
        this.username = username;
        this.fbKey = fbKey;
        this.rupiah = rupiah;
        this.jenis = jenis;
        this.tanggalKontrak = tanggalKontrak;
        this.tanggalAkhir = tanggalAkhir;
        this.status = status;
        this.tglPilih = tglPilih;
        this.tglUpload = tglUpload;
        this.tglVerif = tglVerif;
        this.foto = foto;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getFbKey() {
        return fbKey;
    }

    public void setFbKey(String fbKey) {
        this.fbKey = fbKey;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    public String getTglPilih() {
        return tglPilih;
    }

    public void setTglPilih(String tglPilih) {
        this.tglPilih = tglPilih;
    }

    public String getTglUpload() {
        return tglUpload;
    }

    public void setTglUpload(String tglUpload) {
        this.tglUpload = tglUpload;
    }

    public String getTglVerif() {
        return tglVerif;
    }

    public void setTglVerif(String tglVerif) {
        this.tglVerif = tglVerif;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public int getUserId() {
        return userId;
    }

    public void setUserId(int userId) {
        this.userId = userId;
    }

    public Long getAssets() {
        return assets;
    }

    public void setAssets(Long assets) {
        this.assets = assets;
    }

    public Long getRupiah() {
        return rupiah;
    }

    public void setRupiah(Long rupiah) {
        this.rupiah = rupiah;
    }

    public String getJenis() {
        return jenis;
    }

    public void setJenis(String jenis) {
        this.jenis = jenis;
    }

    public String getTanggalKontrak() {
        return tanggalKontrak;
    }

    public void setTanggalKontrak(String tanggalKontrak) {
        this.tanggalKontrak = tanggalKontrak;
    }

    public String getTanggalAkhir() {
        return tanggalAkhir;
    }

    public void setTanggalAkhir(String tanggalAkhir) {
        this.tanggalAkhir = tanggalAkhir;
    }
}
