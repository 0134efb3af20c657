/*
 * Single-method callback for an action to run, with no arguments or result.
 */
package app.splash.util;

public interface ActionCallback {

    void execute();
}
