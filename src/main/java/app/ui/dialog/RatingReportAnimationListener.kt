/*
 * Reacts when an animation on the rating dialog ends. If reporting is enabled and the dialog is
 * not locked, it starts two animators together: a finger image sliding diagonally and a star
 * sweep. The locked flag keeps more pairs from starting until FingerAnimationListener clears it at
 * the end of the finger slide. Each animator is stored on the dialog and nulled by its own
 * listener.
 */
package app.ui.dialog

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.PropertyValuesHolder
import android.animation.ValueAnimator
import android.view.animation.LinearInterpolator
import app.livedata.dpToPx
import com.lanrero.easyfun.databinding.DialogRatingReportAnimateBinding
import com.lanrero.easyfun.dialog.RatingDialog
import kotlin.jvm.internal.Ref

class RatingReportAnimationListener(private val dialog: RatingDialog) : Animator.AnimatorListener {
    override fun onAnimationStart(animation: Animator) {}
    override fun onAnimationEnd(animation: Animator) {
        if (dialog.reportEnabled && !dialog.locked) {
            // The flag is set before anything starts, so another end event arriving meanwhile
            // cannot stack a second pair of animators.
            dialog.locked = true
            (dialog.binding as DialogRatingReportAnimateBinding).ivFinger.also { imageView ->
                val y = PropertyValuesHolder.ofFloat("translationY", 0F, (-10).dpToPx.toFloat())
                val x = PropertyValuesHolder.ofFloat("translationX", 0F, (-10).dpToPx.toFloat())
                val animator = ObjectAnimator.ofPropertyValuesHolder(imageView, y, x)
                animator.addListener(FingerAnimationListener(dialog))
                animator.duration = 300
                // A repeatCount of 4 with REVERSE gives five 300 ms passes (out, back, out, back,
                // out), so the slide lasts about 1500 ms, matches the star sweep, and finishes
                // offset by -10 dp.
                animator.repeatCount = 4
                animator.repeatMode = ValueAnimator.REVERSE
                dialog.slideAnimator = animator
                animator.start()
            }
            // Walks the star index down from 4 to -1
            ValueAnimator.ofInt(4, -1).also { va ->
                val lastIndex = Ref.IntRef()
                // This starts at -1 so the first animated value, 4, always counts as new and
                // activates a star.
                lastIndex.element = -1
                // The update listener activates stars as the value falls, and the end listener
                // deactivates them all afterwards.
                va.addUpdateListener(StarHighlightUpdateListener(dialog, lastIndex))
                va.addListener(StarResetListener(dialog))
                va.interpolator = LinearInterpolator()
                va.duration = 1500
                dialog.fadeAnimator = va
                va.start()
            }
        }
    }
    override fun onAnimationCancel(animation: Animator) {}
    override fun onAnimationRepeat(animation: Animator) {}
}
