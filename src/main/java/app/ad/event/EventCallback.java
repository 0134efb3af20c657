package app.ad.event;

/**
 * Receives ad lifecycle notifications, each identified by strings; load and reward take four
 * strings each.
 */
public interface EventCallback {
    void trackImpression(String s);
    void trackClose(String s);
    void trackSkip(String s);
    void trackLoad(String first, String second, String third, String fourth);
    void trackError(String s);
    void trackReward(String first, String second, String third, String fourth);
}
