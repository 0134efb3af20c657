// Stand-in for the ironSource mediation SDK (com.ironsource.mediationsdk), which no registry serves: only the
// members the project calls. Without the SDK there is no ad network, so every load reports "no fill" through the
// listener the caller set, nothing is ever available and shows do nothing.
package com.ironsource.mediationsdk.logger;

public class IronSourceError {
    public static final int ERROR_CODE_NO_ADS_TO_SHOW = 509;
    private final int errorCode;
    private final String errorMessage;

    public IronSourceError(int errorCode, String errorMessage) {
        this.errorCode = errorCode;
        this.errorMessage = errorMessage;
    }

    public int getErrorCode() { return errorCode; }

    public String getErrorMessage() { return errorMessage; }

    @Override
    public String toString() { return errorCode + ": " + errorMessage; }
}
