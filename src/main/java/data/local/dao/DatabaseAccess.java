/*
 * Room DAO interface that declares no query methods.
 */
package data.local.dao;

import androidx.room.Dao;

@Dao
public interface DatabaseAccess {
}
