/*
 * BaseActivator subclass that only holds the Context passed at construction.
 */
package app.activate.core;

import android.content.Context;

import app.activate.BaseActivator;

public final class ContextBase extends BaseActivator {

    public final Context context;

    public ContextBase(Context context) {
        this.context = context;
    }
}
