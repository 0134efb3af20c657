/*
 * Gson reads the JSON keys code and msgs into an int and a PushEvent array.
 */
package app.push.model;

import com.fenreto.opa.response.PushEvent;

import com.google.gson.annotations.SerializedName;

public class PushResponse {

    @SerializedName(value = "code")
    public int code;

    @SerializedName(value = "msgs")
    public PushEvent[] msgs;
}
