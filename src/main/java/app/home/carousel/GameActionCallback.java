package app.home.carousel;

import com.lanrero.easyfun.data.remote.dto.Game;

/**
 * Every action passes the game's id, the Game and a tag.
 */
public interface GameActionCallback {
    void onGameClick(int gameId, Game game, String tag);
    void onGameLongClick(int gameId, Game game, String tag);
    void onGameFavoriteClick(int gameId, Game game, String tag);
    void onGameDownloadClick(int gameId, Game game, String tag);
}
