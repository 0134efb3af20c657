// Stand-in for the Play Store's install referrer service, a host program this machine lacks (test scope; nothing in
// src/main knows of it). install() puts the package com.android.vending on Robolectric's package manager, as an
// installer does, at a version the install referrer library accepts, with the service the library binds; the service
// answers the referrer request with the referrer the store was installed with and the time of that install, as the
// link's click time and the app's install begin time. The start command and the test install it before the
// Application's onCreate (com.lanrero.easyfun.ProgramStart.ServerUpAndPlayStore), as the store is on a phone first.
package playstore;

import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.ServiceInfo;
import android.os.Bundle;

import com.google.android.finsky.externalreferrer.IGetInstallReferrerService;

public final class PlayStore {
    public static final String PACKAGE = "com.android.vending";
    static final String SERVICE = "com.google.android.finsky.externalreferrer.GetInstallReferrerService";
    static final String BIND_ACTION = "com.google.android.finsky.BIND_GET_INSTALL_REFERRER_SERVICE";
    /** Version 8.3.73, the oldest the library takes. */
    static final int VERSION_CODE = 80837300;

    /** The referrer of the store's link to the app, as the start command and the tests install it. */
    public static final String REFERRER = "utm_source=local&utm_medium=start";

    private PlayStore() {}

    /** Installs the store with the referrer that its link gave the app. */
    public static void install(Application app, String referrer) {
        PackageManager packageManager = app.getPackageManager();
        ComponentName component = new ComponentName(PACKAGE, SERVICE);
        PackageInfo store = new PackageInfo();
        store.packageName = PACKAGE;
        store.versionCode = VERSION_CODE;
        store.applicationInfo = new ApplicationInfo();
        store.applicationInfo.packageName = PACKAGE;
        ServiceInfo service = new ServiceInfo();
        service.packageName = PACKAGE;
        service.name = SERVICE;
        service.exported = true;
        service.applicationInfo = store.applicationInfo;
        shadowOf(packageManager).installPackage(store);
        shadowOf(packageManager).addOrUpdateService(service);
        shadowOf(packageManager).addIntentFilterForService(component, new IntentFilter(BIND_ACTION));
        // Both timestamps come from the clock when install() runs and stay fixed for every later
        // request, rather than coming from a real link click or install start.
        shadowOf(app).setComponentNameAndServiceForBindServiceForIntent(
                new Intent(BIND_ACTION).setComponent(component), component,
                new ReferrerService(referrer, System.currentTimeMillis() / 1000));
    }

    /** The referrer service's binder: one call, the referrer details of the app's install. */
    static final class ReferrerService extends IGetInstallReferrerService.Stub {
        private final String referrer;
        private final long installSeconds;

        ReferrerService(String referrer, long installSeconds) {
            this.referrer = referrer;
            this.installSeconds = installSeconds;
        }

        /**
         * The request bundle is never read, so every caller gets this same referrer, unlike the
         * Play Store, which answers for the package that the install referrer library names in the
         * request.
         */
        @Override
        public Bundle c(Bundle request) {
            Bundle details = new Bundle();
            details.putString("install_referrer", referrer);
            details.putLong("referrer_click_timestamp_seconds", installSeconds);
            details.putLong("install_begin_timestamp_seconds", installSeconds);
            return details;
        }
    }
}
