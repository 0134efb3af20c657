package ads.vast;

import android.graphics.Bitmap;

/**
 * Type passed to setCoverBitmap, which hands it the downloaded bitmap, or null.
 */
public interface BitmapLoadListener {
    void onBitmapLoadCompeleted(Bitmap bitmap);
}
