package app.home.carousel.item;

import androidx.annotation.DrawableRes;
import androidx.annotation.LayoutRes;
import androidx.annotation.Nullable;

import com.lanrero.easyfun.R;

import app.util.text.StringUtils;
import app.util2.d0;
import app.util2.h0;
import app.util2.i0;
import app.util2.j0;
import app.util2.o;
import app.util2.r;
import app.util2.t;
import app.util2.v;
import app.util2.w;

/**
 * Model for R.layout.empty_view that shows a single drawable.
 */
public class EmptyViewEpoxyModel extends BaseImageModel implements
        w,
        EmptyViewModelBuilder {

    public d0<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> boundListener;
    public h0<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> unboundListener;
    public i0<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> visibilityStateChangedListener;
    public j0<EmptyViewEpoxyModel, BaseImageModel.ImageHolder> visibilityChangedListener;

    @Override
    public EmptyViewModelBuilder setImageRes(@DrawableRes int iconRes) {
        t();
        this.imageResId = iconRes;
        return this;
    }

    @Override
    public void x(r rr) {
    }

    @Override
    public void a(
            Object rr, int palyWhenWindowAttached) {
        y("The model was changed during the bind call.", palyWhenWindowAttached);
    }

    @Override
    public void i(v diff, Object rr,
                                               int palyWhenWindowAttached) {
        y("The model was changed between being added to the controller and being bound.", palyWhenWindowAttached);
    }

    @Override
    public EmptyViewModelBuilder setClickListener(@Nullable t.b clickListener) {
        this.h = clickListener;
        return this;
    }

    @Override
    public r A() {
        return new BaseImageModel.ImageHolder();
    }

    // The id is reduced to a 64-bit FNV-1a hash of its characters
    @Override
    public EmptyViewModelBuilder setId(@Nullable CharSequence id) {
        // Multiplication wraps modulo 2^64, and characters are mixed in order, so "ab" and "ba"
        // give different ids.
        long hash = -3750763034362895579L;
        CharSequence str = id;
        int len = str.length();
        for (int i = 0; i < len; i++) {
            hash ^= str.charAt(i);
            hash *= 1099511628211L;
        }
        super.q(hash);
        return this;
    }

    @Override
    public void j(o controller) {
        // The model is added to the controller before k runs.
        controller.addInternal(this);
        k(controller);
    }

    @LayoutRes
    @Override
    public int o() {
        return R.layout.empty_view;
    }

    @Override
    public t q(long id) {
        super.q(id);
        return this;
    }

    @Override
    public String toString() {
        return StringUtils.newBuilderOne("EmptyViewEpoxyModel_{image=")
                .append(imageResId).append("}")
                .append(super.toString()).toString();
    }

    @Override
    public int hashCode() {
        // Listeners count only by presence, which matches equals. For example, super hash 1, only
        // boundListener set and imageResId 5 gives 29552677.
        int result = super.hashCode();
        result = 31 * result + (boundListener != null ? 1 : 0);
        result = 31 * result + (unboundListener != null ? 1 : 0);
        result = 31 * result + (visibilityChangedListener != null ? 1 : 0);
        result = 31 * result + (visibilityStateChangedListener != null ? 1 : 0);
        result = 31 * result + (int) imageResId;
        return result;
    }

    @Override
    public boolean equals(Object o) {
        // Listener fields compare by null-ness only, so two models that differ just in listener
        // instances are equal.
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

    @Override
    public void x(Object holder) {

    }
}
