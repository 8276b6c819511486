/*
 * Gson item for one bank account of a user, read from nama_bank, nomor_rekening, nama_rekening and
 * status; status is kept as a String, and with no setters the fields are filled only by Gson.
 */
package id.calvatra.dkhalifah.model.dka.request;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class BankUserReq {
    @Expose
    @SerializedName("nama_bank")
    private String namaBank;

    @Expose
    @SerializedName("nomor_rekening")
    private String nomorRekening;

    @Expose
    @SerializedName("nama_rekening")
    private String namaRekening;

    @Expose
    @SerializedName("status")
    private String status;

    public String getNamaBank() {
        return namaBank;
    }

    public String getNomorRekening() {
        return nomorRekening;
    }

    public String getNamaRekening() {
        return namaRekening;
    }

    public String getStatus() {
        return status;
    }
}
