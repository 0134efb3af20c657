/*
 * Bundles the context and sender with a RequestContext built from the app name, the app's version
 * code, the client id and the token; the version is read once, here.
 */
package abtest;

import android.content.Context;
import android.content.pm.PackageManager;

public class RequestHolder {
    public final RequestContext params;

    public final RequestSender sender;
    public final Context context;

    public RequestHolder(Context context, RequestSender sender, String appName, String clientId, String token){
        this.context = context;
        this.sender = sender;

        // Stays 0 when context is null or the package lookup fails.
        int appVersion = 0;
        if(context != null){
            try {
                String packageName = context.getApplicationContext().getPackageName();
                appVersion = context.getPackageManager().getPackageInfo(packageName, 0).versionCode;
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        params = new RequestContext(appName, appVersion, clientId, token);
    }
}
