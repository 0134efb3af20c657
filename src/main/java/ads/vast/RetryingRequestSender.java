/*
 * Queues fire-and-forget or callback HTTP requests onto a shared thread pool after a delay set by
 * each request's retry level. enqueue maps levels 0, 1, 2 and 3 to 0, 5, 10 and 20 seconds and
 * drops any other level. After the delay the scheduler submits a RetryTask for the request. Both
 * send methods ignore empty URLs and swallow errors from enqueue.
 */
package ads.vast;

import android.text.TextUtils;

import java.util.Map;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.ScheduledExecutorService;
import java.util.concurrent.ScheduledThreadPoolExecutor;
import java.util.concurrent.SynchronousQueue;
import java.util.concurrent.ThreadPoolExecutor;
import java.util.concurrent.TimeUnit;

public class RetryingRequestSender {

    public static ExecutorService executor;

    public static ScheduledExecutorService scheduler;

    static {
        // With no core threads and a SynchronousQueue, each submit reuses an idle thread or starts
        // a new one, and idle threads end after 60 seconds.
        executor = new ThreadPoolExecutor(0, Integer.MAX_VALUE, 60L, TimeUnit.SECONDS, new SynchronousQueue());
        scheduler = new ScheduledThreadPoolExecutor(0);
    }

    public static void sendSimple(String url, String body) {
        if (TextUtils.isEmpty(url)) {
            return;
        }

        Request2 request = new Request2();
        // A body-only send that carries no headers and no callback.
        request.useCallback = false;
        request.url = url;
        request.headers = null;
        request.body = body;
        request.callback = null;
        try {
            enqueue(request);
        } catch (Exception e) {

        }
    }

    public static void sendWithCallback(String url, Map<String, String> headers, ResponseCallback callback) {
        if (TextUtils.isEmpty(url)) return;
        Request2 request = new Request2();
        request.useCallback = true;
        request.url = url;
        request.headers = headers;
        request.body = null;
        request.callback = callback;
        try {
            enqueue(request);
        } catch (Exception e) {

        }
    }

    public static void enqueue(final Request2 request) {
        long delay;
        int retryLevel = request.retryLevel;
        // Example: a request enqueued at level 2 starts 10,000 ms later, and one at level 4 is
        // dropped without notice.
        if (retryLevel == 0) {
            delay = 0L;
        } else if (retryLevel == 1) {
            delay = 5000L;
        } else if (retryLevel == 2) {
            delay = 10000L;
        } else if (retryLevel == 3) {
            delay = 20000L;
        } else {
            return;
        }

        scheduler.schedule(new Runnable() {
            @Override
            public void run() {
                try {
                    // The scheduler thread only submits the task; the request itself runs on the
                    // executor.
                    executor.submit(new RetryTask(request));
                } catch (Exception e) {
                }
            }
        }, delay, TimeUnit.MILLISECONDS);
    }

    public static class Request2 {
        /**
         * Defaults to true; sendSimple sets it to false.
         */
        public boolean useCallback = true;

        public String url;

        public Map<String, String> headers;

        public String body;

        public RetryingRequestSender.ResponseCallback callback;

        /**
         * New requests start at 0, meaning no delay; enqueue reads this value but does not change
         * it.
         */
        public int retryLevel;
    }

    /**
     * Empty type; a Request2 carries an implementation through its callback field.
     */
    public interface ResponseCallback {
    }
}
