/*
 * Applies an update to one Game through the update adapter inside its own transaction and returns
 * Unit to fit Callable.
 */
package data.local.dao;

import com.lanrero.easyfun.data.remote.dto.Game;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class UpdateGameCallable implements Callable {
    public final GameDaoImpl dao;
    public final Game game;

    public UpdateGameCallable(GameDaoImpl dao, Game game) {
        this.dao = dao;
        this.game = game;
    }

    @Override
    public Object call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            // A Game whose id matches no row leaves the table unchanged, and the transaction still
            // commits.
            this.dao.deletionOrUpdateAdapter.handle(this.game);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            this.dao.database.endTransaction();
        }
    }
}
