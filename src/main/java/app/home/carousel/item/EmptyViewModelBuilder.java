/*
 * Chained setters for the empty-view model; each returns the builder, and EmptyViewEpoxyModel
 * narrows that return type to itself.
 */
package app.home.carousel.item;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import com.airbnb.epoxy.EpoxyModel;

public interface EmptyViewModelBuilder {
    EmptyViewModelBuilder setImageRes(@DrawableRes int iconRes);

    EmptyViewModelBuilder setClickListener(@Nullable EpoxyModel.SpanSizeOverrideCallback clickListener);

    EmptyViewModelBuilder setId(@Nullable CharSequence id);
}
