/*
 * Reads CPU time counters from procfs: the current process's own ticks from its stat file and the
 * system-wide total from the aggregate line of /proc/stat. Both readers parse only the first line,
 * split it on single spaces and sum selected fields. A read failure leaves the parsed array null,
 * so the index access that follows throws NullPointerException.
 */
package app.monitor.background.stat

import java.io.BufferedReader
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

public object CpuStats {

    /**
     * CPU times per state, read from the first line of /proc/stat.
     */
    class CpuTimes {
        var user: Long = 0
        var nice: Long = 0
        var system: Long = 0
        var idle: Long = 0
        var iowait: Long = 0
        var irq: Long = 0
        var softirq: Long = 0
    }

    public var statCache: String? = null
    var lastStat = ""
    /**
     * Reused and overwritten on each readTotalCpuTime call.
     */
    private var times = CpuTimes()

    @JvmStatic
    fun nanosToMillis(nanos: Long): Double {
        return nanos.toDouble() / 1000000
    }

    @Throws(NullPointerException::class)
    public fun readProcessCpuTime(): Long {
        var cpuInfos: Array<String>? = null
        try {
                val reader = BufferedReader(
                    InputStreamReader(
                        FileInputStream(
                            "/proc/" + android.os.Process.myPid() + "/stat"
                        )
                    ), 1000
                )
            val load = reader.readLine()
            reader.close()
            cpuInfos = load.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        } catch (ex: IOException) {
            ex.printStackTrace()
        }
        // Zero-based fields 13 to 16 are utime, stime, cutime and cstime, so the result includes
        // time spent by waited-for children.
        val utime = java.lang.Long.valueOf(cpuInfos!![13])
        val stime = java.lang.Long.valueOf(cpuInfos[14])
        val cutime = java.lang.Long.valueOf(cpuInfos[15])
        val cstime = java.lang.Long.valueOf(cpuInfos[16])

        return utime + stime + cutime + cstime
    }


    /**
     * Reads the total CPU time from /proc/stat.
     * @throws NullPointerException if /proc/stat can't be read.
     */
    @Throws(NullPointerException::class)
    public fun readTotalCpuTime(): Long {
        var cpuInfos: Array<String>? = null
        try {
            val reader = BufferedReader(
                InputStreamReader(
                    FileInputStream("/proc/stat")
                ), 1000
            )
            val load = reader.readLine()
            reader.close()
            cpuInfos = load.split(" ".toRegex()).dropLastWhile { it.isEmpty() }.toTypedArray()
        } catch (ex: Exception) {
            // cpuInfos stays null
        }

        // The aggregate line starts with cpu followed by two spaces, so splitting yields an empty
        // element at index 1 and user lands at index 2.
        times.user = java.lang.Long.valueOf(cpuInfos!![2])
        times.nice = java.lang.Long.valueOf(cpuInfos[3])
        times.system = java.lang.Long.valueOf(cpuInfos[4])
        times.idle = java.lang.Long.valueOf(cpuInfos[5])
        times.iowait = java.lang.Long.valueOf(cpuInfos[6])
        times.irq = java.lang.Long.valueOf(cpuInfos[7])
        times.softirq = java.lang.Long.valueOf(cpuInfos[8])

        // Seven fields are summed; any later columns on the line are ignored.
        return times.user + times.nice + times.system + times.idle + times.iowait +
                times.irq + times.softirq
    }

}
