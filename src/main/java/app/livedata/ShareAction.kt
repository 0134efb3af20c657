/*
 * Immutable pair of a chooser title resource and a URL, sent through ACTION_SEND.
 */
package app.livedata

import android.content.Context
import android.content.Intent
import androidx.annotation.StringRes

/**
 * Shares a link as plain text through the system chooser, whose title is titleRes.
 */
class ShareAction(@StringRes val titleRes: Int, val url: String) {

    fun share(context: Context) {
        val intent = Intent(Intent.ACTION_SEND).apply {
            type = "text/plain"
            putExtra(Intent.EXTRA_TEXT, url)
        }
        // No FLAG_ACTIVITY_NEW_TASK is added, so context should be an activity; the title is
        // resolved at share time.
        context.startActivity(Intent.createChooser(intent, context.getString(titleRes)))
    }
}
