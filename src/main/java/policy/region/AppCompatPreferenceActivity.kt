/*
 * Lets a PreferenceActivity use AppCompat features by forwarding content views, menu inflation,
 * titles and lifecycle events to an AppCompatDelegate. The delegate is created lazily on first
 * access and reused for the rest of the activity's life. Support action modes are left to the
 * delegate's default handling, and the preference list is drawn without dividers or padding.
 */
package policy.region

import android.content.res.Configuration
import android.os.Bundle
import android.preference.PreferenceActivity
import android.view.MenuInflater
import android.view.View
import android.view.ViewGroup
import android.view.Window
import android.view.WindowManager
import androidx.annotation.LayoutRes
import androidx.appcompat.app.AppCompatCallback
import androidx.appcompat.app.AppCompatDelegate
import androidx.appcompat.view.ActionMode

abstract class AppCompatPreferenceActivity : PreferenceActivity(), AppCompatCallback {

    var appCompatDelegate: AppCompatDelegate? = null

    /**
     * Creates the delegate on first use, with this activity as both the activity and the callback;
     * later reads return the same instance.
     */
    val delegate: AppCompatDelegate
        get() {
            if (appCompatDelegate == null) {
                appCompatDelegate = AppCompatDelegate.create(this,this)
            }
            return appCompatDelegate!!
        }

    override fun addContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.addContentView(view, params)
    }

    override fun getMenuInflater(): MenuInflater {
        return delegate.menuInflater
    }

    override fun onConfigurationChanged(newConfig: Configuration) {
        super.onConfigurationChanged(newConfig)
        delegate.onConfigurationChanged(newConfig)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Hardware acceleration and the no-title feature are requested first, because window
        // features must be set before any content is added.
        window.addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED)
        requestWindowFeature(Window.FEATURE_NO_TITLE)
        // AppCompat needs its view factory installed before the activity's own onCreate runs;
        // otherwise its widgets are not substituted during inflation.
        delegate.installViewFactory()
        delegate.onCreate(savedInstanceState)
        super.onCreate(savedInstanceState)
    }

    override fun onDestroy() {
        super.onDestroy()
        delegate.onDestroy()
    }

    override fun onPostCreate(savedInstanceState: Bundle?) {
        super.onPostCreate(savedInstanceState)
        delegate.onPostCreate(savedInstanceState)
        // After creation, the list loses its dividers and padding so the preference rows sit edge
        // to edge.
        val list = listView
        if (list != null) {
            list.divider = null
            list.dividerHeight = 0
            list.setPadding(0, 0,0,0)
        }

    }

    override fun onPostResume() {
        super.onPostResume()
        delegate.onPostResume()
    }

    override fun onStop() {
        super.onStop()
        delegate.onStop()
    }

    override fun onTitleChanged(title: CharSequence, color: Int) {
        super.onTitleChanged(title, color)
        delegate.setTitle(title)
    }

    /**
     * All content views go through the delegate so they are placed inside AppCompat's decor
     * instead of the platform's.
     */
    override fun setContentView(@LayoutRes layoutResID: Int) {
        delegate.setContentView(layoutResID)
    }

    override fun setContentView(view: View) {
        delegate.setContentView(view)
    }

    override fun setContentView(view: View, params: ViewGroup.LayoutParams) {
        delegate.setContentView(view, params)
    }

    override fun onSupportActionModeFinished(mode: ActionMode) {

    }

    override fun onSupportActionModeStarted(mode: ActionMode) {

    }

    /**
     * Returning null lets the delegate start the action mode itself.
     */
    override fun onWindowStartingSupportActionMode(callback: ActionMode.Callback): ActionMode? {
        return null
    }
}
