/*
 * Describes one ad source: its type and name, and whether it needs a placement, can work or
 * supports multiple floors. It also has a factory that creates a load implementation per index and
 * placement.
 */
package ad.api;

import com.gardavio.android.armada.api.StrS;

import ad.mediation.AbstractAd;
import ad.mediation.AdPlatform;

public interface AdLoadStrategy {

    int getSourceType();

    boolean needPlacement();

    boolean canWork();

    String getTypeName();

    boolean supportMultiFloor();

    AbstractAd createLoadImpl(int index, String placement, StrS context);

    AdPlatform getPlatform();
}
