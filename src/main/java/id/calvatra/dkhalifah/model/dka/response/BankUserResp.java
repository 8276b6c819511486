/*
 * Gson answer whose data key holds a list of BankUserReq items; null when the key is absent.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.BankUserReq;

import java.util.List;

public class BankUserResp {
    @Expose
    @SerializedName("data")
    private List<BankUserReq> data;

    public List<BankUserReq> getData() {
        return data;
    }
}
