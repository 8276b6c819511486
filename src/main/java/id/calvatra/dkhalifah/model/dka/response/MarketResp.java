/*
 * Gson answer whose data key holds a list of MarketReq items; null when the key is absent.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.MarketReq;

import java.util.List;

public class MarketResp {
    @Expose
    @SerializedName("data")
    private List<MarketReq> data;

    public List<MarketReq> getData() {
        return data;
    }
}
