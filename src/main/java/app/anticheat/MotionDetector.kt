/*
 * Detects device movement from accelerometer samples and keeps the result in moved, which
 * AntiCheatProcessor reads into each upload and clears on each heartbeat. start registers the
 * listener and dispose removes it; moved stays set until cleared from outside.
 */
package app.anticheat

import android.content.Context
import android.hardware.Sensor
import android.hardware.SensorEvent
import android.hardware.SensorEventListener
import android.hardware.SensorManager
import android.os.SystemClock
import com.dorvitec.business.wwkk
import kotlin.math.sqrt

class MotionDetector {

    /**
     * Time and axis values of the last sample that passed the 100 ms gate; they start at zero, so
     * the first sample is compared with 0,0,0 over the whole time since boot.
     */
    private var lastTimeMillis = 0L
    private var lastX = 0f
    private var lastY = 0f
    private var lastZ = 0f

    private var sensorManager: SensorManager? = null
    private val listener: MotionListener = MotionListener()
    private var sensor: Sensor? = null

    var moved = false

    companion object {
        var instance: MotionDetector? = null
    }

    inner class MotionListener : SensorEventListener {
        override fun onAccuracyChanged(sensor: Sensor?, accuracy: Int) {
        }

        override fun onSensorChanged(event: SensorEvent) {
            val sensor = event.sensor
            if (sensor.type != Sensor.TYPE_ACCELEROMETER) {
                return
            }

            val t = SystemClock.elapsedRealtime()
            val duration = t - lastTimeMillis
            if (duration < 100) { // update acceleration every 100ms
                return
            }

            lastTimeMillis = t

            val values = event.values
            if (values == null || values.size < 3) {
                return
            }

            val x = values[0]
            val y = values[1]
            val z = values[2]

            val dx = x - lastX
            val dy = y - lastY
            val dz = z - lastZ

            lastX = x
            lastY = y
            lastZ = z

            // Change in acceleration scaled to a 100 ms window: a change of magnitude 0.5 over 100
            // ms gives 0.5 and is ignored, while 2 over 200 ms gives 1.0 and sets moved.
            val acc = sqrt((dx * dx + dy * dy + dz * dz).toDouble()) / duration * 100
            if (acc >= 1f) {
                moved = true
            }
        }
    }

    /**
     * Reuses the sensor manager across calls and registers the listener again each time.
     */
    fun start() {
        if (sensorManager == null) {
            sensorManager = wwkk.app().getSystemService(Context.SENSOR_SERVICE) as SensorManager
        }
        sensor = sensorManager?.getDefaultSensor(Sensor.TYPE_ACCELEROMETER)
        sensorManager?.registerListener(listener, sensor, SensorManager.SENSOR_DELAY_NORMAL)
    }

    fun dispose() {
        sensorManager?.unregisterListener(listener, sensor)
    }
}
