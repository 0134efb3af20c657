/*
 * Reports progress as a ratio with a message, and separately signals when it has finished.
 */
package ad.api;

public interface ProgressCallback {
    void onFinished();

    void onProgress(float ratio, String message);
}
