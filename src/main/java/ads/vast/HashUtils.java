/*
 * Turns a string into a fixed-length SHA-1 hex digest for use as a cache key.
 */
package ads.vast;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

/**
 * Hashes used as cache keys.
 */
public final class HashUtils {

    private HashUtils() {
    }

    /**
     * SHA-1 of the UTF-8 bytes of text as 40 lower-case hex digits (a valid DiskLruCache key).
     */
    public static String sha1Hex(String text) {
        try {
            // SHA-1 yields 20 bytes, which gives 40 hex digits. A null text throws
            // NullPointerException.
            byte[] digest = MessageDigest.getInstance("SHA-1").digest(text.getBytes(StandardCharsets.UTF_8));
            StringBuilder hex = new StringBuilder(digest.length * 2);
            for (byte b : digest) {
                // The mask removes the sign: byte 0xAB is -85, -85 >> 4 is -6, and -6 & 0x0F is
                // 10, which is written as a.
                hex.append(Character.forDigit((b >> 4) & 0x0F, 16)).append(Character.forDigit(b & 0x0F, 16));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            // Every Java platform must provide SHA-1, so this unchecked wrap is not expected to be
            // reached.
            throw new IllegalStateException(e);
        }
    }
}
