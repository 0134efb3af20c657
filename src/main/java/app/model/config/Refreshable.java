/*
 * Declares two no-argument, no-result methods, init and refresh, for implementers to define.
 */
package app.model.config;

public interface Refreshable {

    void refresh();
    void init();

}
