/*
 * Wraps each orientation choice with the matching ActivityInfo int, read through value or
 * getValue; NONE carries the unspecified orientation.
 */
package com.belvivia.ads.format;

import android.content.pm.ActivityInfo;

// Values match the ActivityInfo screen orientation constants.
public enum Orientation {
    PORTRAIT(ActivityInfo.SCREEN_ORIENTATION_PORTRAIT),
    LANDSCAPE(ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE),
    NONE(ActivityInfo.SCREEN_ORIENTATION_UNSPECIFIED);

    public final int value;

    Orientation(int value) {
        this.value = value;
    }

    public int getValue() {
        return value;
    }
}
