/*
 * Gson user record read from id, username, nama, email, no_hp and nik; a missing id stays 0 and
 * missing strings stay null. Implementing Serializable lets a whole instance be put into an Intent
 * extra or Bundle and passed between screens.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

public class UserReq implements Serializable {
    @Expose
    @SerializedName("id")
    private int id;

    @Expose
    @SerializedName("username")
    private String username;

    @Expose
    @SerializedName("nama")
    private String nama;

    @Expose
    @SerializedName("email")
    private String email;

    @Expose
    @SerializedName("no_hp")
    private String noHp;

    @Expose
    @SerializedName("nik")
    private String nik;

    public int getId() {
        return id;
    }

    public String getUsername() {
        return username;
    }

    public String getNama() {
        return nama;
    }

    public String getEmail() {
        return email;
    }

    public String getNoHp() {
        return noHp;
    }

    public String getNik() {
        return nik;
    }
}
