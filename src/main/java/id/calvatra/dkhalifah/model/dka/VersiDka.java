/*
 * Serializable bundle of settings: an integer version, boxed Boolean switches, bank account text
 * fields, two numeric values and two free text fields. Every field is public and also has a getter
 * and setter, so callers can read or write either way with the same effect. Getters and setters
 * for the switches drop the "is" prefix, so getCheck returns isCheck and setMaintenance writes
 * isMaintenance.
 */
package id.calvatra.dkhalifah.model.dka;

import java.io.Serializable;

public class VersiDka implements Serializable {
    public int versi;
    /**
     * The boxed Boolean switches start as null. The three-argument constructor sets only isCheck
     * and isMaintenance, so unboxing any other switch in a condition throws NullPointerException
     * until it is set.
     */
    public Boolean isCheck;
    public Boolean isMaintenance;
    public Boolean isVerification;
    public Boolean isRekening;
    public Boolean isMarket;
    public Boolean isWithdraw;
    public String bank;
    public String noRek;
    public String namaRek;
    /**
     * nilaiEv is a long and feeAdmin is an int, so both default to 0 rather than null when never
     * set.
     */
    public long nilaiEv;
    public int feeAdmin;
    public String text1;
    public String text2;

    public VersiDka() {
    }

    public VersiDka(int versi, Boolean isCheck, Boolean isMaintenance) {
        this.versi = versi;
        this.isCheck = isCheck;
        this.isMaintenance = isMaintenance;
    }

    public String getText1() {
        return text1;
    }

    public void setText1(String text1) {
        this.text1 = text1;
    }

    public String getText2() {
        return text2;
    }

    public void setText2(String text2) {
        this.text2 = text2;
    }

    public int getFeeAdmin() {
        return feeAdmin;
    }

    public void setFeeAdmin(int feeAdmin) {
        this.feeAdmin = feeAdmin;
    }

    public Boolean getWithdraw() {
        return isWithdraw;
    }

    public void setWithdraw(Boolean withdraw) {
        isWithdraw = withdraw;
    }

    public String getBank() {
        return bank;
    }

    public void setBank(String bank) {
        this.bank = bank;
    }

    public Boolean getMarket() {
        return isMarket;
    }

    public void setMarket(Boolean market) {
        isMarket = market;
    }

    public String getNoRek() {
        return noRek;
    }

    public void setNoRek(String noRek) {
        this.noRek = noRek;
    }

    public String getNamaRek() {
        return namaRek;
    }

    public void setNamaRek(String namaRek) {
        this.namaRek = namaRek;
    }

    public Boolean getRekening() {
        return isRekening;
    }

    public void setRekening(Boolean rekening) {
        isRekening = rekening;
    }

    public long getNilaiEv() {
        return nilaiEv;
    }

    public void setNilaiEv(long nilaiEv) {
        this.nilaiEv = nilaiEv;
    }

    public Boolean getVerification() {
        return isVerification;
    }

    /**
     * The parameter name differs from the field, but the setter still writes isVerification.
     */
    public void setVerification(Boolean varification) {
        isVerification = varification;
    }

    public Boolean getMaintenance() {
        return isMaintenance;
    }

    public void setMaintenance(Boolean maintenance) {
        isMaintenance = maintenance;
    }

    public int getVersi() {
        return versi;
    }

    public void setVersi(int versi) {
        this.versi = versi;
    }

    public Boolean getCheck() {
        return isCheck;
    }

    public void setCheck(Boolean check) {
        isCheck = check;
    }
}
