/*
 * Chained setters for a game card's title, description, id and click listener, each returning the
 * builder for further calls.
 */
package app.home.carousel.item;

import com.airbnb.epoxy.OnModelClickListener;

public interface GameCardModelBuilder {
    GameCardModelBuilder setTitle(String title);
    GameCardModelBuilder setDescription(String description);
    GameCardModelBuilder setGameId(long gameId);

    GameCardModelBuilder setListener(OnModelClickListener<GameBannerModel, BaseBannerModel.BannerHolder> listener);
}
