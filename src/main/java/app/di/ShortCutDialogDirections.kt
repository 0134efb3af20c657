/*
 * Navigation directions for the action to the add-shortcut confirm dialog: the companion factory
 * wraps a Game and two optional strings in a NavDirections whose argument Bundle is built on
 * demand.
 */
package app.di

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavDirections
import com.lanrero.easyfun.R
import com.lanrero.easyfun.data.remote.dto.Game
import java.io.Serializable

/**
 * Cannot be instantiated; only the companion and the nested class are used.
 */
class ShortCutDialogDirections private constructor() {

    data class ActionToAddShortCutConfirmDialog(
            val game: Game,
            val from: String?,
            val othersQuery: String?
    ) : NavDirections {
        override fun getActionId(): Int = R.id.action_to_addShortCutConfirmDialog

        @Suppress("CAST_NEVER_SUCCEEDS")
        override fun getArguments(): Bundle {
            val result = Bundle()
            // Parcelable is checked before Serializable, so a Game implementing both is stored as
            // Parcelable; a Game implementing neither makes getArguments throw
            // UnsupportedOperationException.
            if (Parcelable::class.java.isAssignableFrom(Game::class.java)) {
                result.putParcelable("game", this.game as Parcelable)
            } else if (Serializable::class.java.isAssignableFrom(Game::class.java)) {
                result.putSerializable("game", this.game as Serializable)
            } else {
                throw UnsupportedOperationException(
                        "${Game::class.java.name} must implement Parcelable or Serializable or must" +
                                " be an Enum."
                )
            }
            // Null values are stored as null under their keys rather than left out.
            result.putString("from", this.from)
            result.putString("othersQuery", this.othersQuery)
            return result
        }
    }

    companion object {
        fun actionToAddShortCutConfirmDialog(
                game: Game,
                from: String? = null,
                othersQuery: String? = null
        ): NavDirections = ActionToAddShortCutConfirmDialog(game, from, othersQuery)
    }
}
