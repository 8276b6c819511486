/*
 * Carries app version settings: an integer version, flags for checking, maintenance and
 * verification, and a token string. The fields are public and are also exposed through getters and
 * setters.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;

public class Versi implements Serializable {
    public int versi;
    /**
     * These are boxed Booleans, so a missing value is null rather than false. if (getCheck()) on
     * null throws NullPointerException, while Boolean.TRUE.equals(getCheck()) treats null as
     * false.
     */
    public Boolean isCheck,isMaintenance;
    public Boolean isVerification;
    public String token;


    public Versi() {
    }

    /**
     * Leaves isVerification and token null.
     */
    public Versi(int versi, Boolean isCheck, Boolean isMaintenance) {
        this.versi = versi;
        this.isCheck = isCheck;
        this.isMaintenance = isMaintenance;
    }

    public String getToken() {
        return token;
    }

    public void setToken(String token) {
        this.token = token;
    }

    public Boolean getVerification() {
        return isVerification;
    }

    public void setVerification(Boolean verification) {
        isVerification = verification;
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
