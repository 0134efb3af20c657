// Stand-in for the MoPub SDK's common utilities (com.mopub:mopub-sdk, package com.mopub.common), which no registry
// serves: only the members the project calls.
package com.mopub.common;

/** Marks a member that is wider than its use needs, for tests. */
public @interface VisibleForTesting {
}
