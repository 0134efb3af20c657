/*
 * Holds one static enabled flag; TargetApi(26) silences lint's API-level checks for this class.
 */
package app.push;

import android.annotation.TargetApi;

@TargetApi(26)
public class PushFlags {

    public static boolean enabled;
}
