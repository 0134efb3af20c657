/*
 * Push channel lifecycle driven by PushManager: initialize, configure, then start;
 * ChannelStatusTask polls getToken.
 */
package opa.push;

import android.content.Context;

public interface PushChannel {
    String getToken();

    void initialize(Context context);

    void configure(String appID, String appKey, BindListener callback);

    void start();
}
