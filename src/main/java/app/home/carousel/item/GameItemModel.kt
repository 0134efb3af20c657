/*
 * Concrete Epoxy model for the game row, laid out from row_game, adding chainable setters, id
 * helpers and bind-time validation hooks to BaseGameItemModel. Every setter calls onMutation, and
 * addTo registers the model with debug validation. handlePreBind and handlePostBind then fail if
 * the state changed after it was added. equals and hashCode compare data fields by value but the
 * click callbacks only by whether they are set.
 */
package app.home.carousel.item

import android.view.ViewParent
import androidx.annotation.DrawableRes
import androidx.annotation.LayoutRes
import androidx.annotation.Nullable
import com.airbnb.epoxy.EpoxyController
import com.airbnb.epoxy.EpoxyViewHolder
import com.airbnb.epoxy.GeneratedModel
import com.airbnb.epoxy.OnModelBoundListener
import com.airbnb.epoxy.OnModelClickListener
import com.airbnb.epoxy.OnModelUnboundListener
import com.airbnb.epoxy.OnModelVisibilityChangedListener
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener
import com.airbnb.epoxy.WrappedEpoxyModelClickListener
import com.lanrero.easyfun.R

open class GameItemModel : BaseGameItemModel()
        , GeneratedModel<BaseGameItemModel.GameItemHolder>
{

    private var onModelBoundListener_Model: OnModelBoundListener<GameItemModel, GameItemHolder>? = null
    private var onModelUnboundListener_Model: OnModelUnboundListener<GameItemModel, GameItemHolder>? = null
    private var onModelVisibilityStateChangedListener_Model: OnModelVisibilityStateChangedListener<GameItemModel, GameItemHolder>? = null
    private var onModelVisibilityChangedListener_Model: OnModelVisibilityChangedListener<GameItemModel, GameItemHolder>? = null

    // Derives the model id by mixing the hash codes of the given values
    fun idFromValues(@Nullable vararg values: Number?): GameItemModel {
        // Starting from 0, an empty argument list yields id 0.
        var id: Long = 0
        for (value in values) {
            // A null value hashes to 0, so idFromValues(null) and idFromValues(0) give the same
            // id.
            val hash = if (value == null) 0L else value.hashCode().toLong()
            // This spreads the 32-bit hash across the 64-bit id. For example, with hash 1, shifted
            // is 1 xor 2^21 = 2097153. shifted ushr 35 is 0, so mixed stays 2097153, and the added
            // term is 2097153 xor 33554448 = 35651601.
            val shifted = hash xor (hash shl 21)
            val mixed = shifted xor (shifted ushr 35)
            // Earlier values are multiplied by 31 again for each later value, so (1, 2) and (2, 1)
            // usually give different ids. Long overflow wraps silently.
            id = id * 31 + (mixed xor (mixed shl 4))
        }
        // Routed through id(Long), so the result is set like any other Epoxy id.
        this.id(id)
        return this
    }

    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    @LayoutRes
    override fun getDefaultLayout(): Int {
        return R.layout.row_game
    }

    override fun createNewHolder(parent: ViewParent): GameItemHolder {
        return GameItemHolder()
    }


    // region Epoxy overrides
    override fun handlePostBind(holder: GameItemHolder, position: Int) {
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(
        modelVisibilityState: EpoxyViewHolder,
        holder: GameItemHolder,
        position: Int
    ) {
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }

    /**
     * These overrides only narrow the return type so that chained calls stay typed as
     * GameItemModel.
     */
    override fun id(id: Long): GameItemModel {
        super.id(id)
        return this
    }

    override fun id(vararg ids: Number?): GameItemModel {
        super.id(*ids)
        return this
    }

    /**
     * Goes through the same return-type narrowing so that chained calls keep GameItemModel.
     */
    override fun spanSizeOverride(spanSizeCallback: SpanSizeOverrideCallback?): GameItemModel {
        super.spanSizeOverride(spanSizeCallback)
        return this
    }
    // endregion

    // region builder setters: each calls onMutation() before writing, so a change made after the
    // model was added to a controller is caught by the validations above.
    fun imageUrl(imageUrl: String?): GameItemModel {
        onMutation()
        this.imageUrl = imageUrl
        return this
    }

    fun imageResId(@DrawableRes imageResId: Int?): GameItemModel {
        onMutation()
        // A null or non-positive value makes bind fall back to imageUrl.
        this.imageResId = imageResId
        return this
    }

    fun gameName(gameName: String?): GameItemModel {
        onMutation()
        this.gameName = gameName
        return this
    }

    fun gameDesc(gameDesc: String): GameItemModel {
        onMutation()
        this.gameDesc = gameDesc
        return this
    }

    fun favorite(favorite: Boolean): GameItemModel {
        onMutation()
        // Bind shows this as the add-favorite button's activated state.
        this.favorite = favorite
        return this
    }

    // The click setters wrap the model-aware listener as a plain View.OnClickListener.
    fun onClickItem(listener: OnModelClickListener<GameItemModel, GameItemHolder>?): GameItemModel {
        onMutation()
        // Passing null clears the callback instead of wrapping it.
        onClickItem = listener?.let { WrappedEpoxyModelClickListener(it) }
        return this
    }

    fun onClickAddFavorite(listener: OnModelClickListener<GameItemModel, GameItemHolder>?): GameItemModel {
        onMutation()
        // bind invokes this from the throttled click stream, with btnAddFavorite as the view.
        onClickAddFavorite = listener?.let { WrappedEpoxyModelClickListener(it) }
        return this
    }

    fun onClickAddShortcut(listener: OnModelClickListener<GameItemModel, GameItemHolder>?): GameItemModel {
        onMutation()
        // ForwardingClickListener reads this field at click time, so the value current at that
        // moment is used.
        onClickAddShortcut = listener?.let { WrappedEpoxyModelClickListener(it) }
        return this
    }

    fun onClickShare(listener: OnModelClickListener<GameItemModel, GameItemHolder>?): GameItemModel {
        onMutation()
        // Likewise read at click time by the share button's ForwardingClickListener.
        onClickShare = listener?.let { WrappedEpoxyModelClickListener(it) }
        return this
    }
    // endregion

    override fun toString(): String {
        // gameType, tag, recommend and showConfirmView are not fields of this model and print as
        // fixed null or false.
        val builder = StringBuilder("GameItemEpoxyModel_{imageUrl=")
        builder.append(imageUrl)
                .append(", imageResId=")
                .append(imageResId)
                .append(", gameName=")
                .append(gameName)
                .append(", gameType=")
                .append(null as String?)
                .append(", tag=")
                .append(null as String?)
                .append(", recommend=")
                .append(false)
                .append(", gameDesc=")
                .append(gameDesc)
                .append(", showConfirmView=")
                .append(false)
                .append(", favorite=")
                .append(favorite)
                .append(", onClickItem=")
                .append(onClickItem)
                .append(", onClickAddFavorite=")
                .append(onClickAddFavorite)
                .append(", onClickAddShortcut=")
                .append(onClickAddShortcut)
                .append(", onClickShare=")
                .append(onClickShare)
                .append("}")
                .append(super.toString())
        return builder.toString()
    }

    override fun unbind(holder: GameItemHolder) {
        // Only the row listener is cleared here. The share and shortcut buttons keep their
        // forwarding listeners until the next bind replaces them.
        holder.itemView.setOnClickListener(null)
    }

    // region equals
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GameItemModel) {
            return false
        }
        // Leaves the base Epoxy fields, such as id and layout, to super.equals.
        if (!super.equals(other)) {
            return false
        }
        if ((onModelBoundListener_Model == null) != (other.onModelBoundListener_Model == null)) {
            return false
        }
        if ((onModelUnboundListener_Model == null) != (other.onModelUnboundListener_Model == null)) {
            return false
        }
        if ((onModelVisibilityChangedListener_Model == null) != (other.onModelVisibilityChangedListener_Model == null)) {
            return false
        }
        if ((onModelVisibilityStateChangedListener_Model == null) != (other.onModelVisibilityStateChangedListener_Model
                == null)) {
            return false
        }
        if (if (imageUrl != null) imageUrl != other.imageUrl else other.imageUrl != null) {
            return false
        }
        // Boxed Int values compare by value, so two separately boxed 5s count as equal.
        if (if (imageResId != null) imageResId != other.imageResId else other.imageResId != null) {
            return false
        }
        if (if (gameName != null) gameName != other.gameName else other.gameName != null) {
            return false
        }
        if (if (gameDesc != null) gameDesc != other.gameDesc else other.gameDesc != null) {
            return false
        }
        // A plain boolean, so it is compared directly without a null branch.
        if (favorite != other.favorite) {
            return false
        }
        // The four callbacks compare only by presence, not by which object they are.
        if ((onClickItem == null) != (other.onClickItem == null)) {
            return false
        }
        if ((onClickAddFavorite == null) != (other.onClickAddFavorite == null)) {
            return false
        }
        if ((onClickAddShortcut == null) != (other.onClickAddShortcut == null)) {
            return false
        }
        return if ((onClickShare == null) != (other.onClickShare == null)) {
            false
        } else true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (if (onModelBoundListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelUnboundListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelVisibilityChangedListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelVisibilityStateChangedListener_Model != null) 1 else 0)
        result = 31 * result + (if (imageUrl != null) imageUrl!!.hashCode() else 0)
        // Two ids that are equal by value give the same hash term, in line with equals.
        result = 31 * result + (if (imageResId != null) imageResId!!.hashCode() else 0)
        result = 31 * result + (if (gameName != null) gameName!!.hashCode() else 0)
        // The three constant zero terms, and the one after gameDesc, still multiply by 31 without
        // depending on any field.
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + (if (gameDesc != null) gameDesc!!.hashCode() else 0)
        result = 31 * result + 0
        // favorite adds 1 when true and 0 when false.
        result = 31 * result + if (favorite) 1 else 0
        result = 31 * result + if (onClickItem != null) 1 else 0
        result = 31 * result + if (onClickAddFavorite != null) 1 else 0
        result = 31 * result + if (onClickAddShortcut != null) 1 else 0
        // As in equals, each callback contributes only whether it is set.
        result = 31 * result + if (onClickShare != null) 1 else 0
        return result
    }
    // endregion
}
