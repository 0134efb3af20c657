/*
 * Turns the ad steps of one placement into tracker calls. Ready and loaded build a parameter map
 * with adParams and log it under their own event key, and request logs the same map with its
 * placement. Should-show, shown and click pass the placement and unit id straight to the tracker's
 * ad methods. No call keeps state, so each may run in any order and any number of times.
 */
package analytics.report

import analytics.EventNames
import app.analytics.session.EventTracker

/*
 * Ad events of one placement, reported through the reporter (wwkk.reporter). adType is the
 * placement (davinci) id and adUnitId the unit or request id that ties the events of one show
 * together; it may be null. Should-show, request, shown and click go to the reporter's own ad
 * events; ready and loaded, which it has no event for, go out as parameter events keyed by the
 * placement.
 */

/** The material of [adType] is ready to be shown. */
fun EventTracker.reportReady(adType: Int, adUnitId: String?) {
    logParamEvent(EventNames.AD_READY_KEY, adParams(adType, adUnitId))
}

/** The material of [adType] has been loaded and put into its view. */
fun EventTracker.reportLoaded(adType: Int, adUnitId: String?) {
    logParamEvent(EventNames.AD_LOADED_KEY, adParams(adType, adUnitId))
}

/** The material of [adType] has been shown. */
fun EventTracker.reportShown(adType: Int, adUnitId: String?) {
    logCodeWithTwoC(adType, adUnitId, null)
}

/** The material of [adType] has been clicked. */
fun EventTracker.reportClick(adType: Int, adUnitId: String?) {
    logCodeWithTwo(adType, adUnitId, null)
}

/**
 * Builds a fresh map on each call and leaves the unit id out rather than storing null: adType 3
 * with a null id gives only {AD_SPACE: 3}.
 */
private fun adParams(adType: Int, adUnitId: String?): MutableMap<String, Any> {
    val params = HashMap<String, Any>()
    params[EventNames.AD_SPACE] = adType
    if (adUnitId != null) {
        params[EventNames.AD_UNIT_ID] = adUnitId
    }
    return params
}

/** The app is about to show the material of [adType] (a should-show with no request id). */
fun EventTracker.recordShouldShow(adType: Int) {
    logCodeWithText(adType, null)
}

/** A load of [adType] is requested under the request id [adUnitId]. */
fun EventTracker.recordRequest(adType: Int, adUnitId: String?) {
    logRequestParams(adType, adParams(adType, adUnitId))
}
