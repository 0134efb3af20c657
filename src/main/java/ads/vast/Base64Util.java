/*
 * Encodes bytes as standard Base64 in a single string, using NO_WRAP so no line breaks appear.
 */
package ads.vast;

import android.util.Base64;

/**
 * Base64 for report fields, on one line with no line breaks.
 */
public class Base64Util {

    public static String encode(byte[] data) {
        return Base64.encodeToString(data, Base64.NO_WRAP);
    }
}
