/*
 * Wraps each AdBase unit from the mediation layer in a NativeBannerAd and keeps it in
 * pendingRequests. addAdToQueue turns away a unit whose title matches one already queued.
 * Otherwise it copies the request metadata onto the wrapper, may prefetch images to disk, reports
 * the request to the scheduler and then queues it. getCapacity reports the config count read when
 * the object was built.
 */
package ad.armada

import ad.armada.wrapper.RequestState
import ad.mediation.AbstractAd
import ad.mediation.AdBase
import ad.view.ImpressionAdBase
import ad.view.NativeBannerAd
import android.text.TextUtils
import app.armada.storage.DeviceInfo
import app.armada.storage.TimeProvider
import app.cache.image.ImageCacheManager
import app.di.Strings
import com.gardavio.android.armada.request.AbstractAdRequest
import com.gardavio.android.armada.cache.MtrImT
import com.gardavio.android.armada.sdk.ArmadaManager

class ArmadaAd(config: RequestState, listener: AbstractAd, unitKey: String, index: Int) : AbstractAdRequest(config, listener, unitKey, index) {

	/**
	 * Read once from config.count in the constructor and returned by getCapacity.
	 */
	val priority2: Int = config.count;
	@JvmField var networkCheck = false

	override fun getExtraLimit(): Int
		{
			var removeCount = 0
			// Only when the ad type name equals the decoded string are invalid pending requests
			// counted, after which destroyAll() is called; for any other type the method returns 0
			// and calls nothing.
			if (Strings.decode("") == getAdType().getTypeName()) {
				for (i in pendingRequests) {
					if (!i.isValid) {
						removeCount++
					}
				}
				destroyAll()
			}
			return removeCount
		}

	override fun getCapacity(): Int {
		return priority2
	}

	override fun addAdToQueue(unit: AdBase): Boolean {
		val adWrap = NativeBannerAd(
			config,
			unit,
			lastTime,
			placementIndex
		)
		val title = adWrap.getTitle()
		// A null title skips the check, so untitled units are never rejected as duplicates; the
		// cast holds because this class only queues NativeBannerAd items.
		if (title != null) {
			var i = 0
			while (i < pendingRequests.size) {
				if (title == (pendingRequests.elementAt(i) as NativeBannerAd).getTitle()) {
					unit.getLooper()
					return false
				}
				i++
			}
		}
		// The same timestamp is passed to the scheduler below.
		adWrap.lastRequestTime = TimeProvider.now()
		adWrap.adId = placementId
		adWrap.adType = getAdType()
		adWrap.sspCode = requestTag
		adWrap.setRequestType(requestType)
		adWrap.extraParams = extraParams
		val stateMessage = adHost.adType
		if (stateMessage != null) {
			adWrap.setRequestTracer(stateMessage)
		}
		val context = ArmadaManager.appContext
		// Prefetching needs networkCheck set, an app context, and either a listed carrier SIM or
		// Wi-Fi; empty advertiser or icon strings are skipped.
		if (context != null && networkCheck) {
			if (DeviceInfo.isSimInCarrierList(context) || DeviceInfo.isWifiConnected(context)) {
				val advertiser = adWrap.getAdvertiserName()
				if (!TextUtils.isEmpty(advertiser)) {
					ImageCacheManager.INSTANCE.loadToDisk(advertiser!!, MtrImT.Bn)
				}
				val iconUrl = adWrap.getIconUrl()
				if (!TextUtils.isEmpty(iconUrl)) {
					ImageCacheManager.INSTANCE.loadToDisk(iconUrl!!, MtrImT.Ic)
				}
			}
		}
		val unitId = unit.unitId
		if (unitId != null) {
			// When unitId is non-null it replaces the wrapper's placementKey, and that value is
			// what gets reported to the scheduler.
			adWrap.placementKey = unitId
		}
		val placementKey = getPlacementKey()
		if (placementKey != null) {
			val scheduler = ArmadaManager.INSTANCE.scheduler
			if (scheduler != null) {
				scheduler.enqueueEvent(config.id, placementKey, adWrap.placementKey, responseStartTime, adWrap.lastRequestTime)
			}
		}
		pendingRequests.add(adWrap)
		return true
	}

	override fun createAdItem(unit: AdBase): ImpressionAdBase {
		return NativeBannerAd(
			config,
			unit,
			lastTime,
			placementIndex
		)
	}

}
