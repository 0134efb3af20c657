/*
 * Each method performs one URLConnection call made from the Epoxy package, logs the URL and passes
 * the result with the package name to CreativeInfoManager.a. An input stream that comes back as
 * f_2 on an HTTP connection is also recorded in NetworkBridge.a, keyed by the connection.
 */
package com.safedk.android.internal.partials;

import com.safedk.android.analytics.brandsafety.creatives.CreativeInfoManager;
import com.safedk.android.internal.f_2;
import com.safedk.android.utils.Logger;

import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URLConnection;
import java.util.List;
import java.util.Map;

public class EpoxyNetworkBridge {
	public static InputStream urlConnectionGetInputStream(URLConnection urlConnection) throws IOException {
		String packageName = "com.airbnb.epoxy";
		Logger.d("EpoxyNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EpoxyNetworkBridge;->urlConnectionGetInputStream(Ljava/net/URLConnection;)Ljava/io/InputStream;");

        String url = urlConnection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetInputStream: " + url);
		// Header fields are read before the input stream is opened, and both are passed along
		// together.
		Map<String, List<String>> headerFields = urlConnection.getHeaderFields();

        // The caller receives the stream returned by CreativeInfoManager.a, not the raw connection
        // stream.
        final InputStream urlConnectionInputStream = CreativeInfoManager.a(packageName, url, urlConnection.getInputStream(), headerFields);

        // The stream is recorded only when the connection is HTTP and the returned stream is an
        // f_2; in that case it is also handed the connection.
        if(urlConnection instanceof HttpURLConnection && urlConnectionInputStream instanceof f_2){
            Logger.d("SafeDKNetwork", "following HttpURLConnection:" + urlConnection + " and stream: " + urlConnectionInputStream );
            f_2 sisv = (f_2) urlConnectionInputStream;
            NetworkBridge.a.put(((HttpURLConnection) urlConnection), sisv);
            sisv.a((HttpURLConnection) urlConnection);
        }
        return urlConnectionInputStream;
	}

	public static OutputStream urlConnectionGetOutputStream(URLConnection urlConnection) throws IOException {
		String packageName = "com.airbnb.epoxy";
		Logger.d("EpoxyNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EpoxyNetworkBridge;->urlConnectionGetOutputStream(Ljava/net/URLConnection;)Ljava/io/OutputStream;");
        OutputStream outputStream = urlConnection.getOutputStream();
        String url = urlConnection.getURL().toString();
        Logger.d("SafeDKNetwork", "urlConnectionGetOutputStream url=" + url);
        // The caller writes through the stream returned by CreativeInfoManager.a.
        return CreativeInfoManager.a(packageName, url, outputStream);

	}
	public static int httpUrlConnectionGetResponseCode(HttpURLConnection urlConnection) throws IOException {
		String packageName = "com.airbnb.epoxy";
		Logger.d("EpoxyNetwork|SafeDK: Partial-Network> Lcom/safedk/android/internal/partials/EpoxyNetworkBridge;->httpUrlConnectionGetResponseCode(Ljava/net/HttpURLConnection;)I");
		int responseCode = urlConnection.getResponseCode();
		// Codes outside 200 to 299, such as 404 or 199, are returned at once with no stream
		// access.
		if(responseCode<200||responseCode>=300){
			return responseCode;
		}

		String url = urlConnection.getURL().toString();
		Logger.d("SafeDKNetwork", "httpUrlConnectionGetResponseCode url=" + url);
		// For a success code the response stream and headers are passed on, but that call's return
		// value is discarded and the original code is returned unchanged.
		CreativeInfoManager.a(packageName, url, urlConnection.getInputStream(), urlConnection.getHeaderFields());
		return responseCode;
	}
}
