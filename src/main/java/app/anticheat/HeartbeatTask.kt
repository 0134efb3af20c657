/*
 * Connects a java.util.Timer to the processor's handler.
 */
package app.anticheat

import java.util.TimerTask

/**
 * Run by the processor's heartbeat timer; posts HEARTBEAT to the processor's worker thread, where
 * the cached records are uploaded and the motion flag is cleared.
 */
class HeartbeatTask(private val processor: AntiCheatProcessor) : TimerTask() {

    /**
     * Only a message is enqueued here, so a slow upload never delays the Timer's later runs.
     */
    override fun run() {
        processor.mHandler.sendEmptyMessage(AntiCheatProcessor.HEARTBEAT)
    }
}
