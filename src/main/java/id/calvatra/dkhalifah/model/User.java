/*
 * Holds one member account as plain string fields: identity, login values, membership level and
 * status, contact details, wallet, join dates, and phone model and brand. The two constructors
 * take twenty and twenty-one arguments and differ only in dkId, which is inserted after pin. key,
 * point, modelHp and merkHp are set only through setters. Every value, including points and dates,
 * is a String, so numeric or date logic has to parse it first.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;

public class User implements Serializable {
    /**
     * All twenty-five fields start null with the no-argument constructor, and each stays null
     * until a constructor or setter assigns it.
     */
    private String key,point,memberID,username,pin,level,status_akun,token_ga,referalID,introducer,nama,no_ktp,id_negara,phone,email,foto,wallet,tgl_join,ev_join,level_member,status_member,password,dkId,modelHp,merkHp;

    /**
     * Creates an instance with every field null, so every value then comes from setters.
     */
    public User() {
    }

    /**
     * Leaves key, point, dkId, modelHp and merkHp null. All twenty parameters are Strings, so
     * swapping two arguments still compiles but stores the values in each other's fields.
     */
    public User(String memberID, String username, String pin, String level, String status_akun, String token_ga, String referalID, String introducer, String nama, String no_ktp, String id_negara, String phone, String email, String foto, String wallet, String tgl_join, String ev_join, String level_member, String status_member, String password) {
        this.memberID = memberID;
        this.username = username;
        this.pin = pin;
        this.level = level;
        this.status_akun = status_akun;
        this.token_ga = token_ga;
        this.referalID = referalID;
        this.introducer = introducer;
        this.nama = nama;
        this.no_ktp = no_ktp;
        this.id_negara = id_negara;
        this.phone = phone;
        this.email = email;
        this.foto = foto;
        this.wallet = wallet;
        this.tgl_join = tgl_join;
        this.ev_join = ev_join;
        this.level_member = level_member;
        this.status_member = status_member;
        this.password = password;
    }

    /**
     * Matches the twenty-argument form except for dkId as the fourth argument. Every later
     * argument shifts one place, so an argument list written for the other constructor lands in
     * different fields here.
     */
    public User(String memberID, String username, String pin, String dkId, String level, String status_akun, String token_ga, String referalID, String introducer, String nama, String no_ktp, String id_negara, String phone, String email, String foto, String wallet, String tgl_join, String ev_join, String level_member, String status_member, String password) {
        this.memberID = memberID;
        this.username = username;
        this.pin = pin;
        this.dkId = dkId;
        this.level = level;
        this.status_akun = status_akun;
        this.token_ga = token_ga;
        this.referalID = referalID;
        this.introducer = introducer;
        this.nama = nama;
        this.no_ktp = no_ktp;
        this.id_negara = id_negara;
        this.phone = phone;
        this.email = email;
        this.foto = foto;
        this.wallet = wallet;
        this.tgl_join = tgl_join;
        this.ev_join = ev_join;
        this.level_member = level_member;
        this.status_member = status_member;
        this.password = password;
    }

    public String getDkId() {
        return dkId;
    }

    public void setDkId(String dkId) {
        this.dkId = dkId;
    }

    public String getModelHp() {
        return modelHp;
    }

    public void setModelHp(String modelHp) {
        this.modelHp = modelHp;
    }

    public String getMerkHp() {
        return merkHp;
    }

    public void setMerkHp(String merkHp) {
        this.merkHp = merkHp;
    }

    public String getPassword() {
        return password;
    }

    public void setPassword(String password) {
        this.password = password;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    /**
     * point is a String, so adding to it needs a round trip. For example, Integer.parseInt("40") +
     * 10 gives 50, which String.valueOf turns back into a string before setPoint.
     */
    public String getPoint() {
        return point;
    }

    public void setPoint(String point) {
        this.point = point;
    }

    public String getMemberID() {
        return memberID;
    }

    public void setMemberID(String memberID) {
        this.memberID = memberID;
    }

    public String getUsername() {
        return username;
    }

    public void setUsername(String username) {
        this.username = username;
    }

    public String getPin() {
        return pin;
    }

    public void setPin(String pin) {
        this.pin = pin;
    }

    public String getLevel() {
        return level;
    }

    public void setLevel(String level) {
        this.level = level;
    }

    public String getStatus_akun() {
        return status_akun;
    }

    public void setStatus_akun(String status_akun) {
        this.status_akun = status_akun;
    }

    public String getToken_ga() {
        return token_ga;
    }

    public void setToken_ga(String token_ga) {
        this.token_ga = token_ga;
    }

    public String getReferalID() {
        return referalID;
    }

    public void setReferalID(String referalID) {
        this.referalID = referalID;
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

    public String getNo_ktp() {
        return no_ktp;
    }

    public void setNo_ktp(String no_ktp) {
        this.no_ktp = no_ktp;
    }

    public String getId_negara() {
        return id_negara;
    }

    public void setId_negara(String id_negara) {
        this.id_negara = id_negara;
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

    public String getTgl_join() {
        return tgl_join;
    }

    public void setTgl_join(String tgl_join) {
        this.tgl_join = tgl_join;
    }

    public String getEv_join() {
        return ev_join;
    }

    public void setEv_join(String ev_join) {
        this.ev_join = ev_join;
    }

    public String getLevel_member() {
        return level_member;
    }

    public void setLevel_member(String level_member) {
        this.level_member = level_member;
    }

    public String getStatus_member() {
        return status_member;
    }

    public void setStatus_member(String status_member) {
        this.status_member = status_member;
    }
}
