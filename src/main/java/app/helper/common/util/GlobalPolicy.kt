/*
 * Writes one boolean into a private preferences file. Nothing in this object reads or clears it,
 * so once set, the flag stays true.
 */
package app.helper.common.util

import android.content.Context

/**
 * App-wide flags kept across launches. RatingDialog records here that the user gave a rating of 4
 * or 5.
 */
object GlobalPolicy {
    private const val PREFS_NAME = "global_policy"
    private const val KEY_RATING_COMPLETED = "rating_completed"

    /**
     * Persists the "rated" flag so the rating prompt need not be shown again.
     */
    fun setRatingCompleted(context: Context) {
        // The application context keeps an activity from being held; apply commits asynchronously.
        context.applicationContext.getSharedPreferences(PREFS_NAME, Context.MODE_PRIVATE)
            .edit().putBoolean(KEY_RATING_COMPLETED, true).apply()
    }
}
