/*
 * Sizes the cache at one fiftieth of the filesystem that holds the directory, clamped to between
 * 30 MiB and 100 MiB, and opens it with app version 1 and one value per entry.
 */
package ads.vast;

import android.content.Context;
import android.os.StatFs;

import app.util.text.StringUtils;

import ads.core.AdsManager;

import com.bumptech.glide.disklrucache.DiskLruCache;

import java.io.File;

/**
 * Opens a DiskLruCache in the app cache dir under a subfolder named by key; cache stays null without
 * a context or when opening fails.
 */
public class DiskCacheHolder {

    public DiskLruCache cache;

    public DiskCacheHolder(String key) {
        Context context = AdsManager.appContext;
        if (context == null) {
            return;
        }

        File cacheDir = context.getCacheDir();
        File directory = null;
        if (cacheDir != null) {
            String dir = cacheDir.getPath();
            StringBuilder builder = StringUtils.INSTANCE.newBuilderOne(dir);
            String output = StringUtils.INSTANCE.appendTwo(builder, File.separator, key);
            directory = new File(output);
        }
        if(directory != null) {

        }else{
            return;
        }

        // 30 MiB default, kept when StatFs cannot read the directory.
        long maxCount = 31457280L;
        try {
            try {
                StatFs available = new StatFs(directory.getAbsolutePath());
                long blockCount = available.getBlockCount();
                long blockSize = available.getBlockSize();
                // Example: 12,000,000 blocks of 4096 bytes is 49,152,000,000 bytes; divided by 50
                // that is 983,040,000, which the clamp below cuts to 100 MiB.
                maxCount = blockCount * blockSize / 50L;
            } catch (IllegalArgumentException e2) {

            }
            // The min caps the size at 104857600 (100 MiB) and the max raises it to at least
            // 31457280 (30 MiB).
            cache = DiskLruCache.open(directory, 1, 1,
                    Math.max(Math.min(maxCount, 104857600L), 31457280L));
        } catch (Exception e3) {
            // Any failure to open leaves cache null, so callers must check it.
            String msg = "Unable to create DiskLruCache " + e3;
        }
    }
}
