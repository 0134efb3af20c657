/*
 * Interface for supplying an app identifier and a channel string.
 */
package app.sampling.callback;

public interface AppInfoProvider {
    String getAppId();

    String getChannel();
}
