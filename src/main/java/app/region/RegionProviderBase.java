/*
 * Abstract lookup from a Region to its RegionConfig; subclasses supply the mapping.
 */
package app.region;

import com.dorvitec.business.locating.Region;

public abstract class RegionProviderBase {

    public abstract RegionConfig getConfig(final Region region);
}
