// Stand-in for the AppLovin SDK settings (com.applovin:applovin-sdk), which no registry serves:
// the verbose-logging switch the app sets.
package com.applovin.sdk;

public final class AppLovinSdkSettings {
    private boolean verboseLogging;
    private boolean muted;

    public void setVerboseLogging(boolean verboseLogging) {
        this.verboseLogging = verboseLogging;
    }

    public boolean isVerboseLoggingEnabled() {
        return verboseLogging;
    }

    /**
     * Only stored in this stub, unlike the real SDK, which mutes its video ads with it.
     */
    public void setMuted(boolean muted) {
        this.muted = muted;
    }

    public boolean isMuted() {
        return muted;
    }
}
