/*
 * Declares marker types for background tasks: a host, a task factory and a result callback, none
 * of which has any methods.
 */
package ads.vast;

/**
 * Something that runs tasks made by a TaskFactory and hears back through a TaskCallback.
 */
public interface TaskHost {

    interface Task {

        /** Makes the task's parts; AdTaskFactory holds the context and the callback. */
        interface TaskFactory {
        }
    }

    /** Told about a task's result. It declares no callbacks. */
    interface TaskCallback {
    }
}
