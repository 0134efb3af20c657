/*
 * Holds one nullable Uri, with a volatile companion instance field.
 */
package app.applink

import android.net.Uri

class DeepLinkHolder private constructor() {
    var uri: Uri? = null
    companion object {
        @Volatile
        var instance: DeepLinkHolder? = null
    }
}
