/*
 * Resolves a click URL to its final address on an AsyncTask background thread, following HTTP
 * redirects one hop at a time. doInBackground returns the last URL reached, or null on any error.
 */
package ads.vast;

import android.content.Context;
import android.os.AsyncTask;

import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Resolves a click URL, after the user confirmed it in a dialog (ClickUrlListener).
 */
public class ClickUrlTracker implements TaskHost {

    /** The click being resolved. */
    public static class UrlInfo implements TaskHost.TaskCallback {
    }

    /**
     * Follows the URL's HTTP redirects, at most 10, and returns the last URL, or null on a
     * network error.
     */
    public static class ClickUrlTask extends AsyncTask<String, Void, String> {

        public static final int MAX_REDIRECTS = 10;

        public final Context context;
        public final Task.TaskFactory factory;

        public ClickUrlTask(Context context, Task.TaskFactory factory) {
            this.context = context;
            this.factory = factory;
        }

        @Override
        protected String doInBackground(String... params) {
            String url = params[0];
            try {
                // The loop stops after MAX_REDIRECTS hops even if the server still redirects, and
                // then returns the URL from the tenth hop as it is. A null start URL skips the
                // loop and returns null.
                for (int i = 0; i < MAX_REDIRECTS && url != null; i++) {
                    HttpURLConnection conn = (HttpURLConnection) new URL(url).openConnection();
                    // Automatic following is turned off so each Location header can be read and
                    // counted here.
                    conn.setInstanceFollowRedirects(false);
                    int code = conn.getResponseCode();
                    String location = conn.getHeaderField("Location");
                    conn.disconnect();
                    // Any status outside 300 to 399, or a redirect without a Location header, ends
                    // the chain at the current URL.
                    if (code < 300 || code >= 400 || location == null) {
                        break;
                    }
                    // Location is resolved against the current URL, so a relative value such as /b
                    // keeps the current scheme and host.
                    url = new URL(new URL(url), location).toString();
                }
                return url;
            } catch (Exception e) {
                return null;
            }
        }
    }
}
