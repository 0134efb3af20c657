/*
 * Process-wide holder of touch events and a random session id created once.
 */
package app.anticheat

import com.dorvitec.business.atc.MotionEventInfo
import java.util.UUID

object SessionHolder {

    var touchEvents = arrayListOf<MotionEventInfo>()

    var sessionId = UUID.randomUUID().toString()

}
