/*
 * Holds the Android context and task callback for TaskHost's task factory interface, both fixed at
 * construction.
 */
package ads.vast;

import android.content.Context;

public class AdTaskFactory implements TaskHost.Task.TaskFactory {

    public final Context context;

    public final TaskHost.TaskCallback callback;

    public AdTaskFactory(TaskHost host, Context context, TaskHost.TaskCallback callback) {
        this.context = context;
        this.callback = callback;
    }

}
