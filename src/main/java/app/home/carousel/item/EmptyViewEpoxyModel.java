/*
 * Epoxy model that inflates the empty_view layout and holds a drawable resource id, set through
 * chained EmptyViewModelBuilder setters that return this model. Setters call onMutation first, and
 * the pre- and post-bind hooks ask Epoxy to confirm the model has not changed since it was added
 * to a controller. String ids are hashed to a long before they reach Epoxy's id. equals and
 * hashCode cover the base state, the image id and whether each listener is set, which Epoxy
 * compares when deciding whether to rebind.
 */
package app.home.carousel.item;

import android.view.ViewParent;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lanrero.easyfun.R;

import app.util.text.StringUtils;
import com.airbnb.epoxy.EpoxyController;
import com.airbnb.epoxy.EpoxyModel;
import com.airbnb.epoxy.EpoxyViewHolder;
import com.airbnb.epoxy.GeneratedModel;
import com.airbnb.epoxy.OnModelBoundListener;
import com.airbnb.epoxy.OnModelUnboundListener;
import com.airbnb.epoxy.OnModelVisibilityChangedListener;
import com.airbnb.epoxy.OnModelVisibilityStateChangedListener;

public class EmptyViewEpoxyModel extends BaseImageModel implements
        GeneratedModel,
        EmptyViewModelBuilder {

    /**
     * The four listeners count only as set or unset in equals and hashCode; the instances
     * themselves are never compared.
     */
    public OnModelBoundListener<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> boundListener;
    public OnModelUnboundListener<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> unboundListener;
    public OnModelVisibilityStateChangedListener<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> visibilityStateChangedListener;
    public OnModelVisibilityChangedListener<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> visibilityChangedListener;

    @Override
    public EmptyViewEpoxyModel setImageRes(@DrawableRes int iconRes) {
        // Lets Epoxy reject the change if the model is already in a controller, before the image
        // id is overwritten.
        onMutation();
        this.imageResId = iconRes;
        return this;
    }

    /**
     * Left empty, so nothing on the holder is cleared when its view is recycled.
     */
    @Override
    public void unbind(BaseImageModel.ImageHolder rr) {
    }

    @Override
    public void handlePostBind(
            Object rr, int palyWhenWindowAttached) {
        // A change made during bind fails Epoxy's check with this message.
        validateStateHasNotChangedSinceAdded("The model was changed during the bind call.", palyWhenWindowAttached);
    }

    @Override
    public void handlePreBind(EpoxyViewHolder diff, Object rr,
                                               int palyWhenWindowAttached) {
        // The same check, run before binding, catches changes made after the model was added.
        validateStateHasNotChangedSinceAdded("The model was changed between being added to the controller and being bound.", palyWhenWindowAttached);
    }

    /**
     * Despite the method name, the callback becomes Epoxy's span size override, which sets how
     * many grid columns the model takes.
     */
    @Override
    public EmptyViewEpoxyModel setClickListener(@Nullable EpoxyModel.SpanSizeOverrideCallback clickListener) {
        spanSizeOverride(clickListener);
        return this;
    }

    @Override
    public BaseImageModel.ImageHolder createNewHolder(ViewParent parent) {
        return new BaseImageModel.ImageHolder();
    }

    // The id is reduced to a 64-bit FNV-1a hash of its characters
    @Override
    public EmptyViewEpoxyModel setId(@Nullable CharSequence id) {
        long hash = -3750763034362895579L;
        CharSequence str = id;
        int len = str.length();
        // Each character is XORed in before the multiply, and long multiplication wraps on
        // overflow, so equal strings give equal ids and character order matters.
        for (int i = 0; i < len; i++) {
            hash ^= str.charAt(i);
            hash *= 1099511628211L;
        }
        // Only the long reaches Epoxy, so two strings whose hashes collide end up with the same
        // id.
        super.id(hash);
        return this;
    }

    @Override
    public void addTo(EpoxyController controller) {
        // The model is added to the controller before addWithDebugValidation runs.
        super.addTo(controller);
        addWithDebugValidation(controller);
    }

    @LayoutRes
    @Override
    public int getDefaultLayout() {
        return R.layout.empty_view;
    }

    @Override
    public EpoxyModel id(long id) {
        super.id(id);
        return this;
    }

    @Override
    public String toString() {
        // Prints the image id in braces, then the base model's own text.
        return StringUtils.newBuilderOne("EmptyViewEpoxyModel_{image=")
                .append(imageResId).append("}")
                .append(super.toString()).toString();
    }

    @Override
    public int hashCode() {
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        // Example: base hash h, only boundListener set, image id r gives ((((31h+1)·31)·31)·31)·31
        // + r, with int overflow wrapping.
        result = 31 * result + (int) imageResId;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        if (o == this) return true;
        if (!(o instanceof EmptyViewEpoxyModel)) return false;
        if (!super.equals(o)) return false;
        EmptyViewEpoxyModel that = (EmptyViewEpoxyModel) o;
        if ((boundListener == null) != (that.boundListener == null)) return false;
        if ((unboundListener == null) != (that.unboundListener == null)) return false;
        if ((visibilityChangedListener == null) != (that.visibilityChangedListener == null))
            return false;
        if ((visibilityStateChangedListener == null) != (that.visibilityStateChangedListener == null))
            return false;
        if (imageResId != that.imageResId) return false;
        return true;
    }
}
