/*
 * Adapts a ConsentChecker to AppInfoProvider by sending getAppId and getChannel straight to it. A
 * null checker makes both calls throw NullPointerException.
 */
package ad.mediation;

import ad.api.ConsentChecker;
import app.di.Strings;
import app.sampling.callback.AppInfoProvider;

public final class AdInfoWrapper implements AppInfoProvider {
    public final ConsentChecker consentChecker;

    public AdInfoWrapper(ConsentChecker consentChecker) {
        Strings.decode("");
        this.consentChecker = consentChecker;
    }

    @Override
    public String getAppId() {
        return this.consentChecker.getAppId();
    }

    @Override
    public String getChannel() {
        return this.consentChecker.getChannel();
    }
}
