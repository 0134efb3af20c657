/*
 * Routes task scheduling through one background HandlerThread, shared as a single instance via
 * ManagerHolder. Message 1 submits a Task to the TaskExecutor, message 2 parks a task in pending
 * keyed by its hashCode, and message 3 requeues every parked task. enqueue posts message 1, so all
 * submissions happen on the handler thread in order.
 */
package app.task;

import android.os.Handler;
import android.os.HandlerThread;
import android.os.Looper;
import android.os.Message;
import android.os.Process;

import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.ExecutorService;

public class TaskManager {
    public final Handler handler;
    public final ExecutorService executor;
    public final Map<Integer, Task> pending;

    public static class ManagerHolder {
        public static TaskManager instance = new TaskManager();
    }

    private TaskManager() {
        HandlerThread thread = new WorkerThread2();
        thread.start();
        handler = new MessageHandler(thread.getLooper(), this);
        executor = new TaskExecutor();
        pending = new ConcurrentHashMap<>();
    }

    public static class MessageHandler extends Handler {
        public final TaskManager owner;

        public MessageHandler(Looper looper, TaskManager manager) {
            super(looper);
            this.owner = manager;
        }

        @Override public void handleMessage(Message msg) {
            switch (msg.what) {
                case 1:
                    Task task = (Task) msg.obj;
                    // The returned future is kept on the task itself.
                    task.future = owner.executor.submit(task);
                    break;
                case 2:
                    Task pendingTask = (Task) msg.obj;
                    // Tasks with equal hashCode replace each other, so only the last one parked is
                    // kept.
                    owner.pending.put(pendingTask.hashCode(), pendingTask);
                    break;
                case 3:
                    // Resubmit every parked task
                    Map<Integer, Task> copy = new HashMap<>(owner.pending);
                    owner.pending.clear();
                    for (Map.Entry<Integer, Task> entry : copy.entrySet()) {
                        owner.enqueue(entry.getValue());
                    }
                    break;
            }
        }
    }

    public void enqueue(Task task) {
        // Returns at once; the actual submit runs later on the handler thread.
        handler.sendMessage(handler.obtainMessage(1, task));
    }

    public static class WorkerThread2 extends HandlerThread {
        public WorkerThread2() {
            // The thread is named "cloud_basic" and runs at background priority.
            super("cloud_basic", Process.THREAD_PRIORITY_BACKGROUND);
        }
    }
}
