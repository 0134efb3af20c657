/*
 * Shows the splash button as soon as its animation starts, so the button is visible while it
 * animates; the end, cancel and repeat callbacks do nothing.
 */
package app.ui

import android.animation.Animator
import androidx.appcompat.widget.AppCompatImageView
import app.di.ViewIds
import app.livedata.toVisible
import com.lanrero.easyfun.view.SplashActivity

class SplashButtonAnimListener(private val activity: SplashActivity): Animator.AnimatorListener {

    override fun onAnimationStart(animator: Animator) {
        val button = activity.findViewById<AppCompatImageView>(ViewIds.ivButton)
        // The assertion throws if the activity has no view with ViewIds.ivButton.
        button!!.toVisible()
    }

    override fun onAnimationEnd(animator: Animator) {

    }

    override fun onAnimationCancel(animator: Animator) {

    }

    override fun onAnimationRepeat(animator: Animator) {

    }
}
