/*
 * Opens a URL either in a custom tab of an installed browser or in DefaultWebviewActivity, after
 * adding fromPkg and fromVersion query parameters that name the calling app. openUrl picks the
 * browser package once and caches it in the static AdReporter.customTabsPackage, then falls back
 * to openWebView when no custom-tabs intent is given, no package is found or the launch throws.
 * Each entry point overwrites the shared listener and resultUri fields on the singleton, so the
 * last call wins and callers on different threads see each other's values.
 */
package app.webview;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.browser.customtabs.CustomTabsIntent;

import com.safedk.android.utils.Logger;
import com.dorvitec.webcomponent.customtabhelper.CustomTabsGateActivity;
import com.dorvitec.webcomponent.defaultwebview.DefaultWebviewActivity;

import app.ads.AdReporter;
import app.webview.options.WebLaunchOptions;
import app.webview.session.PresentationLifecycleListener;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

public class PresentationClient {

    /**
     * volatile is needed for the double-checked locking below, so no thread sees a partly built
     * instance.
     */
    public static volatile PresentationClient instance;

    public CustomTabsIntent customTabsIntent;
    public PresentationClient.LaunchParams listener;
    public ArrayList<Object> pendingItems = new ArrayList<>();
    public Uri resultUri;

    /**
     * The second null check inside the lock stops two threads that both passed the first check
     * from creating two instances.
     */
    public static PresentationClient getInstance() {
        if (instance == null) {
            synchronized(PresentationClient.class) {
                if (instance == null) {
                    instance = new PresentationClient();
                }
            }
        }

        return instance;
    }

    public final Uri addSourceParams(Context context, Uri source) {
        String val = Uri.decode(source.toString());
        Uri uri1 = Uri.parse(val);
        Uri.Builder builder = new Uri.Builder();
        builder.scheme(uri1.getScheme()).path(uri1.getPath()).query(uri1.getQuery()).authority(uri1.getAuthority());
        if (uri1.getQueryParameter("fromPkg") == null) {
            builder.appendQueryParameter("fromPkg", context.getPackageName());
        }

        if (uri1.getQueryParameter("fromVersion") == null) {
            PackageManager pm = context.getPackageManager();
            try {
                PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
                builder.appendQueryParameter("fromVersion", String.valueOf(info.versionCode));
            } catch (PackageManager.NameNotFoundException e) {
                e.printStackTrace();
            }
        }

        return Uri.parse(Uri.decode(builder.build().toString()));
    }

    public String openUrl(@NonNull Context context, @Nullable CustomTabsIntent customTabsIntent,
                          @NonNull Uri uri, @Nullable WebLaunchOptions webLaunchOptions,
                          @Nullable LaunchParams listener) {
        this.listener = listener;

        //这里拿到目标地址之后，又重新针对解析好的地址进行修改
        uri = addSourceParams(context, uri);
        // resultUri holds the parameter-added URI even when the launch later falls back to the web
        // view.
        this.resultUri = uri;

        //没有 CustomTabsIntent 的情况下直接走 webview
        if (customTabsIntent == null) {
            this.openWebView(context, uri.toString(), listener);
            return "TP_WEBVIEW";
        } else {
            this.customTabsIntent = customTabsIntent;
        }

        // The search runs only while the cached value is null; when no browser supports custom
        // tabs it stays null, so this search repeats on every call.
        if (AdReporter.customTabsPackage == null) {
            PackageManager pm = context.getPackageManager();

            // The default http VIEW handler's package is kept for the choice below; it stays null
            // when resolveActivity returns null.
            Intent activityIntent = new Intent("android.intent.action.VIEW", Uri.parse("http://www.example.com"));
            ResolveInfo defaultViewHandlerInfo = pm.resolveActivity(activityIntent, 0);
            String defaultViewHandlerPackageName = null;
            if (defaultViewHandlerInfo != null) {
                defaultViewHandlerPackageName = defaultViewHandlerInfo.activityInfo.packageName;
            }

            // Keeps the package of each http-capable activity that also answers the
            // CustomTabsService action, one entry per activity.
            List<ResolveInfo> resolvedActivityList = pm.queryIntentActivities(activityIntent, 0);
            ArrayList packagesSupportingCustomTabs = new ArrayList();
            Iterator searchPackage = resolvedActivityList.iterator();

            while(searchPackage.hasNext()) {
                ResolveInfo info = (ResolveInfo)searchPackage.next();
                Intent serviceIntent = new Intent();
                serviceIntent.setAction("android.support.customtabs.action.CustomTabsService");
                serviceIntent.setPackage(info.activityInfo.packageName);
                if (pm.resolveService(serviceIntent, 0) != null) {
                    packagesSupportingCustomTabs.add(info.activityInfo.packageName);
                }
            }

            if (packagesSupportingCustomTabs.isEmpty()) {
                AdReporter.customTabsPackage = null;
            } else if (packagesSupportingCustomTabs.size() == 1) {
                AdReporter.customTabsPackage = (String)packagesSupportingCustomTabs.get(0);
            } else {
                // With several candidates, flag 64 (PackageManager.GET_RESOLVED_FILTER) returns
                // each match's intent filter; any filter naming both data authorities and data
                // paths counts as a specialized handler and sets isDefaultUrlHandler.
                boolean isDefaultUrlHandler = false;
                if (!TextUtils.isEmpty(defaultViewHandlerPackageName)) {
                    try {
                        List resolvedSpecializedActivityList = context.getPackageManager().queryIntentActivities(activityIntent, 64);
                        if (resolvedSpecializedActivityList != null && resolvedSpecializedActivityList.size() != 0) {
                            Iterator specializedIterator = resolvedSpecializedActivityList.iterator();

                            while(specializedIterator.hasNext()) {
                                ResolveInfo info = (ResolveInfo)specializedIterator.next();
                                IntentFilter filter = info.filter;
                                if (filter != null && filter.countDataAuthorities() != 0 && filter.countDataPaths() != 0 && info.activityInfo != null) {
                                    isDefaultUrlHandler = true;
                                    break;
                                }
                            }
                        }
                    } catch (RuntimeException e) {
                        // On failure the flag stays false, so the default handler can still be
                        // chosen.
                        Log.e("CustomTabsHelper", "Runtime exception while getting specialized handlers");
                    }
                }

                // The default handler is only used when no specialized handler was found
                if (!TextUtils.isEmpty(defaultViewHandlerPackageName) && !isDefaultUrlHandler
                        && packagesSupportingCustomTabs.contains(defaultViewHandlerPackageName)) {
                    AdReporter.customTabsPackage = defaultViewHandlerPackageName;
                } else if (packagesSupportingCustomTabs.contains("com.android.chrome")) {
                    AdReporter.customTabsPackage = "com.android.chrome";
                } else if (packagesSupportingCustomTabs.contains("com.chrome.beta")) {
                    AdReporter.customTabsPackage = "com.chrome.beta";
                } else if (packagesSupportingCustomTabs.contains("com.chrome.dev")) {
                    AdReporter.customTabsPackage = "com.chrome.dev";
                } else if (packagesSupportingCustomTabs.contains("com.google.android.apps.chrome")) {
                    AdReporter.customTabsPackage = "com.google.android.apps.chrome";
                }
            }
        }

        Intent intent;

        if (AdReporter.customTabsPackage != null && customTabsIntent != null) {
                try {
                    customTabsIntent.intent.setPackage(AdReporter.customTabsPackage);
                    // 268435456 is Intent.FLAG_ACTIVITY_NEW_TASK, which a non-Activity context
                    // needs to start an activity; here CustomTabsGateActivity is started instead
                    // of calling launchUrl.
                    if (!(context instanceof Activity)) {
                        intent = new Intent();
                        intent.setFlags(268435456);
                        intent.setClass(context, CustomTabsGateActivity.class);
                        safedk_Context_startActivity(context, intent);
                    } else {
                        customTabsIntent.intent.putExtra("android.intent.extra.REFERRER", Uri.parse("2//" + context.getApplicationContext().getPackageName()));
                        safedk_CustomTabsIntent_launchUrl(customTabsIntent, context, uri);
                    }
                    // The result names the chosen package after the CUSTOM_TABS// prefix.
                    return "CUSTOM_TABS//" + AdReporter.customTabsPackage;
                } catch (Exception e) {
                    // Any launch exception falls through to the web view below.
                    e.printStackTrace();
                }
            }

        // Reached when no package is cached or the launch threw; the uri already carries its
        // source parameters, and openWebView's own addSourceParams call adds no duplicates because
        // it checks for them.
        getInstance().openWebView(context, uri.toString(), listener);
        return "TP_WEBVIEW";
    }

    /**
     * Starts DefaultWebviewActivity. With a listener, the extras carry its title, token flag and
     * the decoded parameter-added URL; without one, only EXTRA_URL is set, holding url exactly as
     * passed in.
     */
    public String openWebView(@NonNull Context context, String url, LaunchParams listener) {
        this.listener = listener;
        Uri uri = Uri.parse(Uri.decode(url));
        uri = this.addSourceParams(context, uri);
        this.resultUri = uri;

        Intent intent = new Intent();
        if (!(context instanceof Activity)) {
            // Same new-task flag as in openUrl, needed when context is not an Activity.
            intent.setFlags(268435456);
        }

        Bundle args = null;
        if (listener != null) {
            args = new Bundle();
            args.putString("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_TITLE", listener.getTitle());
            args.putString("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL", Uri.decode(this.resultUri.toString()));
            args.putBoolean("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_REQUEST_TOKEN", listener.isTokenRequired());
        }

        if (args != null) {
            intent.putExtras(args);
        }

        intent.setClass(context, DefaultWebviewActivity.class);
        if (args == null) {
            intent.putExtra("com.dorvitec.smartinputv5.INTERNAL_ACTION.PresentationClient.EXTRA_URL", url);
        }
        safedk_Context_startActivity(context, intent);
        return "TP_WEBVIEW";
    }

    /**
     * Prepares url for a later open: the listener and the url with its source parameters are
     * stored as openUrl stores them. No custom-tabs session is held here to warm up, so nothing
     * is launched or loaded.
     */
    public void prefetchUrl(@NonNull Context context, String url, @Nullable LaunchParams listener) {
        // A later openUrl or openWebView call replaces both values again.
        this.listener = listener;
        this.resultUri = this.addSourceParams(context, Uri.parse(url));
    }

    // SafeDK-instrumented Context.startActivity: logs the call and skips a null intent
    public static void safedk_Context_startActivity(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }

    // SafeDK-instrumented CustomTabsIntent.launchUrl: logs the call and skips a null uri
    public static void safedk_CustomTabsIntent_launchUrl(CustomTabsIntent customTabsIntent,
            Context context, Uri uri) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/browser/customtabs/CustomTabsIntent;->launchUrl(Landroid/content/Context;Landroid/net/Uri;)V");
        if (uri == null) {
            return;
        }
        customTabsIntent.launchUrl(context, uri);
    }

    /**
     * Caller-supplied settings for one launch; openWebView reads getTitle and isTokenRequired from
     * it, and the open methods keep it in the listener field.
     */
    public interface LaunchParams {
        String getTitle();
        String getUrl();
        boolean isTokenRequired();
        PresentationLifecycleListener getSession();
        Map<String, Object> getExtras();

        /**
         * The user's auth token, which the page gets as a cookie and an auth_token parameter when
         * isTokenRequired; null when there is none.
         */
        default String getToken() {
            return null;
        }
    }
}
