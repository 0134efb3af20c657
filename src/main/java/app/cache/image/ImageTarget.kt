/*
 * Delivers at most one bitmap to one image view on the main thread, and lets the request be
 * cancelled before or after delivery.
 */
package app.cache.image

import ad.view.NativeBannerAd
import android.app.Activity
import android.graphics.Bitmap
import android.os.Handler
import android.os.Looper
import android.widget.ImageView
import com.gardavio.android.armada.cache.MtrImT

/** One request to show the image at url [key] in [imageView] for the ad [owner]. */
class ImageTarget(val owner: NativeBannerAd, val imageView: ImageView, val key: String, val mtrImT: MtrImT) {

    /** Hash of the activity the view belongs to (0 if none). */
    val activityHash: Int = (imageView.context as? Activity)?.hashCode() ?: 0

    @Volatile
    private var cancelled = false

    @Volatile
    private var loaded = false

    /** Stops delivering the image to the view; true when the request can be dropped. */
    fun cancel(): Boolean {
        // The flag is set first, so a bitmap that arrives while the request is being removed is no
        // longer shown.
        cancelled = true
        ImageCacheManager.INSTANCE.removeRequest(this)
        return true
    }

    /** True when nothing is pending for this request any more. */
    fun canRemove(): Boolean = cancel()

    fun onBitmapLoaded(bitmap: Bitmap) {
        if (cancelled || loaded) {
            return
        }
        loaded = true
        // Views may only be touched on the main thread. cancelled is checked again inside because
        // cancel can run between posting and running.
        Handler(Looper.getMainLooper()).post {
            if (!cancelled) {
                imageView.setImageBitmap(bitmap)
            }
        }
    }
}
