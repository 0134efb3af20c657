/*
 * Sends GDPR privacy-dialog usage events through the privacy controller. Each report builds an
 * event path from a fixed prefix plus the action, attaches this reporter's source and the given
 * value, and forwards them under the usage_gdpr category.
 */
package ads.provider;

import android.content.Context;

import app.privacy.PrivacyController;
import app.privacy.PrivacyManager;
import app.util.text.StringUtils;

import java.util.HashMap;

public final class GdprReporter {
    public final Context context;
    public final String source;

    public GdprReporter(Context context, String source) {
        this.context = context;
        this.source = source;
    }

    public final void reportGdprUsage(String action, String value) {
        String firebaseEvent = StringUtils.concatPair("/GDPR_DATA/PRIVACY_POLICY_DIALOG/", action);

        HashMap params = new HashMap();
        params.put("source", source);
        params.put("value", value);

        PrivacyController controller = PrivacyManager.Companion.getInstance(context).controller;
        // A null controller drops the event without error.
        if (controller != null) {
            controller.trackEvent("usage_gdpr", firebaseEvent, params);
        }
    }
}
