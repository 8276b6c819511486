/*
 * Gson answer with a message and one nested UserReq object read from the user key, not from data.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import id.calvatra.dkhalifah.model.dka.request.UserReq;

public class UserResp {
    @Expose
    @SerializedName("message")
    private String message;

    @Expose
    @SerializedName("user")
    private UserReq user;

    public String getMessage() {
        return message;
    }

    public UserReq getUser() {
        return user;
    }
}
