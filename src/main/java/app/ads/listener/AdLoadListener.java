/*
 * Callback for a native ad load: success delivers the NativeAd2 with a string map of local data,
 * and failure delivers an AdError.
 */
package app.ads.listener;

import com.android.cms.ads.exception.AdError;

import app.ads.nativead.NativeAd2;

import java.util.Map;

public interface AdLoadListener {

        void onNativeLoaded(NativeAd2 nativeAd, Map<String, String> local_data);

        void onAdFailed(AdError adError);
}
