/*
 * Binds a game row for Epoxy by pushing the model's fields into the holder's image, name,
 * description and three action buttons. Share and add-shortcut clicks go through
 * ForwardingClickListener, which reads the model's callback at click time. Add-favorite clicks
 * arrive through a throttled RxBinding stream instead. The image comes from imageResId when it is
 * positive, otherwise from imageUrl with a game placeholder.
 */
package app.home.carousel.item

import android.view.View
import androidx.annotation.DrawableRes
import androidx.appcompat.widget.AppCompatImageView
import androidx.appcompat.widget.AppCompatTextView
import app.util.image.loadImage
import app.glide.loadImage
import com.airbnb.epoxy.EpoxyModelWithHolder
import com.lanrero.easyfun.R
import com.lanrero.easyfun.epoxy.KotlinEpoxyHolder
import com.google.android.material.imageview.ShapeableImageView
import com.jakewharton.rxbinding4.view.clicks
import java.util.concurrent.TimeUnit

abstract class BaseGameItemModel : EpoxyModelWithHolder<BaseGameItemModel.GameItemHolder>() {
    var imageUrl: String? = null

    @DrawableRes
    var imageResId: Int? = null

    var gameName: String? = null

    var gameDesc: String = ""

    var favorite: Boolean = false

    var onClickItem: View.OnClickListener? = null

    var onClickAddFavorite: View.OnClickListener? = null

    var onClickAddShortcut: View.OnClickListener? = null

    var onClickShare: View.OnClickListener? = null

    override fun bind(holder: GameItemHolder) {
        with(holder) {
            itemView.setOnClickListener(onClickItem)
            // The listener holds the model and reads onClickShare only when clicked, so it uses
            // whatever callback the model has at that moment.
            btnShare.setOnClickListener(ForwardingClickListener(0, model = this@BaseGameItemModel))
            val addFavoriteButton = btnAddFavorite
            // throttleLatest passes at most about one click per second and delivers the latest
            // pending click when the window ends. Stream errors are only printed. The callback
            // receives btnAddFavorite as its view.
            addFavoriteButton.clicks().throttleLatest(1, TimeUnit.SECONDS).subscribe({ onClickAddFavorite?.onClick(holder.btnAddFavorite) }, { it.printStackTrace() })
            // The button's activated state mirrors favorite, so it is reset on every bind of a
            // recycled view.
            addFavoriteButton.isActivated = favorite
            // A null or non-positive id, for example 0, falls through to loading imageUrl.
            if (imageResId != null && imageResId!! > 0) {
                ivAvatar.loadImage(imageResId!!)
            } else {
                ivAvatar.loadImage(imageUrl, placeholder = R.drawable.placeholder_game)
            }
            tvGameName.text = gameName
            tvGameDesc.text = gameDesc
            btnAddShortcut.setOnClickListener(ForwardingClickListener(1, model = this@BaseGameItemModel))
        }
    }

    // Forwards a click to the share (0) or add-shortcut (1) callback of the model
    private class ForwardingClickListener : View.OnClickListener {

        /**
         * 0 selects onClickShare and 1 selects onClickAddShortcut. Any other value throws when
         * clicked.
         */
        private val callbackId: Int
        private val model: BaseGameItemModel

        constructor(callbackId: Int, model: BaseGameItemModel) {
            this.callbackId = callbackId
            this.model = model
        }

        /**
         * A null callback on the model makes the click a no-op in either case.
         */
        override fun onClick(view: View?) {
            when (callbackId) {
                0 -> {
                    val listener = model.onClickShare
                    listener?.onClick(view)
                }
                1 -> {
                    val listener = model.onClickAddShortcut
                    if (listener != null) {
                        listener.onClick(view)
                    }
                }
                else -> throw NullPointerException()
            }
        }
    }

    /**
     * Each view property is looked up by its id; itemView is assigned once, in bindView.
     */
    class GameItemHolder : KotlinEpoxyHolder() {
        lateinit var itemView: View
            private set
        val ivAvatar by bind<ShapeableImageView>(R.id.ivAlbum)
        val tvGameName by bind<AppCompatTextView>(R.id.tvGameName)
        val tvGameDesc by bind<AppCompatTextView>(R.id.tvGameDesc)
        val btnAddFavorite by bind<AppCompatImageView>(R.id.btnAddFavorite)
        val btnShare by bind<AppCompatImageView>(R.id.btnShare)
        val btnAddShortcut by bind<AppCompatImageView>(R.id.btnAddShortcut)

        override fun bindView(itemView: View) {
            super.bindView(itemView)
            this.itemView = itemView
        }
    }
}
