/*
 * Encodes a string's UTF-8 bytes as standard Base64 with the A–Z, a–z, 0–9, + and / alphabet and
 * '=' padding. Each three-byte group is packed into a 24-bit int and read out six bits at a time.
 */
package app.armada.storage

import java.io.ByteArrayOutputStream

object Base64Encoder {
    @JvmStatic
    fun encode(encodeString: String): String {
        val text = encodeString.toByteArray()
        val chars =
            (('A'..'Z').plus('a'..'z').plus('0'..'9').plus('+').plus('/')).toCharArray()
        val buf = ByteArrayOutputStream()
        var triple: Int
        var nTriple = 0
        var i = 0
        while (i < text.size) {
            triple = (text[i].toInt() and 255) shl 16 and 0xFFFFFF
            if (i + 1 < text.size) {
                triple = triple or ((text[i + 1].toInt() and 255) shl 8)
            } else ++nTriple
            if (i + 2 < text.size) {
                triple = triple or (text[i + 2].toInt() and 255)
            } else ++nTriple
            // A short final group emits fewer characters. For example, "Ma" packs to 0x4D6100 with
            // nTriple 1, so three characters "TWE" are written.
            for (j in 0..3 - nTriple) {
                val index = triple and 0xFC0000 shr 18
                buf.write(chars[index].toInt())
                triple = triple shl 6
            }
            i += 3
        }
        // Adds one '=' per missing byte, turning "TWE" into "TWE=".
        for (i in 0 until nTriple) buf.write(61)
        return String(buf.toByteArray())
    }
}
