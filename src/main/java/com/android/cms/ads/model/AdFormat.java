/*
 * Each constant carries the integer used on the wire. getValue writes that integer, and fromValue
 * maps a received number back to a constant by scanning values() in declaration order.
 */
package com.android.cms.ads.model;

/**
 * Ad format of a request and of each ad in the response ("format"). The original numbers are not
 * in the tree; these are this build's, and the local ad server sends the same.
 */
public enum AdFormat {
    FORMATTER_NATIVE(1),
    FORMATTER_BANNER(2),
    FORMATTER_INTERSTITIAL(3),
    FORMATTER_SPLASH(4),
    FORMATTER_VIDEO(5),
    FORMATTER_REWARD_VIDEO(6);

    private final int value;

    AdFormat(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }

    /**
     * Returns null for a value no format has.
     */
    public static AdFormat fromValue(int value) {
        // Example: 3 gives FORMATTER_INTERSTITIAL, while 0 or 7 give null, so callers must handle
        // null.
        for (AdFormat format : values()) {
            if (format.value == value) {
                return format;
            }
        }
        return null;
    }
}
