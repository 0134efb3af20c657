/*
 * Starts an endless shimmer on a view that is both a View and a ShimmerView by animating one of
 * its float properties from 0 to the view's width. Only one animator is kept, and a new start is
 * ignored while it runs. When the view is not yet shimmering, the start is handed to the view as a
 * setup callback.
 */
package app.shimmer

import android.animation.Animator
import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.view.View
import app.di.Strings

class ShimmerAnimator {
    var animator: ObjectAnimator? = null

    fun <V> startShimmer(shimmerView: V)
    where V : View, V : ShimmerView {
        // A null or stopped animator both allow a fresh start.
        if (animator?.isRunning != true) {
            val valueAnimator = Runnable {
                shimmerView.setShimmering(true)
                // The width is read when the runnable runs, not when startShimmer is called.
                val width = shimmerView.width.toFloat()
                val objectAnimator = ObjectAnimator.ofFloat(shimmerView, Strings.decode(""), 0.0f, width)
                // With infinite repeats, the end listener fires only on end or cancel. It then
                // clears the view's flag and frees the slot for another start.
                objectAnimator.repeatCount = ValueAnimator.INFINITE
                objectAnimator.duration = objectAnimator.duration
                objectAnimator.startDelay = 0L
                objectAnimator.addListener(object : Animator.AnimatorListener {
                    override fun onAnimationEnd(animation: Animator) {
                        shimmerView.setShimmering(false)
                        shimmerView.postInvalidateOnAnimation()
                        animator = null
                    }

                    override fun onAnimationCancel(animation: Animator) {}

                    override fun onAnimationRepeat(animation: Animator) {}

                    override fun onAnimationStart(animation: Animator) {}
                })
                objectAnimator.start()
                animator = objectAnimator
            }
            // Not ready yet: the animation starts once the setup callback fires.
            if (!shimmerView.isShimmering) {
                shimmerView.setAnimationSetupCallback(ShimmerSetupCallback(valueAnimator))
            } else {
                valueAnimator.run()
            }
        }
    }

    class ShimmerSetupCallback(private val runnable: Runnable) : ShimmerAnimator2.AnimationSetupCallback {
        /**
         * The view argument is ignored, because the runnable already holds its own view.
         */
        override fun onSetup(view: View) {
            runnable.run()
        }
    }
}
