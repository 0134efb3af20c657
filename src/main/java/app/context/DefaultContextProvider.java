/*
 * Context provider whose getContext always returns null, giving no Android context.
 */
package app.context;

import android.content.Context;

public final class DefaultContextProvider implements ContextProvider {
    @Override
    public Context getContext() {
        return null;
    }
}
