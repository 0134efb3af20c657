/*
 * Concrete Epoxy model for the banner row, laid out from row_banner. Its chainable setters call
 * onMutation before writing a field. addTo registers the model with debug validation, and the pre-
 * and post-bind hooks check that its state has not changed since it was added. equals and hashCode
 * compare imageUrl and gameDesc by value, but listeners only by whether they are set.
 */
package app.home.carousel.item

import android.view.ViewParent
import androidx.annotation.LayoutRes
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

open class GameBannerModel : BaseBannerModel()
        , GeneratedModel<BaseBannerModel.BannerHolder>
        , CrashSession
{

    // Wraps the model-aware listener as a plain View.OnClickListener in onClickItem, and returns
    // the model as CrashSession for chaining.
    override fun onClickItem(listener: OnModelClickListener<GameBannerModel, BannerHolder>): CrashSession {
        onMutation()
        onClickItem = WrappedEpoxyModelClickListener(listener)
        return this
    }

    // equals and hashCode look only at whether each of these four fields is null.
    private var onModelBoundListener_Model: OnModelBoundListener<GameBannerModel, BannerHolder>? = null
    private var onModelUnboundListener_Model: OnModelUnboundListener<GameBannerModel, BannerHolder>? = null
    private var onModelVisibilityStateChangedListener_Model: OnModelVisibilityStateChangedListener<GameBannerModel, BannerHolder>? = null
    private var onModelVisibilityChangedListener_Model: OnModelVisibilityChangedListener<GameBannerModel, BannerHolder>? = null

    override fun id(id: Long): GameBannerModel {
        super.id(id)
        return this
    }

    override fun imageUrl(imageUrl: String?): CrashSession {
        onMutation()
        this.imageUrl = imageUrl
        return this
    }

    override fun gameDesc(gameDesc: String): CrashSession {
        onMutation()
        this.gameDesc = gameDesc
        return this
    }

    // After super.addTo adds the model, addWithDebugValidation lets Epoxy remember its state at
    // that moment. The bind-time checks compare against that remembered state.
    override fun addTo(controller: EpoxyController) {
        super.addTo(controller)
        addWithDebugValidation(controller)
    }

    @LayoutRes
    override fun getDefaultLayout(): Int {
        return R.layout.row_banner
    }

    // Epoxy calls bindView on this fresh holder with the inflated row_banner view.
    override fun createNewHolder(parent: ViewParent): BannerHolder {
        return BannerHolder()
    }


    // region Epoxy overrides
    override fun handlePostBind(holder: BannerHolder, position: Int) {
        // Throws if the model's hash differs from the one remembered when it was added, for
        // example if a setter ran inside bind.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", position)
    }

    override fun handlePreBind(
        modelVisibilityState: EpoxyViewHolder,
        holder: BannerHolder,
        position: Int
    ) {
        // The same check runs before bind, catching a setter called after addTo.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", position)
    }
    // endregion

    override fun toString(): String {
        // Fields this model does not have, such as imageResId, gameName and recommend, print as
        // fixed null or false values.
        val builder = StringBuilder("GameBannerEpoxyModel_{imageUrl=")
        builder.append(imageUrl)
                .append(", imageResId=")
                .append(null as Any?)
                .append(", gameName=")
                .append(null as String?)
                .append(", gameType=")
                .append(null as String?)
                .append(", tag=")
                .append(null as String?)
                .append(", recommend=")
                .append(false)
                .append(", gameDesc=")
                .append(gameDesc)
                .append(", onClickItem=")
                .append(onClickItem)
                .append("}")
                .append(super.toString())
        return builder.toString()
    }

    override fun unbind(holder: BannerHolder) {
        // Only the row listener is cleared, so a recycled view does not keep calling this model's
        // handler.
        holder.itemView.setOnClickListener(null)
    }

    // region equals
    override fun equals(other: Any?): Boolean {
        if (this === other) {
            return true
        }
        if (other !is GameBannerModel) {
            return false
        }
        // Leaves what the base Epoxy model compares, such as id and layout, to super.equals.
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
        // Both null counts as equal, while null against any string differs.
        if (if (imageUrl != null) imageUrl != other.imageUrl else other.imageUrl != null) {
            return false
        }
        if (if (gameDesc != null) gameDesc != other.gameDesc else other.gameDesc != null) {
            return false
        }
        // Two different non-null click listeners count as equal, so changing only the listener
        // does not make Epoxy see a changed model.
        if ((onClickItem == null) != (other.onClickItem == null)) {
            return false
        }
        return true
    }

    override fun hashCode(): Int {
        var result = super.hashCode()
        result = 31 * result + (if (onModelBoundListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelUnboundListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelVisibilityChangedListener_Model != null) 1 else 0)
        result = 31 * result + (if (onModelVisibilityStateChangedListener_Model != null) 1 else 0)
        result = 31 * result + (if (imageUrl != null) imageUrl!!.hashCode() else 0)
        // Each constant zero term still multiplies the running total by 31, so it shifts the
        // result without depending on any field.
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + 0
        result = 31 * result + (if (gameDesc != null) gameDesc!!.hashCode() else 0)
        // As in equals, the listener adds 1 when set and 0 when not, whatever object it is.
        result = 31 * result + (if (onClickItem != null) 1 else 0)
        return result
    }
    // endregion
}
