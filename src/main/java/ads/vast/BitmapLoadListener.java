package ads.vast;

/**
 * Type passed to setCoverBitmap; declares no methods.
 */
public interface BitmapLoadListener {
}
