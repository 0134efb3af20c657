/*
 * Error callback bound to one cache key: it takes that key's entry out of loader.d_5 and, if there
 * was one, sets the error on it and passes it with the key to loader.a.
 */
package net.dralafen.image;

import com.mopub.volley.Response;
import com.mopub.volley.VolleyError;
import com.mopub.volley.toolbox.ImageLoader;

public class ImageLoadErrorListener implements Response.ErrorListener {
    public final ImageLoader loader;
    public final String cacheKey;

    public ImageLoadErrorListener(ImageLoader l, String cacheKey) {
        this.loader = l;
        this.cacheKey = cacheKey;
    }

    @Override
    public void onErrorResponse(VolleyError error) {
        ImageLoader loader = this.loader;
        String type = this.cacheKey;
        ImageLoader.c batch = loader.d_5.remove(type);
        // When d_5 has no entry for the key, for example because it was already removed, the
        // callback does nothing.
        if (batch != null) {
            batch.setError(error);
            loader.a(type, batch);
        }

    }
}
