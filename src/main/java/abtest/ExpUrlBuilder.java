package abtest;

import android.content.Context;
import android.net.Uri;
import android.text.TextUtils;

import com.fenreto.p.TrustMeta;

/**
 * Holds a context and a TrustMeta, and builds experiment endpoint URLs by appending fixed and
 * caller-given path segments to a configured server address.
 */
public class ExpUrlBuilder implements RequestSender {
    public final Context context;
    public final TrustMeta trustMeta;

    /**
     * Appends the segments e, exp, action and function to serverAddress's path, each encoded by
     * Uri.Builder; e.g. action sync with function list adds /e/exp/sync/list. An empty or null
     * serverAddress or function throws, while action is appended as given.
     */
    public static String buildExpUrl(RequestContext requestContext, String action, String function) throws RuntimeException {
        String serverAddress = requestContext.serverAddress;
        if (TextUtils.isEmpty(serverAddress)) {
            throw new RuntimeException("empty serverAddress");
        } else if (TextUtils.isEmpty(function)) {
            throw new RuntimeException("empty path");
        } else {
            return Uri.parse(serverAddress)
                    .buildUpon()
                    .appendPath("e")
                    .appendPath("exp")
                    .appendPath(action)
                    .appendPath(function)
                    .build()
                    .toString();
        }
    }

    public ExpUrlBuilder(Context context, TrustMeta trustMeta) {
        this.context = context;
        android.os.Process.myPid();
        this.trustMeta = trustMeta;
    }


}
