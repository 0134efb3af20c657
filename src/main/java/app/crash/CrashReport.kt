/*
 * Builds a crash report at construction time: a details text of device, package and thread lines,
 * a one-line summary, and the stack text of the whole cause chain. The init block fills one
 * StringBuilder for the device part and separate ones for the stack text and the summary. It then
 * joins them into a CrashSummary that callers read as summary. Nothing is recomputed later, so the
 * report reflects the build properties and package state at the moment it was created.
 */
package app.crash

import android.content.Context
import android.content.pm.ApplicationInfo
import android.content.pm.PackageInfo
import android.os.Build

class CrashReport(val context: Context, val thread: Thread?, val throwable: Throwable?) {

    val summary: CrashSummary

    /**
     * Plain holder for the three strings; details is the device lines, a blank line, then
     * stackTrace.
     */
    inner class CrashSummary(details: String, summary: String, stackTrace: String) {
        val details: String
        val summary: String
        val stackTrace: String

        init {
            this.details = details
            this.summary = summary
            this.stackTrace = stackTrace
        }
    }

    /**
     * Writes one "key: value" line; every section of the report uses this format.
     */
    fun appendEntry(builder: StringBuilder, key: String, value: Any) {
        builder.append(key).append(": ").append(value).append("\n")
    }

    init {
        val sb = StringBuilder()

        val manufacturer = Build.MANUFACTURER
        appendEntry(
            builder = sb,
            key =      "Manufacturer",
            value =    manufacturer
        )

        val model = Build.MODEL
        appendEntry(
            builder = sb,
            key =      "Model",
            value =    model
        )

        val release = Build.VERSION.RELEASE
        appendEntry(
            builder = sb,
            key =      "Release",
            value =    release
        )

        val cpuAbi = Build.CPU_ABI
        appendEntry(
            builder = sb,
            key =      "CPU_ABI",
            value =    cpuAbi
        )

        val cpuAbi2 = Build.CPU_ABI2
        appendEntry(
            builder = sb,
            key =      "CPU_ABI2",
            value =    cpuAbi2
        )

        val packageName = context.packageName
        appendEntry(
            builder = sb,
            key =      "PackageName",
            value =    packageName
        )

        // A failed package lookup is only printed, which leaves packageInfo null, so VersionCode
        // is written as an empty value.
        var packageInfo:PackageInfo? = null
        try {
            packageInfo = context.packageManager.getPackageInfo(packageName, 0)
        } catch (e: Exception) {
            e.printStackTrace()
        }

        appendEntry(
            builder = sb,
            key =      "VersionCode",
            value =    packageInfo?.versionCode ?: ""
        )

        val systemApp = (context.applicationInfo.flags and ApplicationInfo.FLAG_SYSTEM) > 0
        appendEntry(
            builder = sb,
            key =      "System APP",
            value =    systemApp
        )

        if (thread != null) {
            val threadName = thread.name
            appendEntry(
                builder = sb,
                key =      "Thread",
                value =    threadName
            )
        }


        val summaryBuilder = StringBuilder()
        val stackTraceBuilder = StringBuilder()
        // The local shadows the constructor argument so the loop can walk the cause chain;
        // this.throwable below still reaches the original.
        var throwable = throwable
        var previousInstance: Throwable? = null

        // The first throwable is headed "Exception" and each cause "Caused by", each followed by
        // its frames as "at" lines. When the loop ends, previousInstance holds the deepest cause.
        while (throwable != null) {
            //handle throwable
            if (previousInstance == null) {
                appendEntry(
                    builder = stackTraceBuilder,
                    key = "Exception ${throwable.javaClass.name}",
                    value = throwable.message ?: ""
                )
            } else {
                appendEntry(
                    builder = stackTraceBuilder,
                    key = "Caused by ${throwable.javaClass.name}",
                    value = throwable.message ?: ""
                )
            }
            // handle stack info
            for (ele in throwable.stackTrace) {
                stackTraceBuilder.append("at ${ele}\n")
            }
            // handle next throwable
            previousInstance = throwable
            throwable = throwable.cause

        }

        try {
            //handle summary
            val startThrowable = this.throwable
            if (startThrowable != null) {
                // With a cause, the summary names only the deepest cause: an IllegalStateException
                // caused by an IOException gives "Caused by: java.io.IOException". Without a
                // cause, it is the class name plus ": message" when a message exists.
                if (startThrowable.cause != null && previousInstance != null) {
                    summaryBuilder.append("Caused by: ").append(previousInstance.javaClass.name)
                } else {
                    summaryBuilder.append(startThrowable.javaClass.name)
                    if (startThrowable.message != null) {
                        summaryBuilder.append(": ").append(startThrowable.message)
                    }
                }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        }

        // The stack text appears twice: appended to details and kept alone as stackTrace.
        sb.append("\n").append(stackTraceBuilder)
        summary = CrashSummary(
            sb.toString(),
            summaryBuilder.toString(),
            stackTraceBuilder.toString()
        )
    }
}
