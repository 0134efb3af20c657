/*
 * Listens to the finger-slide animator started by RatingReportAnimationListener. It shows the
 * finger image when the animation starts. When it ends, it unlocks the dialog, turns reportEnabled
 * off and hides the finger, so a later end event can start the sequence again only once reporting
 * is re-enabled.
 */
package app.ui.dialog

import android.animation.Animator
import app.livedata.toVisible
import app.livedata.toGone
import com.lanrero.easyfun.databinding.DialogRatingReportAnimateBinding
import com.lanrero.easyfun.dialog.RatingDialog

class FingerAnimationListener(private val dialog: RatingDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {
        (dialog.binding as DialogRatingReportAnimateBinding).ivFinger.also { fingerIv ->
            fingerIv.toVisible()
        }
    }
    override fun onAnimationRepeat(animation: Animator) {}
    override fun onAnimationCancel(animation: Animator) {
        // Cancel only drops the reference, because Android then calls onAnimationEnd, which does
        // the reset.
        dialog.slideAnimator = null
    }
    override fun onAnimationEnd(animation: Animator) {
        try {
            dialog.locked = false
            dialog.reportEnabled = false
            (dialog.binding as DialogRatingReportAnimateBinding).ivFinger.also { fingerIv ->
                fingerIv.toGone()
            }
        } catch (e: Exception) {
            e.printStackTrace()
        } finally {
            // The finally block drops slideAnimator even when the binding cast or the view update
            // throws.
            dialog.slideAnimator = null
        }
    }
}
