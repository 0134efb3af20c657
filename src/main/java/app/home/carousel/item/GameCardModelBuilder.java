package app.home.carousel.item;

import app.util2.f0;

/**
 * Setters return the builder itself so calls can be chained.
 */
public interface GameCardModelBuilder {
    GameCardModelBuilder setTitle(String title);
    GameCardModelBuilder setDescription(String description);
    GameCardModelBuilder setGameId(long gameId);

    GameCardModelBuilder setListener(f0<GameBannerModel, BaseBannerModel.BannerHolder> listener);
}
