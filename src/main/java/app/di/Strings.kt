/*
 * Every member is JvmStatic, so Java code calls Strings.get(x) without INSTANCE. Swapping one
 * single-string member for another changes nothing at runtime, since all of them are the same
 * mapping.
 */
package app.di

/**
 * The hidden-string accessor that the code calls under several names. Each member returns its
 * argument as it is: nothing is decoded here.
 */
object Strings {
    @JvmStatic fun decode(s: String): String = s
    @JvmStatic fun decrypt(s: String): String = s
    @JvmStatic fun get(s: String): String = s
    @JvmStatic fun a(s: String): String = s
    @JvmStatic fun check(s: String): String = s
    @JvmStatic fun decodeLabel(s: String): String = s
    @JvmStatic fun log(s: String): String = s
    @JvmStatic fun normalize(s: String): String = s
    @JvmStatic fun load(s: String): String = s
    @JvmStatic fun decodeLabels(vararg s: String): Array<out String> = s
}
