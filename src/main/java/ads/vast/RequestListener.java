/*
 * Receives the outcome of an ad request, either as an AdError or as a parsed AdResponse2.
 */
package ads.vast;

import com.android.cms.ads.exception.AdError;

/**
 * Callback of an ad request (AsyncAdLoader.listener): the error, or the parsed response.
 */
public interface RequestListener {

    void onAdError(AdError error);

    void onModelReceived(AdResponse2 response);
}
