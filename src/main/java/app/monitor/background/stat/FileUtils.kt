/*
 * Reads a whole text file into a string, returning an empty string for a missing path, a directory
 * or a read error.
 */
package app.monitor.background.stat

import java.io.BufferedReader
import java.io.File
import java.io.FileInputStream
import java.io.IOException
import java.io.InputStreamReader

public object FileUtils {

    @JvmStatic
    fun readFileText(path: String): String {
        val root = File(path)
        if (!root.exists() || root.isDirectory) {
            return ""
        }
        try {
            BufferedReader(InputStreamReader(FileInputStream(root))).use { br ->
                var line: String?
                val sb = StringBuilder()
                // Every line, including the last, gets a trailing \n, so \r\n line endings come
                // back as \n.
                while (br.readLine().also { line = it } != null) {
                    sb.append(line)
                    sb.append("\n")
                }
                return sb.toString()
            }
        } catch (e: IOException) {
        }
        return ""
    }

}
