/*
 * Thin wrapper over default android.util.Base64 decoding; malformed input throws
 * IllegalArgumentException.
 */
package ads.vast;

import android.util.Base64;

/**
 * Decodes the Base64 "html" and "xml" fields of an ad's "adm" object.
 */
public class AdDecoder {

    public static byte[] decode(String data) {
        return Base64.decode(data, Base64.DEFAULT);
    }
}
