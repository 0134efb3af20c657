/*
 * Holds process-wide mutable maps and lists in one Kotlin object, exposed to Java as static
 * fields. On first access, it fills elements with every MtrVElm enum constant.
 */
package app.armada.storage

import com.gardavio.android.armada.api.MtrVElm
import java.util.Arrays

object ViewRegistry {
    @JvmField
    val fixedFlags = HashMap<Int, Boolean>()

    @JvmField
    var flags = HashMap<Int, Boolean>()

    @JvmField
    var listsById = HashMap<Int, ArrayList<Any>>()

    @JvmField
    val stringValues = HashMap<String, String>()

    @JvmField
    var valuesById = HashMap<Int, Any>()

    @JvmField
    var elements: MutableList<MtrVElm> = ArrayList()

    init {
        HashMap<Any, Any>()
        elements.addAll(Arrays.asList(*MtrVElm.values()))
    }
}
