/*
 * Hands out the application context of the Context given at construction, fetched afresh on each
 * getContext call; the PushManager argument is not kept.
 */
package app.push2;

import android.content.Context;

public class AppContextProvider implements app.context.ContextProvider {

    public final Context context;

    public AppContextProvider(PushManager manager, Context context) {
        this.context = context;
    }

    @Override
    public Context getContext() {
        return context.getApplicationContext();
    }
}
