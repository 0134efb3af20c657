/*
 * Refreshes the process-wide RemoteServiceBinder's localProvider from OpaConfig's current user
 * state, overwriting any earlier value; a null context leaves the binder untouched.
 */
package app.push2;

import android.content.Context;

import app.opa.OpaConfig;

/**
 * Prepares the main-process side before PushInitTask binds RemoteService: the binder's info
 * provider is taken again from OpaConfig, since the binder instance may have been built before
 * the host set its provider.
 */
public class RemoteServiceHelper {

    public static void setup(Context context) {
        if (context == null) {
            return;
        }
        RemoteServiceBinder binder = RemoteServiceBinder.getInstance();
        binder.localProvider = OpaConfig.getCurrentUserState();
    }
}
