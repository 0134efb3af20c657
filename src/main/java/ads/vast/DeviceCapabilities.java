/*
 * Answers two questions an MRAID creative may ask: whether a calendar event can be added, and
 * whether a picture can be stored. Both are checked again on every call.
 */
package ads.vast;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Environment;

/**
 * What the device offers an MRAID creative (CapabilityReporter).
 */
public class DeviceCapabilities {

    /** True when some app can insert a calendar event. */
    public static boolean supportsCalendar(Context context) {
        // The MIME type is the calendar event item type. The check passes when at least one
        // activity resolves the insert intent.
        Intent intent = new Intent(Intent.ACTION_INSERT).setType("vnd.android.cursor.item/event");
        return !context.getPackageManager().queryIntentActivities(intent, 0).isEmpty();
    }

    /** True when external storage is mounted and the app may write to it. */
    public static boolean supportsStorePicture(Context context) {
        // Both conditions must hold: a mounted external volume, and the write permission granted
        // to this app or its caller.
        return Environment.MEDIA_MOUNTED.equals(Environment.getExternalStorageState())
                && context.checkCallingOrSelfPermission(Manifest.permission.WRITE_EXTERNAL_STORAGE)
                == PackageManager.PERMISSION_GRANTED;
    }
}
