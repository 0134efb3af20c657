/*
 * Binds a banner row for Epoxy. The holder keeps the root view and the image with id ivAlbum, and
 * bind sets the root's click listener and loads imageUrl into that image with a banner
 * placeholder.
 */
package app.home.carousel.item

import android.view.View
import app.util.image.loadImage
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanrero.easyfun.R
import com.lanrero.easyfun.epoxy.KotlinEpoxyHolder
import com.google.android.material.imageview.ShapeableImageView

abstract class BaseBannerModel : EpoxyModelWithHolder<BaseBannerModel.BannerHolder>() {
    var imageUrl: String? = null

    var gameDesc: String = ""

    var onClickItem: View.OnClickListener? = null

    override fun bind(holder: BannerHolder) {
        with(holder) {
            itemView.setOnClickListener(onClickItem)
            ivAvatar.loadImage(imageUrl, placeholder = R.drawable.placeholder_banner)
        }
    }

    /**
     * Asks Epoxy to save this model's view state when the view is unbound and restore it on
     * rebind.
     */
    override fun shouldSaveViewState(): Boolean = true

    class BannerHolder : KotlinEpoxyHolder() {
        lateinit var itemView: View
            private set
        val ivAvatar by bind<ShapeableImageView>(R.id.ivAlbum)

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            // Stored so bind and unbind can set the row-wide click listener. Being lateinit, it
            // must not be read before Epoxy calls bindView.
            this.itemView = itemView
        }
    }
}
