// Stand-in for the AppsFlyer SDK 5.x listener (com.appsflyer.AppsFlyerConversionListener of
// com.appsflyer:af-android-sdk), which no registry serves: the four callbacks the project implements.
package com.appsflyer;

import java.util.Map;

public interface AppsFlyerConversionListener {
    /** Install conversion data, delivered after tracking starts. */
    void onConversionDataSuccess(Map<String, Object> conversionData);

    /** The conversion data could not be obtained; the reason as text. */
    void onConversionDataFail(String errorMessage);

    /** Attribution data of a deep link that opened the app. */
    void onAppOpenAttribution(Map<String, String> attributionData);

    /** The deep-link attribution could not be obtained; the reason as text. */
    void onAttributionFailure(String errorMessage);
}
