/*
 * Holds one page record: nullable identity, origin and target fields, plus non-null Long values
 * for gesid, timestamps and duration. Every property is mutable, so the data class's equality and
 * hash code change when any field is updated.
 */
package app.ad.model

import com.fenreto.buildinfo.Ori
import com.fenreto.buildinfo.Pas

/**
 * Page data with its session and timing fields.
 */
data class Page(

    var id: String?,

    var type: Pas?,

    var subType: Pas.Page?,

    var origin: Ori?,

    var startPage: String?,

    var name: String?,

    var gesid: Long,

    var timeStamp: Long,

    var session: String?,

    var startTime: Long,

    var endTime: Long,

    var duration: Long,

    var target: String?,


    var targetId:  String?,


    var originName: String?,


    var originId: String?,

) {

    override fun toString(): String =
        "Page(id=$id, type=$type, sub_type=$subType, origin=$origin, start_page=$startPage, name=$name, " +
            "gesid=$gesid, time_stamp=$timeStamp, session=$session, start_time=$startTime, end_time=$endTime, " +
            "duration=$duration, target=$target, target_id=$targetId, origin_name=$originName, origin_id=$originId)"

}
