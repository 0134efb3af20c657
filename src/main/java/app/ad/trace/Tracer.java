/*
 * Caches one SharedPreferences wrapper per file name in a process-wide map. current derives the
 * file name from the running process: the main process gets the default file "Tracer", and a
 * process "pkg:remote" gets "Tracer_remote". forName turns blank names into "Tracer" and creates
 * instances on first request.
 */
package app.ad.trace;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.SharedPreferences;

import app.util.text.StringUtils;
import app.util2.AppUtils;

import java.util.concurrent.ConcurrentHashMap;

@SuppressLint("ApplySharedPref")
public final class Tracer {
    public static final ConcurrentHashMap<String, Tracer> INSTANCES = new ConcurrentHashMap<>();

    public SharedPreferences prefs;

    public Tracer(String name, int mode) {
        // Needs app.tracer2.Tracer's context to be set before any instance is created.
        prefs = app.tracer2.Tracer.getInstance().context.getSharedPreferences(name, mode);
    }

    public static Tracer current() {
        Context context = app.tracer2.Tracer.getInstance().context;
        String processName = AppUtils.getCurrentProcessName(context);
        // Only the part after the colon is kept, so "com.x:push" becomes "push". A process named
        // exactly as the package becomes "main", and any other name is kept whole.
        if (processName.contains(":")) {
            int index = processName.indexOf(':');
            processName = processName.substring(index + 1);
        } else if (processName.equals(context.getPackageName())) {
            processName = "main";
        }
        // "main" and the literal "null" map to an empty name, which forName turns into "Tracer".
        // Dots become underscores, so "a.b" gives "Tracer_a_b".
        String className = "main".equals(processName) || "null".equals(processName)
                ? "" : StringUtils.newBuilderOne("Tracer_").append(processName.replace('.', '_')).toString();
        return forName(className, Context.MODE_PRIVATE);
    }

    public static Tracer forName(String name, int mode) {
        // Null or whitespace-only names fall back to the default file
        boolean blank = true;
        if (name != null) {
            int length = name.length();
            for (int i = 0; i < length; i++) {
                if (!Character.isWhitespace(name.charAt(i))) {
                    blank = false;
                    break;
                }
            }
        }
        if (blank) {
            name = "Tracer";
        }
        // The lookup and insert are separate steps. mode applies only when the instance is first
        // built; later calls with another mode get the cached instance.
        Tracer instance = INSTANCES.get(name);
        if (instance == null) {
            instance = new Tracer(name, mode);
            INSTANCES.put(name, instance);
        }
        return instance;
    }
}
