package ads.vast;

/**
 * Listener that a CompanionVideoView holds for its companion banner. It declares no callbacks.
 */
public interface CompanionStateListener {
}
