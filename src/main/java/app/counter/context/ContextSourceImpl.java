/*
 * Holds an Android Context in a public field that RecordFlusher reads to look up system services.
 */
package app.counter.context;

import android.content.Context;

public class ContextSourceImpl implements ContextSource {
    public Context context;

    public ContextSourceImpl(Context context) {
        this.context = context;
    }
}
