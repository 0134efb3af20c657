/*
 * Success callback bound to one cache key: it hands the bitmap to loader.c.putBitmap, then takes
 * the key's entry out of loader.d_5 and, if present, sets the bitmap on it and passes it to
 * loader.a.
 */
package net.dralafen.image;

import android.graphics.Bitmap;

import com.mopub.volley.Response;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageLoadSuccessListener implements Response.Listener<Bitmap> {
    public final ImageLoader loader;
    public final String cacheKey;

    public ImageLoadSuccessListener(ImageLoader l, String cacheKey) {
        this.loader = l;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onResponse(Bitmap response) {
        ImageLoader loader = this.loader;
        String type = this.cacheKey;
        // putBitmap runs before the d_5 lookup, so it happens even when d_5 holds nothing for the
        // key.
        loader.c.putBitmap(type, response);
        ImageLoader.c batch = loader.d_5.remove(type);
        if (batch != null) {
            batch.b = response;
            loader.a(type, batch);
        }

    }
}
