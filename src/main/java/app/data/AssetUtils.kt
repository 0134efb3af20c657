/*
 * Reads text files from the app's assets and checks whether a name exists at the asset root,
 * consulting the cache map first in both cases.
 */
package app.data

import com.dorvitec.business.wwkk
import java.io.BufferedReader
import java.io.IOException
import java.io.InputStreamReader

object AssetUtils {

    val cache = HashMap<String, String>()

    fun readAsset(fileName: String): String? {
        var result: String? = cache[fileName]
        if (result != null) return result
        var reader: BufferedReader? = null
        var isr: InputStreamReader? = null
        try {
            val resources = wwkk.app().getResources()
            val inputStream = resources.getAssets().open(fileName)
            isr = InputStreamReader(inputStream)
            reader = BufferedReader(isr)
            val sb = StringBuilder()
            // forEachLine drops line breaks, so a file "a\nb" comes back as "ab".
            reader.forEachLine {
                sb.append(it)
            }
            result = sb.toString()
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            try {
                isr?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
            try {
                reader?.close()
            } catch (e: IOException) {
                e.printStackTrace()
            }
        }
        return result
    }

    fun assetExists(fileName: String): Boolean {
        var result = false

        if (cache[fileName] != null) {
            return true
        }

        val assets = wwkk.app().assets
        try {
            // Lists only top-level entries, so a name with a folder path never matches. The
            // argument is trimmed of spaces and control characters before comparing.
            val list = assets.list("")
            if (list != null) {
                for (assetFileName in list) {
                    if (assetFileName == fileName.trim { it <= ' ' }) {
                        result = true
                        break
                    }
                }
            }
        } catch (e: IOException) {
            e.printStackTrace()
        }

        return result
    }

}
