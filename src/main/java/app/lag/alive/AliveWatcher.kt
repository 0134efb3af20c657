/*
 * Endless loop that repeatedly stores how long the process has been alive and counts stretches
 * where the loop fell far behind schedule, writing through AliveState.storage under keys from
 * AliveState.buildKey. It never returns, so it needs a thread of its own, and AliveState.storage
 * must be set before run starts or the first !! throws.
 */
package app.lag.alive

import android.os.SystemClock

@Suppress("unused")
object AliveWatcher : Runnable {
    override fun run() {
        var last = SystemClock.elapsedRealtime()
        while (true) {
            val now = SystemClock.elapsedRealtime()
            // Overwritten each pass, not added: the value is total time since
            // AliveState.startTime, e.g. 65000 after 65 s.
            AliveState.storage!!.putLong(
                AliveState.buildKey("alive_duration", AliveState.processName),
                now - AliveState.startTime
            )
            // The longest sleep is 60 s, so a gap over 180000 ms means the loop stalled; e.g.
            // last=600000, now=900000 adds 300000 ms and one count.
            if (now - last > 3 * 60 * 1000) { //挂起3分钟
                AliveState.storage!!.addDuration(
                    AliveState.buildKey("suspend_duration",AliveState.processName), now - last)
                AliveState.storage!!.addDuration(
                    AliveState.buildKey("suspend_count",AliveState.processName), 1)
            }
            last = now
            try {
                if (now - AliveState.startTime < 60 * 1000) { //启动时存活状态上报频率，1分钟内每1秒上报一次
                    Thread.sleep(1000)
                } else if (now - AliveState.startTime < 5 * 60 * 1000) { //启动5分钟内，每5秒上报一次
                    Thread.sleep(5 * 1000)
                } else { //正常周期
                    Thread.sleep(60 * 1000)
                }
            } catch (e: InterruptedException) {
                // An interrupt is only printed and the loop continues, so interrupting this thread
                // does not stop it.
                e.printStackTrace()
            }
        }
    }
}
