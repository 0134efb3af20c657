/*
 * Three chainable setters for a banner model: a click listener typed to GameBannerModel and its
 * BannerHolder, a nullable image URL, and a description.
 */
package app.home.carousel.item;

import androidx.annotation.Nullable;

import com.airbnb.epoxy.OnModelClickListener;

/**
 * Builder interface of GameBannerModel: each setter returns the builder so calls can be chained.
 */
public interface CrashSession {
    CrashSession onClickItem(OnModelClickListener<GameBannerModel, BaseBannerModel.BannerHolder> listener);

    CrashSession imageUrl(@Nullable String imageUrl);

    CrashSession gameDesc(String gameDesc);
}
