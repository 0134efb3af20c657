/*
 * Runnable that passes a loaded response to the owning ad through the loader's listener, which it
 * casts to AdLoadCallback. If applying the response throws, it stores the response id in the
 * network field of the report kept for that ad id. It then turns the exception into an AdError and
 * hands it to the same owner's handleError.
 */
package ads.vast;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.belvivia.ads.format.AdRequest2;

/**
 * Hands a loaded ad response to the loader's callback and reports a render failure as an error.
 */
public class AdRenderTask implements Runnable {

    public final AsyncAdLoader renderer;
    public final AdResponse2 adData;

    public AdRenderTask(AsyncAdLoader renderer, AdResponse2 adData) {
        this.renderer = renderer;
        this.adData = adData;
    }

    @Override
    public void run() {
        // The listener must be an AdLoadCallback; with no listener the response is dropped.
        if (renderer.listener != null) {
            AdLoadCallback callback = (AdLoadCallback) renderer.listener;
            AdResponse2 adResponse = this.adData;

            try {
                System.currentTimeMillis();
                callback.owner.applyResponse(adResponse);
                System.currentTimeMillis();
            } catch (Exception exception) {
                AdErrorReporter reporter = AdErrorReporter.instance;
                String adId = callback.owner.adId;
                String responseId = adResponse.responseId;
                // Failures while updating the report are swallowed, so they cannot stop the error
                // from reaching the owner.
                try {
                    AdRequest2 record = reporter.reportsByRequest.get(adId);
                    if (record != null) {
                        record.network = responseId;
                    }
                } catch (Exception ignored) {
                }
                // An AdException keeps its own error; any other exception becomes
                // ERROR_RENDER_CREATE_ERROR.
                AdError error = exception instanceof AdException ? ((AdException) exception).getError() : AdError.ERROR_RENDER_CREATE_ERROR;
                AdException adException = new AdException(error);
                callback.owner.handleError(adException.getError());
            }

        }
    }
}
