// Stand-in for the MoPub SDK's common utilities (com.mopub:mopub-sdk, package com.mopub.common), which no registry
// serves: only the members the project calls.
package com.mopub.common.util;

import android.content.Context;
import android.util.TypedValue;

public final class Dips {
    private Dips() {}

    /** The given density-independent pixels in whole pixels of the context's display. */
    public static int asIntPixels(float dips, Context context) {
        return (int) (TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, dips,
                context.getResources().getDisplayMetrics()) + 0.5f);
    }
}
