/*
 * Carries three navigation arguments and rebuilds them from a Bundle. The game argument is
 * required and must be non-null. The from and othersQuery arguments are optional strings that
 * become null when their keys are absent.
 */
package app.ui.dialog

import android.os.Bundle
import android.os.Parcelable
import androidx.navigation.NavArgs
import com.lanrero.easyfun.data.remote.dto.Game
import java.io.Serializable
import kotlin.jvm.JvmStatic

data class AddShortCutConfirmDialogArgs(
    val game: Game,
    val from: String?,
    val othersQuery: String?
) : NavArgs {

    companion object {
        @JvmStatic
        fun fromBundle(bundle: Bundle): AddShortCutConfirmDialogArgs {
            // The class loader is set before any read so the Bundle can unmarshal the Game class.
            bundle.classLoader = AddShortCutConfirmDialogArgs::class.java.classLoader
            val game: Game
            if (bundle.containsKey("game")) {
                // Game must be Parcelable or Serializable to be read from the Bundle. A present
                // key holding null throws IllegalArgumentException, and a missing key throws as
                // well.
                if (Parcelable::class.java.isAssignableFrom(Game::class.java) || Serializable::class.java.isAssignableFrom(
                        Game::class.java
                    )
                ) {
                    game = bundle.get("game") as Game? ?: throw IllegalArgumentException("Argument \"game\" is marked as non-null but was passed a null value.")
                } else {
                    throw UnsupportedOperationException(Game::class.java.name + " must implement Parcelable or Serializable or must be an Enum.")
                }
            } else {
                throw IllegalArgumentException("Required argument \"game\" is missing and does not have an android:defaultValue")
            }

            val from: String?
            from = if (bundle.containsKey("from")) {
                bundle.getString("from")
            } else {
                null
            }

            val othersQuery: String?
            othersQuery = if (bundle.containsKey("othersQuery")) {
                // This reads the same way as from: absent or null gives null.
                bundle.getString("othersQuery")
            } else {
                null
            }

            return AddShortCutConfirmDialogArgs(game, from, othersQuery)
        }
    }
}
