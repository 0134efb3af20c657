/*
 * Answers the SDK's host-app questions with fixed values. Every server and region host comes from
 * one base URL, and the privacy pages are two files on that server. The user, VIP and mediation
 * answers are empty. Only the build-number answer depends on the running app.
 */
package app.config;

import android.app.Application;
import android.content.pm.PackageManager;
import android.net.Uri;

import java.util.HashMap;
import java.util.Map;

import app.privacy.PrivacyStrings;
import app.region.RegionConfig;
import com.dorvitec.business.locating.Region;
import com.dorvitec.business.wwkk;
import com.lanrero.easyfun.flow.RemoteWorkflow;

/**
 * The default host provider (wwkk.deviceInfoProvider) used when the app installs no other: it
 * answers the SDK's questions about the host app. Every server it names is the program's server,
 * whose base URL is the setting that RemoteWorkflow reads (the system property "easyfun.server",
 * this machine by default), for every region; a region's hosts are that URL's bare host, which its
 * readers put in https://<host>/<path>. The privacy pages are that server's privacy.html
 * (privacy policy) and license.html (user agreement). The host has no user id of an earlier
 * install, no VIP users and no mediation configs of its own, so those answers are empty.
 */
public class StubHost {

    /** The data-collection choice the privacy layer passes on (AdCacheAdapter.setDataCollection). */
    private volatile boolean debugMode;

    public StubHost() {
    }

    /** The hosts of {@code region}: the program's server's host for every region. */
    public RegionConfig getRegionIds(Region region) {
        final String host = Uri.parse(serverUrl()).getHost();
        return new RegionConfig() {
            @Override
            public String getHost() {
                return host;
            }

            @Override
            public String getServerHost() {
                return host;
            }
        };
    }

    /** The privacy-policy page for each policy region (PrivacyCountryRegions.getRegionURL). */
    public PrivacyStrings getTracker() {
        return new Pages(serverUrl() + "/privacy.html");
    }

    /** The user-agreement page for each policy region (PrivacyCountryRegions.getRegionURL). */
    public PrivacyStrings getLogSink() {
        return new Pages(serverUrl() + "/license.html");
    }

    /**
     * The id under which the host keeps the user's privacy data; null when the host keeps none,
     * so the "erase privacy data" entry is not offered.
     */
    public String getAppIdValue() {
        return null;
    }

    /** The user id string (with its auth_token) of an earlier install of the host app; none here. */
    public String getUserIdValue() {
        return null;
    }

    /** Whether the user is a VIP of the host app (sent as is_vip); the default host has none. */
    public boolean isEnabled() {
        return false;
    }

    public void setDebugMode(boolean enabled) {
        // Volatile so the latest choice is visible to whichever thread reads it.
        debugMode = enabled;
    }

    /**
     * The build number shown after the version name in the feedback mail: the app's version code.
     */
    public String getSdkVersion() {
        Application app = wwkk.app();
        if (app == null) {
            // Before the application exists there is no package to ask, so the build number is
            // empty.
            return "";
        }
        try {
            // versionCode is the int version code, so 42 gives "42"; a NameNotFoundException also
            // leads to an empty string.
            return String.valueOf(app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionCode);
        } catch (PackageManager.NameNotFoundException e) {
            return "";
        }
    }

    /** Mediation configs (JSON per davinci id) supplied by the host; none. */
    public HashMap<Integer, String> getMediationConfigs() {
        // Returns null rather than an empty map, so callers must test for null.
        return null;
    }

    /** Backup mediation configs supplied by the host; none. */
    public Map<Integer, String> getBackupMediationConfigs() {
        return null;
    }

    /** The server's base URL without a trailing slash. */
    private static String serverUrl() {
        String url = RemoteWorkflow.Companion.serverUrl();
        return url.endsWith("/") ? url.substring(0, url.length() - 1) : url;
    }

    /** The same page for the US, EEA and OTHER policy regions. */
    private static final class Pages implements PrivacyStrings {
        private final String url;

        Pages(String url) {
            this.url = url;
        }

        @Override
        public String getPolicyUrl() {
            return url;
        }

        @Override
        public String getAgreementUrl() {
            return url;
        }

        @Override
        public String getTitle() {
            // The title is the URL itself as well.
            return url;
        }
    }
}
