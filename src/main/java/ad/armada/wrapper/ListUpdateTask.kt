/*
 * Calls resumeUnit for every id in idsToRemove, then pauseUnit for every id in idsToAdd, each list
 * in order.
 */
package ad.armada.wrapper

import com.gardavio.android.armada.sdk.ArmadaManager

internal class ListUpdateTask(private val idsToRemove: ArrayList<Int>, private val idsToAdd: ArrayList<Int>) : Runnable {
    override fun run() {
        for (i in idsToRemove) ArmadaManager.INSTANCE.resumeUnit(i)
        for (i in idsToAdd) ArmadaManager.INSTANCE.pauseUnit(i)
    }
}
