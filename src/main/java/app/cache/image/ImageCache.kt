package app.cache.image

import android.content.Context

/** The memory image cache of the application. */
class ImageCache(context: Context) : BaseImageCache()
