// Stand-in for the MoPub SDK's common utilities (com.mopub:mopub-sdk, package com.mopub.common), which no registry
// serves: only the members the project calls.
package com.mopub.common;

public final class Preconditions {
    private Preconditions() {}

    /** Throws NullPointerException when the reference is null. */
    public static void checkNotNull(Object reference) {
        if (reference == null) throw new NullPointerException("Object can not be null.");
    }
}
