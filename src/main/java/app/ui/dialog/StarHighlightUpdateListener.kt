/*
 * Activates star views as the sweep animator's integer value changes. A new non-negative value
 * activates dialog.starViews at that index. A repeated value is skipped, and -1 activates nothing.
 * Stars stay activated until StarResetListener clears them.
 */
package app.ui.dialog

import android.animation.ValueAnimator
import android.util.Log
import com.lanrero.easyfun.dialog.RatingDialog
import com.dorvitec.business.wwkk
import kotlin.jvm.internal.Ref

class StarHighlightUpdateListener(
    private val dialog: RatingDialog,
    private val lastIndex: Ref.IntRef
) : ValueAnimator.AnimatorUpdateListener {
    override fun onAnimationUpdate(animator: ValueAnimator) {
        val value = animator.animatedValue as Int
        if (value != -1) {
            if (lastIndex.element != value) {
                dialog.starViews[value].also { starImg ->
                    starImg.isActivated = true
                }
            }
        }
        // This is updated on every frame, including -1, so the next frame compares against the
        // latest value.
        lastIndex.element = value
        val message = "onAnimationUpdate: $value"
        // Each frame's value is logged only while wwkk.debugEnabled is set.
        if (wwkk.debugEnabled) {
            Log.i("WKBASE", message)
        }
    }
}
