/*
 * Checks that WebViewActivity loads the URL from its intent's data into its webView, using a
 * bundled asset page, and that the asset named by that URL exists.
 */
package com.lanrero.easyfun.view;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.net.Uri;
import android.webkit.WebView;

import com.lanrero.easyfun.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.io.InputStream;

@RunWith(RobolectricTestRunner.class)
public class WebViewActivityTest {
  @Test
  public void showsTheLocalPageFromTheIntentData() throws Exception {
    String url = "file:///android_asset/license.html";
    Intent intent = new Intent().setData(Uri.parse(url));
    WebViewActivity activity = Robolectric.buildActivity(WebViewActivity.class, intent).setup().get();

    WebView webView = activity.findViewById(R.id.webView);
    assertNotNull(webView);
    // Robolectric's WebView shadow records the last URL passed to it rather than rendering the
    // page.
    assertEquals(url, shadowOf(webView).getLastLoadedUrl());
    try (InputStream page = activity.getAssets().open("license.html")) {
      assertNotNull(page);
    }
  }
}
