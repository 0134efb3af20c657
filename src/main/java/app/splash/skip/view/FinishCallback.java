/*
 * Single-method callback taking no arguments, signalling that something has finished.
 */
package app.splash.skip.view;

public interface FinishCallback {
    void onFinish();
}
