/*
 * Handles the config request's response and always finishes by calling task.report with the
 * request's startTime. A 200 with a JSON body whose error code is zero applies the config, raises
 * stored limits, reports success, parses switches and logs a one-in-a-hundred sample. A 304 posts
 * a ShowTask for the current config to SlotController's handler and counts as success. A non-zero
 * error code, another status, a parse failure or a request error is passed to reportError and
 * reported as failure.
 */
package ad.armada.wrapper

import android.text.TextUtils
import app.ads.remote.ResponseCallback
import app.di.Strings
import com.gardavio.android.armada.sdk.ArmadaManager
import com.gardavio.android.armada.sdk.SlotController
import org.json.JSONException
import org.json.JSONObject
import java.net.HttpURLConnection
import java.util.Random

internal class ConfigResponseHandler(private val task: ConfigReporter, private val startTime: Long) : ResponseCallback<Any?>() {
    override fun onSuccess(statusCode: Int, responseObj: Any?) {
        // A 200 with a null body falls through to the last branch and is reported as error 200.
        val jsonStr = responseObj as String?
        if (statusCode == HttpURLConnection.HTTP_OK && jsonStr != null) {
            try {
                val data = JSONObject(jsonStr)
                // A missing error field defaults to 0 and counts as success.
                val errorCode = data.optInt(Strings.get(""), 0)
                if (errorCode == 0) {
                    task.config.applyConfig(jsonStr)
                    val id = task.config.slotInfo.id
                    val ttl = data.optLong(Strings.get(""), 0)
                    val limitC = data.optLong(Strings.get(""), 0)
                    val limitG = data.optLong(Strings.get(""), 0)
                    val limitS = data.optLong(Strings.get(""), 0)
                    val store = ArmadaManager.configStore
                    store?.let {
                        // Stored limits only grow: with 50 stored, limitC 100 stores 100 and the
                        // ttl, while 30 or 0 leaves the store untouched; ttl is written whenever
                        // either limit is raised.
                        if (limitC > 0 && limitC > it.getLongSlotE(id)) {
                            it.setLongSlotE(id, limitC)
                            it.setLongValue(id, ttl)
                        }

                        if (limitG > 0 && limitG > it.getLongSlotF(id)) {
                            it.setLongSlotF(id, limitG)
                            it.setLongValue(id, ttl)
                        }
                    }
                    // The report carries the raw limits even when they were not stored, plus the
                    // stored B value, or 0 with no store.
                    task.report(
                        true,
                        0,
                        statusCode,
                        startTime,
                        ttl,
                        ArmadaManager.configStore?.getLongValueB(id) ?: 0L,
                        limitC,
                        limitG,
                        limitS
                    )

                    task.parseSwitches(jsonStr)

                    // nextInt(100) is 0 with probability 1/100, so about one success in a hundred
                    // is logged.
                    if (Random().nextInt(100) == 0) {
                        // Sampling function.
                        val params = HashMap<String, Any>()
                        params[Strings.get("")] = task.config.slotInfo.id
                        params[Strings.get("")] = Strings.get("")

                        // Carrier fields are added only when non-empty, so the non-null assertions
                        // cannot fail after these checks.
                        if (!TextUtils.isEmpty(task.mcc)) params[Strings.get("")] = task.mcc!!
                        if (!TextUtils.isEmpty(task.networkOperator)) params[Strings.get("")] = task.networkOperator!!

                        params[Strings.get("")] = jsonStr
                        // The same sample is logged as an event for enabled slots and as a failure
                        // for disabled ones.
                        if (task.config.slotInfo.enabled) {
                            ArmadaManager.eventTracker?.logAdEvent(Strings.get(""), params)
                        } else {
                            ArmadaManager.eventTracker?.logAdFailure(Strings.get(""), params)
                        }
                    }
                } else {
                    task.config.reportError(errorCode)
                    task.report(false, errorCode, statusCode, startTime)
                }
            } catch (e: JSONException) {
                // A malformed body is recorded as 8002; a null pointer while reading and a failed
                // request are both recorded as 8004.
                task.config.reportError(8002)
                task.report(false, 0, statusCode, startTime)
            } catch (e: NullPointerException) {
                task.config.reportError(8004)
                task.report(false, 0, statusCode, startTime)
            }
        } else if (statusCode == HttpURLConnection.HTTP_NOT_MODIFIED) {
            SlotController.handler.post(ShowTask(task.config))
            task.report(true, 0, statusCode, startTime)
        } else {
            task.config.reportError(statusCode)
            task.report(false, 0, statusCode, startTime)
        }
    }

    override fun onError(error: Exception) {
        task.config.reportError(8004)
        error.printStackTrace()
        // Status 0 marks that no HTTP response was received.
        task.report(false, 0, 0, startTime)
    }
}
