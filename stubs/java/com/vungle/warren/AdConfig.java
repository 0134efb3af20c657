// Stand-in for the Vungle SDK 6.x (com.vungle:publisher-sdk-android, package com.vungle.warren), which no registry
// serves: only the members the project calls. Without Vungle's ad server nothing is ever cached: a load answers
// with a no-fill error through its callback and a play with an error, both on the main thread.
package com.vungle.warren;

public class AdConfig {
    private boolean muted;

    public void setMuted(boolean muted) {
        this.muted = muted;
    }
}
