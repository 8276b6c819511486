/*
 * Gson answer with a message and a data list whose items reuse the AssetsReq type; a missing data
 * key leaves the list null.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.AssetsReq;

import java.util.List;

public class AssetsResp {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private List<AssetsReq> data;

    public String getMessage() {
        return message;
    }

    public List<AssetsReq> getData() {
        return data;
    }
}
