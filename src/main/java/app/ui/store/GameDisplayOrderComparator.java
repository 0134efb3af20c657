/*
 * Orders elements, cast to Game, by ascending displayIndex; any element that is not a Game throws
 * ClassCastException.
 */
package app.ui.store;

import com.lanrero.easyfun.data.remote.dto.Game;

import java.util.Comparator;

import kotlin.comparisons.ComparisonsKt;

public final class GameDisplayOrderComparator<T> implements Comparator<T> {
    @Override
    public final int compare(T t, T t2) {
        return ComparisonsKt.compareValues(((Game) t).displayIndex, ((Game) t2).displayIndex);
    }
}
