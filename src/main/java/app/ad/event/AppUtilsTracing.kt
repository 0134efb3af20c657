/*
 * Gives AppUtils two tracing helpers: a persisted counter that numbers events one after another,
 * and a sender that turns a parameter map into text values for the tracer's track call.
 */
package app.ad.event

import app.util2.AppUtils
import java.util.HashMap
import java.util.Locale

/*
 * The tracing members that EventDispatcher, SessionTracker and TraceEventRecorder call on AppUtils.
 * They are extensions in this package rather than members of app.util2.AppUtils so that AppUtils
 * does not depend on the tracers (app.ad.trace.Tracer, app.tracer2.Tracer).
 */

/**
 * Next global event id: the stored "global_event_id" (-1 when none) plus one, written back before
 * it is returned, so ids rise by one per event across restarts. DataPointCollector reads the same
 * key to stamp the id the next event will get.
 */
@Synchronized
fun AppUtils.nextGlobalEventId(): Long {
    val prefs = app.ad.trace.Tracer.current().prefs
    // With nothing stored the default -1 gives 0 as the first id, and a stored 41 gives 42. The
    // read and the write share one lock, so two threads of this process never get the same id.
    val next = prefs.getLong("global_event_id", -1L) + 1
    prefs.edit().putLong("global_event_id", next).apply()
    return next
}

/**
 * Sends one record of [type] ("PAGE", "EVENT", "AD", "SESSION") to the tracer's Tracker, named by
 * [action] ("page", "click") or, where the caller gives none (""), by the type in lower case
 * ("event", "ad", "session"), as the Tracker keeps each record under its name. Null values are
 * left out; the others are sent as text.
 */
fun AppUtils.traceUsage(type: String, params: Map<String, *>?, action: String) {
    val values = HashMap<String, String>()
    params?.forEach { (key, value) -> if (value != null) values[key] = value.toString() }
    // Locale.US keeps the name the same whatever the device language; under a Turkish locale
    // "SESSION" would lowercase with a dotless i.
    app.tracer2.Tracer.getTraceConfig().track(action.ifEmpty { type.lowercase(Locale.US) }, type, values)
}
