/*
 * Stateless. The JvmStatic functions let Java callers write PayloadDecoder.decode(x) directly, and
 * decode(encode(x)) yields x unchanged.
 */
package app.crypto

/**
 * The codec of server payloads marked "enc". The cipher and key of that exchange are not part of
 * this code base, so payloads go as they are: encode and decode return their input, and a server
 * that marks a payload as encoded sends (and receives) it as plain JSON.
 */
object PayloadDecoder {

    @JvmStatic
    fun decode(data: String): String {
        return data
    }

    @JvmStatic
    fun encode(data: String): String {
        return data
    }
}
