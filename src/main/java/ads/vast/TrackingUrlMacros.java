/*
 * Takes a list of tracking URLs and a macro map preloaded with a timestamp and a cache-buster,
 * both computed once at construction. fireTrackers replaces each [NAME] token, where NAME is a
 * MacroKey constant's name, with its mapped value and sends the result through
 * RetryingRequestSender. The map is public, so more values can be put into it before firing.
 */
package ads.vast;

import android.text.TextUtils;

import app.util2.AppUtils;

import com.belvivia.ads.format.MacroKey;

import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.TimeZone;

/**
 * Fills in macro values in a list of tracking URL, {@link #trackingUrls},
 * using a map of {@link MacroKey} to {@link #macroValues replacement values}.
 * Ready to {@link #fireTrackers()}
 */
public class TrackingUrlMacros {

    public List<String> trackingUrls;
    public Map<MacroKey, String> macroValues;

    public TrackingUrlMacros(List<String> trackers) {
        AppUtils.requireNonNullWithMessage(trackers, "trackers cannot be null");
        this.trackingUrls = trackers;
        this.macroValues = new HashMap<>();
        this.macroValues.put(MacroKey.TIMESTAMP, getTimeStamp());
        this.macroValues.put(MacroKey.CACHEBUSTING, getCacheBuster());
    }

    private String getTimeStamp() {
        try {
            // Local time without a zone; the offset is appended separately below.
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd'T'HH:mm:ss.SSS", Locale.getDefault());
            TimeZone timeZone = TimeZone.getDefault();
            formatter.setTimeZone(timeZone);
            Date date = new Date(System.currentTimeMillis());
            // Offset in minutes at this instant, so daylight saving counts; e.g. -19800000 ms
            // gives -330.
            int offsetMinutes = timeZone.getOffset(date.getTime()) / 60000;
            // An offset of +08:00 becomes +08; one with minutes, such as +05:30, keeps them
            String timezone = String.format(Locale.US, "%s%02d", offsetMinutes < 0 ? "-" : "+", Math.abs(offsetMinutes) / 60);
            if (offsetMinutes % 60 != 0) {
                timezone += String.format(Locale.US, ":%02d", Math.abs(offsetMinutes) % 60);
            }
            // The whole stamp is URL-encoded, so its colons and a leading plus are percent-escaped
            // before substitution.
            return URLEncoder.encode(formatter.format(date) + timezone, "UTF-8");
        } catch (Exception e) {
            // A null value means the TIMESTAMP token is left untouched in the URLs.
            return null;
        }
    }

    private String getCacheBuster() {
        try {
            // A random number from 0 to 100000000 zero-padded to eight digits, e.g. 42 becomes
            // 00000042; the top value gives nine digits.
            long asRandom = Math.round(Math.random() * (100000000));
            return String.format(Locale.getDefault(), "%08d", asRandom);
        } catch (Exception e) {
            return null;
        }
    }

    public void fireTrackers() {
        try {
            Iterator<String> urlIterator = this.trackingUrls.iterator();
            Iterator keyIterator;
            MacroKey key;
            String value;
            while (urlIterator.hasNext()) {
                String url = urlIterator.next();
                // Empty or null URLs are skipped instead of sent.
                if (!TextUtils.isEmpty(url)) {
                    keyIterator = Arrays.asList(MacroKey.values()).iterator();

                    while (keyIterator.hasNext()) {
                        key = (MacroKey) keyIterator.next();
                        value = this.macroValues.get(key);
                        if (value != null) {
                            // The pattern matches the literal token [NAME]; the value is a regex
                            // replacement string, so a $ or backslash in it carries meaning.
                            url = url.replaceAll("\\[" + key.name() + "]", value);
                        }
                    }

                    RetryingRequestSender.sendWithCallback(url, null, null);
                }
            }
        } catch (Exception e) {

        }

    }

}
