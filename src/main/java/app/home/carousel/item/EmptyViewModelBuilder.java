package app.home.carousel.item;

import androidx.annotation.DrawableRes;
import androidx.annotation.Nullable;

import app.util2.t;

/**
 * Each setter returns the builder so calls can be chained.
 */
public interface EmptyViewModelBuilder {
    EmptyViewModelBuilder setImageRes(@DrawableRes int iconRes);

    EmptyViewModelBuilder setClickListener(@Nullable t.b clickListener);

    EmptyViewModelBuilder setId(@Nullable CharSequence id);
}
