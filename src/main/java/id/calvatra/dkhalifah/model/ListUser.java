package id.calvatra.dkhalifah.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping for the login/ answer: a status flag and the matching users.
 */
public class ListUser {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private List<User> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<User> getData() {
        return data;
    }

    public void setData(List<User> data) {
        this.data = data;
    }
}
