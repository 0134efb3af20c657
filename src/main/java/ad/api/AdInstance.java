/*
 * Declares the common ad lifecycle: state, validity, load and show listeners, preparation and
 * destruction.
 */
package ad.api;

public interface AdInstance {

    int getState();

    boolean isValid();

    void destroy();

    void addLoadListener(AdLoadListener listener);

    void addShowListener(AdShowListener listener);

    void prepare();

}
