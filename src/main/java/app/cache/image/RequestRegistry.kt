/*
 * register starts a load through ImageCacheManager only when requests holds no target for the same
 * view and url. A target for the same view with another url is dropped only if its cancel()
 * returns true.
 */
package app.cache.image

import ad.view.NativeBannerAd
import android.widget.ImageView
import com.gardavio.android.armada.cache.MtrImT

/**
 * Keeps one request per image view and url, cancelling older requests for the same view.
 */
object RequestRegistry {

    val requests = HashSet<ImageTarget>()

    fun register(
        ad: NativeBannerAd,
        imageView: ImageView,
        url: String,
        loadAdListener: MtrImT
    ) {
        var hasRequest = false
        val oldRequests = ArrayList<ImageTarget>()
        for (old in requests) {
            if (old.imageView === imageView && url == old.key) {
                hasRequest = true
            } else  if (old.imageView === imageView && url != old.key) {
                // A refused cancel leaves the old target in requests, next to the new one.
                val cancel = old.cancel()
                if (cancel) {
                    oldRequests.add(old)
                }
            }
        }

        requests.removeAll(oldRequests)

        if (!hasRequest) {
            val target =
                ImageTarget(ad, imageView, url, loadAdListener)
            requests.add(target)
            ImageCacheManager.INSTANCE.load(url, target)
        }
    }
}
