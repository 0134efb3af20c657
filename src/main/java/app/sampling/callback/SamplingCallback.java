/*
 * Receives an event name with its buffered record count and payload size.
 */
package app.sampling.callback;

public interface SamplingCallback {

    void onOverflow(String event, int count, int size);

    void onUploaded(String event, int count, int size);
}
