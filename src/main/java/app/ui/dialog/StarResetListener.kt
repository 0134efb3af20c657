/*
 * When the star sweep ends, deactivates every star view and drops dialog.fadeAnimator. Cancel only
 * drops the reference, since Android follows a cancel with onAnimationEnd.
 */
package app.ui.dialog

import android.animation.Animator
import com.lanrero.easyfun.dialog.RatingDialog

class StarResetListener(private val dialog: RatingDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        try {
            for (iv in dialog.starViews) {
                iv.also { starImg -> starImg.isActivated = false }
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block drops fadeAnimator even if deactivating a star throws.
            dialog.fadeAnimator = null
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        dialog.fadeAnimator = null
    }

    override fun onAnimationRepeat(animation: Animator) {}
}
