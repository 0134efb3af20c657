/*
 * Reads an Android system property by reflectively invoking Build's declared static
 * getString(String). The strings "null" and "unknown" are returned as null, as is any reflection
 * failure, which is logged with its exception text.
 */
package opa.push;

import android.os.Build;

import app.log.LogHub;
import app.util.text.StringUtils;

import java.lang.reflect.Method;
import java.util.HashSet;

public class SystemProperties {
    public static Boolean miui = null;
    public static HashSet<String> launcherPackages = new HashSet<>();

    public static String getSystemProperty(final String key)
    {
        try {
            Class<?> c = Build.class;
            final Method getString = c.getDeclaredMethod("getString", String.class);
            getString.setAccessible(true);
            // The Class object is passed as receiver, which a static invoke ignores;
            // String.valueOf turns a null result into "null", which the next line maps back to
            // null.
            String property = String.valueOf(getString.invoke(c, key));
            LogHub.debug("OPA", "property " + key + "=" + property);
            return "null".equals(property) ? null : "unknown".equals(property) ? null : property;
        }
        catch (final Exception e)
        {
            LogHub.error("OPA", StringUtils.newBuilderOne("getSystemProperty: ").append(e.toString()).toString());
            return null;
        }
    }

}
