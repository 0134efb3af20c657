/*
 * Returns the app's versionName and caches PackageInfo per package name in a static map, so a
 * package that is found is looked up only once per process. A failed lookup is not cached and
 * makes the method return null.
 */
package app.version;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.HashMap;

public class AppVersion {

    public static HashMap<String, PackageInfo> packageInfoCache = new HashMap<>();

    public static String getVersionName(Context context) {
        String packageName = context.getPackageName();
        String version = null;
        PackageInfo packageInfo = packageInfoCache.get(packageName);
        if (packageInfo == null) {
            try {
                PackageManager manager = context.getPackageManager();
                packageInfo = manager.getPackageInfo(packageName, PackageManager.GET_SIGNATURES);
                packageInfoCache.put(packageName, packageInfo);
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }
        if (packageInfo == null) {
            return null;
        }
        String versionName = packageInfo.versionName;
        // String.valueOf turns a null versionName into the text "null" rather than returning null.
        version = String.valueOf(versionName);
        return version;
    }

}
