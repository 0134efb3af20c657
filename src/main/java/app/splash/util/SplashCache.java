/*
 * Shared splash disk cache with lookup and loading. getCache lazily builds one DiskCacheHolder,
 * using a double-checked lock on the class. getCachedFilePath finds a resource by the SHA-1 hex of
 * its URL and returns the file path. BitmapLoadTask decodes that file off the main thread and
 * gives the result, or null, to a callback.
 */
package app.splash.util;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.AsyncTask;
import android.text.TextUtils;

import ads.vast.DiskCacheHolder;
import com.bumptech.glide.disklrucache.DiskLruCache;
import ads.vast.HashUtils;

import java.io.File;

public class SplashCache {

    public static DiskCacheHolder cache;

    public static String getCachedFilePath(String resourceUrl) {
        String result = null;
        // Any failure, including a null inner cache, yields null rather than an exception.
        try {
            if (!TextUtils.isEmpty(resourceUrl)) {
                boolean hasFile = false;
                DiskLruCache inner = getCache().cache;
                if (inner != null) {
                    try {
                        // A lookup that throws is treated as a miss, not an error.
                        if (inner.get(HashUtils.sha1Hex(resourceUrl)) != null) {
                            hasFile = true;
                        }
                    } catch (Exception e) {
                        hasFile = false;
                    }
                }
                if (hasFile) {
                    DiskCacheHolder holder = getCache();
                    if (holder.cache != null) {
                        // The path follows the DiskLruCache file layout, key plus ".0" for value
                        // index 0, in the cache directory.
                        result = holder.cache.getDirectory() + File.separator + HashUtils.sha1Hex(resourceUrl) + ".0";
                    }
                }
            }
        } catch (Exception ignored) {
            // ignored
        }
        return result;
    }

    public static DiskCacheHolder getCache() {
        if (cache == null) {
            // The second null check inside the lock stops two threads that both saw null from
            // building two holders.
            synchronized (SplashCache.class) {
                if (cache == null) {
                    cache = new DiskCacheHolder("splash-cache");
                }
            }
        }
        return cache;
    }

    public static class BitmapLoadTask extends AsyncTask<String, Void, Bitmap> {

        public LoadCallback callback;

        public BitmapLoadTask(LoadCallback callback) {
            this.callback = callback;
        }

        @Override
        public Bitmap doInBackground(String... urls) {
            try {
                // An empty urls array throws here, is caught, and yields null like a cache miss.
                String filePath = getCachedFilePath(urls[0]);
                if (filePath != null) {
                    // Returns null if the file cannot be decoded.
                    return BitmapFactory.decodeFile(filePath);
                }
            } catch (Exception ignored) {
                // ignored
            }
            return null;
        }

        /**
         * Runs on the main thread.
         */
        @Override
        public void onPostExecute(Bitmap bitmap) {
            // The callback gets null for a miss or decode failure, so it must handle a null
            // bitmap.
            LoadCallback cb = this.callback;
            if (cb != null) {
                cb.onLoaded(bitmap);
            }
        }
    }

    public interface LoadCallback {
        void onLoaded(Bitmap bitmap);
    }
}
