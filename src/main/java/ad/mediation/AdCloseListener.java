/*
 * Callback for an ad's display: opened, reward granted, and closed.
 */
package ad.mediation;

public interface AdCloseListener {
    void onOpen();
    void onReward();
    void onClose();
}
