/*
 * Reads and writes long values in a named private SharedPreferences file, which is opened lazily
 * from the app context. A read returns the default, and a write does nothing, whenever the file
 * can't be opened or accessed.
 */
package app.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import app.bootstrap.SdkBootstrap;

import kotlin.jvm.JvmOverloads;

public final class PrefsStore {
  public final String fileName;
  public SharedPreferences preferences;

  public PrefsStore(String fileName) {
    this.fileName = fileName;
  }

  /* Kotlin default-arguments bridge: bit 2 of the mask selects the default value 0 */
  @JvmOverloads
  public static long getLong(
      PrefsStore store,
      String key,
      long defValue,
      int defaults
  ) {
    // Mask value 2 forces the default to 0. For example, getLong(store, "k", 5, 2) falls back to
    // 0, while a mask of 0 keeps 5.
    if ((defaults & 2) != 0) {
      defValue = 0L;
    }
    SharedPreferences prefs = store.getPreferences();
    if (prefs != null) {
      try {
        // A read that throws, for example because the key holds a value of another type, leaves
        // the default in place.
        defValue = prefs.getLong(key, defValue);
      } catch (Exception ignored) {
      }
    }
    return defValue;
  }
  
  public final void putLong(String key, long value) {
    SharedPreferences prefs = getPreferences();
    if (prefs != null) {
      try {
        prefs.edit().putLong(key, value).apply();
      } catch (Exception ignored) {
      }
    }
  }
  
  public final SharedPreferences getPreferences() {
    // This stays null while the app context is unset, so a later call retries the lookup.
    if (preferences == null) {
      try {
        Context context = SdkBootstrap.appContext;
        if (context != null) {
          preferences = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        }
      } catch (Exception e) {
        e.printStackTrace();
      }
    }
    return preferences;
  }
}
