/*
 * Unchecked exception carrying one AdError, from which callers read the code and message.
 */
package com.android.cms.ads.exception;

/**
 * 广告异常
 */
public class AdException extends RuntimeException {

    public AdError error;

    public AdException(AdError error){
        assert error != null;
        this.error=error;
    }

    public AdError getError(){
        return error;
    }
}
