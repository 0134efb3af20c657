/*
 * Adapts a lambda to OnNavigateUpListener, returning whether it handled the up action.
 */
package app.ui

import androidx.navigation.ui.AppBarConfiguration

class NavigateUpListener(private val action: () -> Boolean) : AppBarConfiguration.OnNavigateUpListener {

    override fun onNavigateUp(): Boolean {
        return action.invoke()
    }
}
