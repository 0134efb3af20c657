/*
 * Holds locale tags that use a dash in place of the underscore; for example, Locale.US gives
 * en-US.
 */
package policy.region

import java.util.Locale

object LocaleTags {
    val US_LOCALE_TAG = Locale.US.toString().replace("_", "-")
    val ENGLISH_LOCALE_TAG = Locale.ENGLISH.toString().replace("_", "-")

    var GERMAN_TAG = "de-de"
    var DUTCH_TAG = "nl-nl"

}
