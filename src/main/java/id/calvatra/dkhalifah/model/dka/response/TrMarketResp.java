/*
 * Gson answer whose data key holds a list of TrMarketReq items; null when the key is absent.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.TrMarketReq;

import java.util.List;

public class TrMarketResp {
    @Expose
    @SerializedName("data")
    private List<TrMarketReq> data;

    public List<TrMarketReq> getData() {
        return data;
    }
}
