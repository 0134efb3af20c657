/*
 * Checked SSLException subtype that takes a reason and an optional cause; TAG gives a fixed log
 * label.
 */
package com.fenreto.buildinfo;

import javax.net.ssl.SSLException;

/**
 * https安全异常
 */
@SuppressWarnings("unused")
public class Cse extends SSLException {

    public static final String TAG = "CloudSecurityException";

    public static final long serialVersionUID = 6620995226301738707L;

    public Cse(String reason) {
        super(reason);
    }

    public Cse(String reason, Throwable cause) {
        super(reason, cause);
    }
}
