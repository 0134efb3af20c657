/*
 * Pairs each VAST error kind with its code as a string, returned by getCode; WRAPPER_TIMEOUT gives
 * "301".
 */
package com.belvivia.ads.format;

import androidx.annotation.NonNull;

import app.util2.AppUtils;

@SuppressWarnings("WeakerAccess")
public enum VastErrorCode {
    XML_PARSING_ERROR("100"),
    GENERAL_WRAPPER_ERROR("300"),
    WRAPPER_TIMEOUT("301"),
    WRAPPER_LIMIT_REACHED("302"),
    NO_ADS_VAST_RESPONSE("303"),
    GENERAL_LINEAR_ERROR("400"),
    FILE_NOT_FOUND("401"),
    UNDEFINED_ERROR("900");

    @NonNull
    public final String errorCode;

    /**
     * The constructor rejects a null code through AppUtils.requireNonNullWithMessage, backing the
     * NonNull annotation on errorCode.
     */
    VastErrorCode(String errorCode) {
        AppUtils.requireNonNullWithMessage(errorCode,
                "errorCode cannot be null");
        this.errorCode = errorCode;
    }

    @NonNull
    public String getCode() {
        return errorCode;
    }
}
