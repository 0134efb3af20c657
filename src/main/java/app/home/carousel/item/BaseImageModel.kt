/*
 * Binds an Epoxy row whose only content is an image: the holder finds the view with id
 * ViewIds.image and bind sets imageResId on it.
 */
package app.home.carousel.item

import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import app.di.ViewIds
import com.airbnb.epoxy.EpoxyHolder
import com.airbnb.epoxy.EpoxyModelWithHolder

abstract class BaseImageModel : EpoxyModelWithHolder<BaseImageModel.ImageHolder>() {
    @DrawableRes
    @JvmField var imageResId = 0

    override fun bind(holder: ImageHolder) {
        // If findViewById found no such view, the safe call makes bind do nothing.
        holder.imageView?.setImageResource(imageResId)
    }

    class ImageHolder : EpoxyHolder() {
        var imageView: AppCompatImageView? = null

        override fun bindView(itemView: View) {
            imageView = itemView.findViewById(ViewIds.image)
        }
    }
}
