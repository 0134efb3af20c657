/*
 * Contract for opening a screen that shows a closeable ad in a given layout type.
 */
package ad.mediation;

import ad.api.CloseableAd;

public interface ActivityLauncher {
    void launch(CloseableAd ad, String layoutType);
}
