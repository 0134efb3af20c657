/*
 * Receives the four per-game actions a view can raise, each with the game's id, the Game itself
 * and a tag.
 */
package app.home.carousel;

import com.lanrero.easyfun.data.remote.dto.Game;

public interface GameActionCallback {
    void onGameClick(int gameId, Game game, String tag);
    void onShareClick(int gameId, Game game, String tag);
    void onFavoriteClick(int gameId, Game game, String tag);
    void onShortcutClick(int gameId, Game game, String tag);
}
