/*
 * Gson request body for sending one SMS; the four strings are written under userkey, passkey, nohp
 * and pesan, and set only through the constructor because the class has no setters or getters.
 */
package id.calvatra.dkhalifah.model.dka;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsBody {
    @Expose
    @SerializedName("userkey")
    private String userkey;

    @Expose
    @SerializedName("passkey")
    private String passkey;

    @Expose
    @SerializedName("nohp")
    private String nohp;

    @Expose
    @SerializedName("pesan")
    private String pesan;

    public SmsBody(String userkey, String passkey, String nohp, String pesan) {
        this.userkey = userkey;
        this.passkey = passkey;
        this.nohp = nohp;
        this.pesan = pesan;
    }
}
