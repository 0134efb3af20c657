/*
 * Acts as a brief pass-through screen. On creation it reads the Custom Tabs intent and result URI
 * held on the shared PresentationClient singleton, asks PresentationClient to open that URI when
 * it is non-null, and then closes itself.
 */
package com.dorvitec.webcomponent.customtabhelper;

import android.app.Activity;
import android.net.Uri;
import android.os.Bundle;

import androidx.browser.customtabs.CustomTabsIntent;

import app.webview.PresentationClient;

public class CustomTabsGateActivity extends Activity {

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        try {
            CustomTabsIntent customTabsIntent = PresentationClient.getInstance().customTabsIntent;
            Uri uri = PresentationClient.getInstance().resultUri;
            if (uri != null) {
                PresentationClient.getInstance().openUrl(this, customTabsIntent, uri, null, null);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        // This runs whether the open succeeded, was skipped for a null URI or threw, so this
        // activity always finishes during onCreate.
        finish();
    }


}
