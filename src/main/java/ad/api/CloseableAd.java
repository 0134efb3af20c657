/*
 * Extends the ad lifecycle with displaying, closing and a dismissibility query.
 */
package ad.api;

public interface CloseableAd extends AdInstance {

    void display();

    void onClose();

    boolean isDismissible();
}
