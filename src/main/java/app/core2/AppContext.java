/*
 * Exposes the application Context through one AppContext, created when ContextHolder is first
 * used. Its ContextProvider starts as a DefaultContextProvider.
 */
package app.core2;

import android.content.Context;

import app.context.ContextProvider;
import app.context.DefaultContextProvider;

public class AppContext {
    public ContextProvider provider;

    private AppContext() {
        this.provider = new DefaultContextProvider();
    }

    public static class ContextHolder {
        public static AppContext instance = new AppContext();
    }

    public static Context getContext() {
        return ContextHolder.instance.provider.getContext();
    }

    /**
     * True only once the provider returns a non-null Context, so callers can check before calling
     * getContext.
     */
    public static boolean isReady() {
        return ContextHolder.instance.provider.getContext() != null;
    }
}
