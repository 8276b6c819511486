/*
 * Gson answer of the SMS call, holding only its text field.
 */
package id.calvatra.dkhalifah.model.dka;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class SmsResp {
    @Expose
    @SerializedName("text")
    private String text;

    public String getText() {
        return text;
    }
}
