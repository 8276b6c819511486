/*
 * Gson answer for a single member: a message plus one MemberReq object under data, rather than a
 * list as in MemberResp.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.MemberReq;

public class MemberSatuResp {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("data")
    private MemberReq data;

    public String getMessage() {
        return message;
    }

    public MemberReq getData() {
        return data;
    }
}
