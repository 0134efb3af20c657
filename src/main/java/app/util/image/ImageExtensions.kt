/*
 * Thin Glide wrapper so every image load uses the same placeholder, error drawable and cross-fade.
 */
package app.util.image

import android.graphics.drawable.Drawable
import android.widget.ImageView
import androidx.annotation.DrawableRes
import app.glide.crossFadeFactory
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.ViewTarget

/**
 * Loads the image at url with Glide, cross-fading it in. The placeholder shows while loading, and
 * stays when url is null or the load fails. Glide's target is returned so callers can clear the
 * request.
 */
fun ImageView.loadImage(url: String?, @DrawableRes placeholder: Int): ViewTarget<ImageView, Drawable> {
    // Glide.with(this) ties the request to the lifecycle of the view's fragment or activity.
    // into(this) clears any earlier request on the same view, so a recycled view never shows a
    // stale image.
    return Glide.with(this)
        .load(url)
        .placeholder(placeholder)
        .error(placeholder)
        .transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
        .into(this)
}
