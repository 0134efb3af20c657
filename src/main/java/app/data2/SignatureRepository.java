/*
 * Combines GameRepository and DetailSource into one type that adds no members of its own.
 */
package app.data2;

import app.data.db.GameRepository;
import app.data.net.DetailSource;

public interface SignatureRepository extends GameRepository, DetailSource {
}
