/*
 * Saves the device's latitude, longitude and accuracy as strings in preferences reached through
 * AdConfig3. A fix is fetched only with GDPR consent and at most once per gap interval.
 * requestLocation asks GPS, or else the network provider, for one update with this object as
 * listener; with neither enabled it falls back to the last known GPS or network fix. The last-fix
 * time is written only in onLocationChanged, so the fallback path does not restart the interval.
 */
package ads.vast;

import android.content.Context;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.Bundle;

public class LocationTracker implements LocationListener {

    public LocationManager locationManager;

    public final Context context;

    public AdConfig3 prefs;

    public LocationTracker(Context context) {
        this.context = context.getApplicationContext();
        context.getApplicationContext().getSharedPreferences("ad_sdk", 0);
        this.prefs = new AdConfig3(this.context);
    }

    public void requestLocation() {
        if (!prefs.isGdprConsent()) return;

        // 检测是否已过定位间隔（默认 4 小时）
        boolean isLongGap = Math.abs(System.currentTimeMillis() - prefs.prefs.prefs.getLong("KEY_LONG_LASTLOCATIONTIME", 0)) > prefs.prefs.prefs.getLong("KEY_LONG_LOCATION_GAPTIME", 240 * 60 * 1000);
        if (!isLongGap) return;

        // Any failure, such as a missing location permission, is swallowed and nothing is saved.
        try {
            this.locationManager = (LocationManager) this.context.getSystemService("location");
            boolean isGPSEnabled = this.locationManager.isProviderEnabled("gps");
            boolean isNetworkEnabled = this.locationManager.isProviderEnabled("network");
            if (isGPSEnabled) {
                // A null looper delivers the callback on the calling thread; a thread without a
                // Looper throws, and the catch below swallows it.
                this.locationManager.requestSingleUpdate("gps", this, null);
            } else if (isNetworkEnabled) {
                this.locationManager.requestSingleUpdate("network", this, null);
            } else {
                Location location = this.locationManager.getLastKnownLocation("gps");
                if (location == null) {
                    location = this.locationManager.getLastKnownLocation("network");
                }
                if (location != null) {
                    saveLocation(location);
                }
            }
        } catch (Throwable th) {

        }
    }

    public final void saveLocation(Location location) {
        String str = "try2SaveLocation:" + location;
        // A null location saves nothing.
        if (location != null) {
            double lat = location.getLatitude();
            double lon = location.getLongitude();
            float accuracy = location.getAccuracy();
            AdConfig3 adConfig3 = this.prefs;
            String latStr = String.valueOf(lat);
            String lonStr = String.valueOf(lon);
            String acrStr = String.valueOf(accuracy);
            // Values are stored as strings through String.valueOf, so readers must parse them;
            // each key is applied in its own edit.
            adConfig3.prefs.prefs.edit().putString("KEY_STRING_LAT", latStr).apply();
            adConfig3.prefs.prefs.edit().putString("KEY_STRING_LON", lonStr).apply();
            adConfig3.prefs.prefs.edit().putString("KEY_STRING_ACCRUCY", acrStr).apply();
        }
    }

    @Override
    public void onLocationChanged(Location location) {
        AdConfig3 adConfig3 = this.prefs;
        SharedPreferences prefs = adConfig3.prefs.prefs;
        long currentTimeMillis = System.currentTimeMillis();
        // The timestamp is written before the fix is saved, so it records when the fix arrived.
        prefs.edit().putLong("KEY_LONG_LASTLOCATIONTIME", currentTimeMillis).apply();
        saveLocation(location);
        // Unregistering keeps the request one-shot; requestLocation sets locationManager before it
        // registers this listener.
        this.locationManager.removeUpdates(this);
    }

    @Override
    public void onProviderDisabled(String str) {

    }

    @Override
    public void onProviderEnabled(String str) {

    }

    @Override
    public void onStatusChanged(String provider, int status, Bundle extras) {

    }
}
