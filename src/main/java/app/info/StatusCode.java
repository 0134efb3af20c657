/*
 * Carries the integer "code" field that Gson reads from an API response.
 */
package app.info;

import com.google.gson.annotations.SerializedName;

/**
 * API返回
 */
public class StatusCode {
    @SerializedName("code")
    public int code;
}
