/*
 * Describes one ad network. It gives a load strategy for each ad format, checks a JSON init
 * config, initializes itself and reports whether it did, and gives its name and version.
 */
package ad.mediation;

import android.content.Context;

import ad.api.AdLoadStrategy;
import org.json.JSONObject;

public interface AdPlatform {
    AdLoadStrategy getPopupType();

    AdLoadStrategy getNotificationType();

    AdLoadStrategy getIncentiveType();

    AdLoadStrategy getSpecialStripType();

    AdLoadStrategy getStripType();

    AdLoadStrategy getEmbeddedType();

    boolean checkInitConfig(Context context, JSONObject config);

    boolean initialize(Context context);

    boolean isInitialized();

    String getPlatformName();

    String getVersion();
}
