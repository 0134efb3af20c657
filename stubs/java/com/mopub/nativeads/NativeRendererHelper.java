// Stand-in for the MoPub SDK (com.mopub:mopub-sdk: init, consent, banner, interstitial and native parts), which no
// registry serves: only the members the project calls. Initialization succeeds; without MoPub's ad server every load
// ends in the listener's failure callback with a no-fill code, posted to the main thread.
// No image is fetched (no network here): the icon view opens the privacy page when one is given, else it is hidden.
package com.mopub.nativeads;

import android.content.Intent;
import android.net.Uri;
import android.view.View;
import android.widget.ImageView;

public final class NativeRendererHelper {
    private NativeRendererHelper() {}

    /**
     * iconImageUrl is ignored, so the view keeps whatever drawable it already has, where the SDK
     * loads that image into it.
     */
    public static void addPrivacyInformationIcon(final ImageView view, String iconImageUrl, final String clickThroughUrl) {
        if (view == null) return;
        if (clickThroughUrl == null || clickThroughUrl.isEmpty()) {
            view.setOnClickListener(null);
            view.setVisibility(View.INVISIBLE);
            return;
        }
        view.setVisibility(View.VISIBLE);
        view.setOnClickListener(v -> {
            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(clickThroughUrl));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            try {
                v.getContext().startActivity(intent);
            } catch (RuntimeException ignored) {
            }
        });
    }
}
