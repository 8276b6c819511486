package id.calvatra.dkhalifah.model;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * Gson mapping for the kontrak/member/ answer: a status flag and the member's contracts.
 */
public class ListKontrak {

    @Expose
    @SerializedName("status")
    private Boolean status;

    @Expose
    @SerializedName("data")
    private List<Kontrak> data;

    public Boolean getStatus() {
        return status;
    }

    public void setStatus(Boolean status) {
        this.status = status;
    }

    public List<Kontrak> getData() {
        return data;
    }

    public void setData(List<Kontrak> data) {
        this.data = data;
    }
}
