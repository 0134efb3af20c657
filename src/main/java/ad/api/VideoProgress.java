/*
 * Read-only playback state: duration, progress percent and volume.
 */
package ad.api;

public interface VideoProgress {
	long getDuration();

	int getProgressPercent();

	float getVolume();
}
