/*
 * Gson answer whose data key holds a list of TransaksiReq items; null when the key is absent.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.TransaksiReq;

import java.util.List;

public class TransaksiResp {
    @Expose
    @SerializedName("data")
    private List<TransaksiReq> data;

    public List<TransaksiReq> getData() {
        return data;
    }
}
