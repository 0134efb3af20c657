/*
 * Holds nothing: the constructor takes an SdkConfig but does not store it.
 */
package app.bootstrap;

import app.config3.SdkConfig;
import app.di.Strings;

public final class ReporterFactory {

    public ReporterFactory(SdkConfig sdkConfig) {
        Strings.decode("");
    }
}
