/*
 * Keeps process-wide static ad state: config, image loader, application context, app id and an
 * initialized flag. setGdprConsent writes the consent answer to preferences and, on yes, calls
 * requestLocation on a new LocationTracker. The static initializer installs a default loader that
 * downloads a bitmap asynchronously into an ImageView.
 */
package ads.core;

import android.content.Context;
import android.graphics.Bitmap;
import android.text.TextUtils;
import android.widget.ImageView;

import ads.vast.AsyncTasks;
import ads.vast.BitmapDownloadTask;
import ads.vast.BitmapLoadListener;
import ads.vast.LocationTracker;
import ads.vast.PrefsHolder;
import app.util2.AppUtils;

public class AdsManager {
	public static AdsConfig config;
	public static ImageLoader2 imageLoader;

    public static Context appContext;
    public static String appId;
    public static boolean initialized;

	public interface AdsConfig {
		String getAppId();
		String getAppKey();
	}

	public static void setGdprConsent(boolean answer) {
		try {
			// Without appContext the answer is neither stored nor acted on, and any exception from
			// storing or locating is swallowed.
			if (appContext != null) {
				new PrefsHolder(appContext).prefs
						.edit()
						.putBoolean("KEY_BOOLEAN_GDPRCONSENT", answer)
						.apply();
				if (answer) {
					LocationTracker locationTracker =
							new LocationTracker(appContext);
					locationTracker.requestLocation();
				}
			}
		} catch (Exception ex) {

		}
	}

	public interface ImageLoader2 {
	}

	static {
		// Default loader: downloads the image asynchronously, falls back to an empty cover on failure
		imageLoader = new ImageLoader2() {
            public void loadImage(final ImageView imageView, String url) {
            	BitmapLoadListener bitmapLoadListener = new BitmapLoadListener(){
					public void onBitmapLoadCompeleted(Bitmap bitmap) {
						imageView.setImageBitmap(bitmap);
					}
				};
				// Null or empty URLs skip the download, as does a task that throws while starting.
				if (!TextUtils.isEmpty(url)) {
					try {
						BitmapDownloadTask task = new BitmapDownloadTask(bitmapLoadListener);
						AsyncTasks.executeTask(task, url);
						return;
					} catch (Exception ex) {
					}
				}
				AppUtils.setCoverBitmap(bitmapLoadListener, null);
            }
        };
	}
}
