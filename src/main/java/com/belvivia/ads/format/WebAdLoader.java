package com.belvivia.ads.format;

/**
 * Holds the callback type that a ClickDetectWebView is given.
 */
public interface WebAdLoader {

    /** Told about clicks on a web ad. It declares no callbacks. */
    interface Callback {
    }
}
