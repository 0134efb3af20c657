package app.ad.event;

/**
 * Contract for objects that are started and stopped through start and stop.
 */
public interface Lifecycle2 {
    void start();
    void stop();
}
