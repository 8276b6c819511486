/*
 * Bundles a member's identity, login, contact and photo fields with an EV count, all as strings.
 * Values are assigned only by the ten-argument constructor; the no-argument form leaves every
 * field null.
 */
package id.calvatra.dkhalifah.model;

import java.io.Serializable;

public class UserFB implements Serializable {
    private String memberID,username,password,nama,no_ktp,id_negara,phone,email,foto,jumlahEV;

    public UserFB() {
    }

    public UserFB(String memberID, String username, String password, String nama, String no_ktp, String id_negara, String phone, String email, String foto, String jumlahEV) {
        this.memberID = memberID;
        this.username = username;
        this.password = password;
        this.nama = nama;
        this.no_ktp = no_ktp;
        this.id_negara = id_negara;
        this.phone = phone;
        this.email = email;
        this.foto = foto;
        this.jumlahEV = jumlahEV;
    }
}
