// Stand-in for the Google Mobile Ads Consent SDK (com.google.android.ads.consent:consent-library), which the registry
// does not serve: only the members the project calls. No consent server is reached from here: the update task
// answers as the SDK does when it cannot tell where the request comes from ("in the EEA or unknown").
package com.google.ads.consent;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.provider.Settings;
import java.security.MessageDigest;
import java.util.ArrayList;
import java.util.List;

public class ConsentInformation {
    private static ConsentInformation instance;

    private final Context context;
    private final List<String> testDevices = new ArrayList<>();
    private volatile boolean requestLocationInEeaOrUnknown;
    private volatile ConsentStatus consentStatus = ConsentStatus.UNKNOWN;

    private ConsentInformation(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized ConsentInformation getInstance(Context context) {
        if (instance == null) instance = new ConsentInformation(context);
        return instance;
    }

    public String getHashedDeviceId() {
        String androidId = Settings.Secure.getString(context.getContentResolver(), Settings.Secure.ANDROID_ID);
        if (androidId == null) androidId = "emulator";
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(androidId.getBytes("UTF-8"));
            StringBuilder hex = new StringBuilder();
            for (byte b : digest) hex.append(String.format("%02X", b));
            return hex.toString();
        } catch (Exception e) {
            return null;
        }
    }

    public void addTestDevice(String hashedDeviceId) {
        testDevices.add(hashedDeviceId);
    }

    public boolean isTestDevice() {
        return testDevices.contains(getHashedDeviceId());
    }

    public boolean isRequestLocationInEeaOrUnknown() {
        return requestLocationInEeaOrUnknown;
    }

    public ConsentStatus getConsentStatus() {
        return consentStatus;
    }

    public static class ConsentInfoUpdateTask {
        private final String url;
        private final ConsentInformation consentInformation;
        private final List<String> publisherIds;
        private final ConsentInfoUpdateListener listener;

        public ConsentInfoUpdateTask(String url, ConsentInformation consentInformation, List<String> publisherIds,
                ConsentInfoUpdateListener listener) {
            this.url = url;
            this.consentInformation = consentInformation;
            this.publisherIds = publisherIds;
            this.listener = listener;
        }

        /**
         * The url and publisherIds are never read, and consentStatus is never changed, so the
         * listener always gets UNKNOWN. The SDK instead sets the status from the consent server's
         * answer.
         */
        public void execute() {
            consentInformation.requestLocationInEeaOrUnknown = true;
            new Handler(Looper.getMainLooper()).post(
                    () -> listener.onConsentInfoUpdated(consentInformation.consentStatus));
        }
    }
}
