/*
 * Gson answer whose data key holds a list of MemberReq items; null when the key is absent.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.MemberReq;

import java.util.List;

public class MemberResp {
    @Expose
    @SerializedName("data")
    private List<MemberReq> data;

    public List<MemberReq> getData() {
        return data;
    }
}
