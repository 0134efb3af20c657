// Stand-in for the Flurry ads SDK (com.flurry.android:ads), which the registry does not serve: only the members the
// project calls. Without the SDK there is no ad server, so every fetch ends in the listener's onError with a FETCH
// error and the no-fill code, posted to the main thread.
package com.flurry.android.ads;

import android.view.View;
import android.widget.TextView;

/** One named part of a fetched native ad (headline, summary, call to action...). */
public class FlurryAdNativeAsset {
    private final String value;

    FlurryAdNativeAsset(String value) {
        this.value = value;
    }

    public String getValue() {
        return value;
    }

    /** Puts a text asset into a TextView; other views are left as they are. */
    public void loadAssetIntoView(View view) {
        // Flurry also loads image assets into an ImageView; this stub only fills TextViews.
        if (view instanceof TextView) ((TextView) view).setText(value);
    }
}
