package ad.armada.wrapper

import com.gardavio.android.armada.sdk.ArmadaManager

internal class ListUpdateTask(private val idsToRemove: ArrayList<Int>, private val idsToAdd: ArrayList<Int>) : Runnable {
    override fun run() {
        for (i in idsToRemove) ArmadaManager.instance.resumeUnit(i)
        for (i in idsToAdd) ArmadaManager.instance.pauseUnit(i)
    }
}
