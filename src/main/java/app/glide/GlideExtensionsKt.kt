/*
 * Kotlin extensions that toggle view visibility and load a drawable resource into an ImageView
 * through Glide, with an optional cross-fade.
 */
package app.glide

import android.graphics.drawable.Drawable
import android.view.View
import android.widget.ImageView
import androidx.annotation.DrawableRes
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions
import com.bumptech.glide.request.target.ViewTarget
import com.bumptech.glide.request.transition.DrawableCrossFadeFactory

fun View.toVisible() {
    visibility = View.VISIBLE
}

fun View.toGone() {
    visibility = View.GONE
}

fun ImageView.loadImage(@DrawableRes drawableResId: Int, crossFade: Boolean = true, radiusPx: Float? = null): ViewTarget<ImageView, Drawable> {
    val builder = Glide.with(this).load(drawableResId)
    // When crossFade is true, the shared factory's cross-fade is set on the builder before into()
    // starts the load and returns the view target.
    if (crossFade) {
        builder.transition(DrawableTransitionOptions.withCrossFade(crossFadeFactory))
    }
    return builder.into(this)
}

/**
 * Built once and shared; enabling cross-fade fades the previous drawable out while the new one
 * fades in.
 */
val crossFadeFactory = DrawableCrossFadeFactory.Builder().setCrossFadeEnabled(true).build()
