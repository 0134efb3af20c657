// Stand-in for Facebook Audience Network (com.facebook.android:audience-network-sdk), which the registry does not
// serve: only the members the project calls. Without the SDK there is no ad server, so every load ends in the
// listener's onError with a no-fill AdError, posted to the main thread.
package com.facebook.ads;

public class AdError {
    /** What every load answers here: the network had no ad to serve. */
    static final AdError NO_FILL = new AdError(1001, "No fill");

    private final int errorCode;
    private final String errorMessage;

    AdError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() {
        return errorCode;
    }

    public String getErrorMessage() {
        return errorMessage;
    }
}
