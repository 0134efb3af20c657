/*
 * Builds the content URI of the preference provider for a group, looking in uriCache before
 * building one.
 */
package app.prefs.provider

import android.content.ContentResolver
import android.content.Context
import android.net.Uri
import android.text.TextUtils

object GroupUriCache {
    val uriCache = HashMap<String, Uri>()

    /**
     * 返回指定group对应的uri，缓存中已有时直接返回缓存的uri
     *
     * @param context   指定的context
     * @param groupName 指定的group
     * @return uri
     */
    @JvmStatic
    fun getGroupUri(context: Context?, groupName: String?): Uri {
        // A null or empty group fails here, before the context is checked; both problems throw
        // IllegalArgumentException.
        if (TextUtils.isEmpty(groupName)) {
            throw IllegalArgumentException("groupName is null")
        }
        require(context != null) { "context is null" }
        var uri: Uri? = uriCache[groupName]
        if (uri != null) {
            return uri
        }
        uri = Uri.Builder()
            .scheme(ContentResolver.SCHEME_CONTENT)
            .authority(context.packageName + ".components_preference_provider")
            .appendPath(groupName)
            .build()
        return uri
    }
}
