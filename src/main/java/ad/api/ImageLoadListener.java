/*
 * Single no-argument callback, onImageLoaded, for image load notifications.
 */
package ad.api;

public interface ImageLoadListener {
    void onImageLoaded();
}
