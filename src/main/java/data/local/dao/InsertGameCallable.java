/*
 * Stores one Game through the insert adapter inside its own transaction and returns Unit so it can
 * be run as a Callable.
 */
package data.local.dao;

import com.lanrero.easyfun.data.remote.dto.Game;

import java.util.concurrent.Callable;

import kotlin.Unit;

public class InsertGameCallable implements Callable {
    public final GameDaoImpl dao;
    public final Game game;

    public InsertGameCallable(GameDaoImpl dao, Game game) {
        this.dao = dao;
        this.game = game;
    }

    @Override
    public Object call() throws Exception {
        this.dao.database.beginTransaction();
        try {
            this.dao.insertionAdapter.insert(this.game);
            this.dao.database.setTransactionSuccessful();
            return Unit.INSTANCE;
        } finally {
            // Runs even when the insert throws. Without setTransactionSuccessful having been
            // reached, the transaction ends with its changes discarded.
            this.dao.database.endTransaction();
        }
    }
}
