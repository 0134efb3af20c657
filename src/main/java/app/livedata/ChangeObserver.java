package app.livedata;

import androidx.lifecycle.Observer;

import kotlin.jvm.functions.Function1;

/**
 * Wraps a Kotlin one-argument function as a LiveData Observer and discards its return value.
 */
public final class ChangeObserver<T> implements Observer<T> {
    public final Function1 callback;

    public ChangeObserver(Function1 function1) {
        this.callback = function1;
    }

    // Null values are skipped, only non-null values reach the callback
    @Override
    public final void onChanged(T t) {
        if (t != null) {
            this.callback.invoke(t);
        }
    }
}
