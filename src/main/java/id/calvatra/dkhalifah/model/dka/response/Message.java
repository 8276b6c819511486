/*
 * Gson answer that carries only a message string, used where nothing else returns.
 */
package id.calvatra.dkhalifah.model.dka.response;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Message {
    @Expose
    @SerializedName("message")
    private String message;

    public String getMessage() {
        return message;
    }
}
