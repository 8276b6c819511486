/*
 * Member profile exchanged as JSON through Gson and also Serializable for Java serialization. It
 * holds ids, identity and contact fields, join data, level, status, package and an autoWD flag
 * kept as text. Fields are private and reached through getters and setters, and @SerializedName
 * fixes the JSON key for each.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class MemberReq implements Serializable {
    /**
     * memberId and referralId are primitive ints mapped to the keys memberID and referalID. The
     * key spelling must match the payload exactly, and a missing key yields 0.
     */
    @Expose
    @SerializedName("memberID")
    private int memberId;

    @Expose
    @SerializedName("referalID")
    private int referralId;

    @Expose
    @SerializedName("introducer")
    private String introducer;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("no_ktp")
    private String noKtp;

    /**
     * idNegara is another primitive int that defaults to 0, and the eleven-argument constructor
     * does not set it.
     */
    @Expose
    @SerializedName("id_negara")
    private int idNegara;

    @Expose
    @SerializedName("phone")
    private String phone;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("foto")
    private String foto;

    @Expose
    @SerializedName("wallet")
    private String wallet;

    @Expose
    @SerializedName("tgl_join")
    private String tglJoin;

    /**
     * evJoin and the level and status fields are strings, and no numeric parsing or range check is
     * applied to them. lvlMember is exchanged under the key level_member.
     */
    @Expose
    @SerializedName("ev_join")
    private String evJoin;

    @Expose
    @SerializedName("level_member")
    private String lvlMember;

    @Expose
    @SerializedName("status_member")
    private String statusMember;

    @Expose
    @SerializedName("paket_class")
    private String paketClass;

    /**
     * autoWD is a String rather than a Boolean, so callers compare its text. Gson fills it from
     * the autoWD key exactly as given.
     */
    @Expose
    @SerializedName("autoWD")
    private String autoWD;

    public MemberReq() {
    }

    /**
     * Leaves idNegara at 0 and wallet, tglJoin, paketClass and autoWD at null. phone, email and
     * foto are adjacent String parameters, so their order must follow the signature or values land
     * in the wrong fields without a compile error.
     */
    public MemberReq(int memberId, int referralId, String introducer, String nama, String noKtp, String phone, String email, String foto, String evJoin, String lvlMember, String statusMember) {
        this.memberId = memberId;
        this.referralId = referralId;
        this.introducer = introducer;
        this.nama = nama;
        this.noKtp = noKtp;
        this.phone = phone;
        this.email = email;
        this.foto = foto;
        this.evJoin = evJoin;
        this.lvlMember = lvlMember;
        this.statusMember = statusMember;
    }

    public String getAutoWD() {
        return autoWD;
    }

    public void setAutoWD(String autoWD) {
        this.autoWD = autoWD;
    }

    public String getPaketClass() {
        return paketClass;
    }

    public void setPaketClass(String paketClass) {
        this.paketClass = paketClass;
    }

    public int getMemberId() {
        return memberId;
    }

    public void setMemberId(int memberId) {
        this.memberId = memberId;
    }

    public int getReferralId() {
        return referralId;
    }

    public void setReferralId(int referralId) {
        this.referralId = referralId;
    }

    public String getIntroducer() {
        return introducer;
    }

    public void setIntroducer(String introducer) {
        this.introducer = introducer;
    }

    public String getNama() {
        return nama;
    }

    public void setNama(String nama) {
        this.nama = nama;
    }

    public String getNoKtp() {
        return noKtp;
    }

    public void setNoKtp(String noKtp) {
        this.noKtp = noKtp;
    }

    public int getIdNegara() {
        return idNegara;
    }

    public void setIdNegara(int idNegara) {
        this.idNegara = idNegara;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    public String getEmail() {
        return email;
    }

    public void setEmail(String email) {
        this.email = email;
    }

    public String getFoto() {
        return foto;
    }

    public void setFoto(String foto) {
        this.foto = foto;
    }

    public String getWallet() {
        return wallet;
    }

    public void setWallet(String wallet) {
        this.wallet = wallet;
    }

    public String getTglJoin() {
        return tglJoin;
    }

    public void setTglJoin(String tglJoin) {
        this.tglJoin = tglJoin;
    }

    public String getEvJoin() {
        return evJoin;
    }

    public void setEvJoin(String evJoin) {
        this.evJoin = evJoin;
    }

    public String getLvlMember() {
        return lvlMember;
    }

    public void setLvlMember(String lvlMember) {
        this.lvlMember = lvlMember;
    }

    public String getStatusMember() {
        return statusMember;
    }

    public void setStatusMember(String statusMember) {
        this.statusMember = statusMember;
    }
}
