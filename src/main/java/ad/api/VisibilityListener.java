/*
 * Single callback that receives the new visibility as a boolean.
 */
package ad.api;

public interface VisibilityListener {
	void onVisibilityChanged(boolean visible);
}
