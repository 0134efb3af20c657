/*
 * Holds a session pause or end event and flattens it to string values for traceUsage.
 */
package app.ad.model

import app.tracer2.Tracer
import com.fenreto.buildinfo.Pas

/**
 * Session pause/end event reported as a map.
 */
data class SessionEvent(
    var id: String?,

    var subType: Pas.Event?,

    var origin: String?,

    var startPage: String?,

    var gesid: Long,

    var timeStamp: Long,

    var session: String?,

    var originName: String?,
) {

    var type = Pas.EVENT

    fun toMap(): Map<String, String?> {
        val tracer = Tracer.getInstance()
        // start_page comes from the tracer's current launchSource, not from the startPage
        // property. sub_type is the sub type's type string, and type defaults to the name of
        // Pas.EVENT.
        return mapOf(
            "id" to id, "type" to type.name, "sub_type" to subType?.type,
            "origin" to origin, "start_page" to tracer.launchSource,
            "gesid" to gesid.toString(),
            "time_stamp" to (timeStamp).toString(),
            "session" to session, "origin_name" to originName
        )
    }

    override fun toString(): String =
        "SessionEvent(id=$id, sub_type=$subType, origin=$origin, start_page=$startPage, gesid=$gesid, " +
            "time_stamp=$timeStamp, session=$session, origin_name=$originName)"

}
