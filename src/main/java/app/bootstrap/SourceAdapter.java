/*
 * Adapts an SdkConfig to the ConsentChecker interface. Most getters forward one config value
 * directly, but several map to differently named values. Certificate source returns the region,
 * certificate path returns the OS version, app id returns the locale, certificate password returns
 * the second package name, and skipCustomCertificate returns the debug flag. Session id, vendor
 * and brand get a fixed prefix. isActive also consults the shared SdkBootstrap manager and the
 * server region.
 */
package app.bootstrap;

import ad.api.AdManager;
import ad.api.ConsentChecker;
import ad.api.PlacementNameResolver;

import android.content.Context;

import app.config3.SdkConfig;
import app.di.Strings;
import policy.region.RegionResolver;

import kotlin.text.StringsKt;

public final class SourceAdapter implements ConsentChecker {

    public final SdkConfig config;

    public SourceAdapter(SdkConfig sdkConfig) {
        Strings.decode("");
        this.config = sdkConfig;
    }

    @Override
    public String getChannel() {
        return this.config.getChannel();
    }

    @Override
    public String getUserAgent() {
        return this.config.getUserAgent();
    }

    @Override
    public String getCertificateSource() {
        return this.config.getRegion();
    }

    @Override
    public String getDeviceToken() {
        return this.config.getDeviceToken();
    }

    @Override
    public String getAppVersion() {
        int version = this.config.getVersion();
        // Decimal text of the config version, e.g. 42 becomes "42".
        return String.valueOf(version);
    }

    @Override
    public String getSessionId() {
        String id = this.config.getSessionId();
        String prefix = Strings.decode("");
        // Plain concatenation, so a null id appears as the text "null" after the prefix.
        return prefix + id;
    }

    @Override
    public String getTagPrefix() {
        return Strings.decode("");
    }

    @Override
    public boolean isActive(Context context) {
        Strings.decode("");
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        AdManager mgr = SdkBootstrap.armadaManager;
        if (SdkBootstrap.instance == null) {
            throw null;
        }
        // Both the manager and the seed id come from SdkBootstrap, which must already be set up,
        // or a NullPointerException is thrown.
        int seedId = SdkBootstrap.armadaSeedId;
        // false asks for availability without forced display. If the slot is unavailable, the
        // region check is skipped.
        boolean shown = mgr.isAvailable(seedId, false);
        if (!shown) {
            return false;
        }
        String serverRegion = RegionResolver.getServerRegion(context);
        String appRegion = Strings.decode("");
        // Region comparison ignores case. The result is true only when the server region differs
        // from the fixed region string, including when getServerRegion returns null.
        return !StringsKt.equals(appRegion, serverRegion, true);
    }

    @Override
    public PlacementNameResolver getConfigSource() {
        return this.config.getSettings();
    }

    @Override
    public String getVendor() {
        String vendor = this.config.getVendor();
        String prefix = Strings.decode("");
        return prefix + vendor;
    }

    @Override
    public String getBrand() {
        String brand = this.config.getBrand();
        String prefix = Strings.decode("");
        return prefix + brand;
    }

    @Override
    public String getModel() {
        return this.config.getModel();
    }

    @Override
    public String getCertificatePath() {
        return this.config.getOsVersion();
    }

    @Override
    public boolean skipCustomCertificate() {
        return this.config.isDebug();
    }

    @Override
    public String getAppId() {
        return this.config.getLocale();
    }

    @Override
    public boolean isReportEnabled() {
        return this.config.isLogEnabled();
    }

    @Override
    public String getCertificatePassword() {
        return this.config.getPackageName2();
    }
}
