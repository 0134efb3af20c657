/*
 * Supplies region configuration by delegating to wwkk.deviceInfoProvider for the given region.
 */
package app.data

import android.content.Context
import app.config.StubHost
import app.region.RegionConfig
import app.region.RegionProviderBase
import com.dorvitec.business.locating.Region
import com.dorvitec.business.wwkk

/**
 * Region data adapter
 */
class RegionProvider(val appContext: Context = wwkk.app().applicationContext) : RegionProviderBase() {

	override fun getConfig(region: Region?): RegionConfig {
		// Installs a StubHost when no provider is set, so the lookup below has one to call.
		if (wwkk.deviceInfoProvider == null) {
			wwkk.deviceInfoProvider = StubHost()
		}
		val result = wwkk.deviceInfoProvider!!.getRegionIds(region)
		return result
	}

}
