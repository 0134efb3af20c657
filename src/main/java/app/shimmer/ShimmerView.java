/*
 * Contract for views that can shimmer: turn the effect on or off, query it, and set the setup
 * callback.
 */
package app.shimmer;

public interface ShimmerView {
    void setAnimationSetupCallback(ShimmerAnimator2.AnimationSetupCallback callback);
    boolean isShimmering();
    void setShimmering(boolean shimmering);
}
