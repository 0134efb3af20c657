/*
 * Writes log messages to Logcat at levels 1 to 6, from verbose to wtf. log finds the calling
 * class, line and method from the current stack trace and prefixes them as a header. It then
 * passes the text to printLog in chunks of at most 4000 characters. logEnabled turns all output
 * off, and printEnabled decides whether a tag is sent.
 */
package app.ad.trace;

import android.text.TextUtils;
import android.util.Log;

import app.util.text.StringUtils;

import java.util.Locale;

public class AdLog {
    /**
     * When false, the tag given to Log is null; when true, an empty tag becomes "KLog".
     */
    public static boolean printEnabled = true;
    public static boolean logEnabled = true;

    static {
        System.getProperty("line.separator");
    }

    public static void log(int level, String tag, Object... objects) {
        if (!logEnabled) return;
        StackTraceElement[] stackTrace = Thread.currentThread().getStackTrace();
        // The scan starts at frame 5, past the frames of getStackTrace and log itself. The first
        // frame whose file name is null or lacks "AdLog" is taken as the caller; if none matches,
        // index stays 5.
        int index = 5, length = stackTrace.length;
        // Skip frames that belong to the logger itself
        for (int i = index; i < length; i++) {
            if (stackTrace[i].getFileName() == null || !stackTrace[i].getFileName().contains("AdLog")) {
                index = i;
                break;
            }
        }
        StackTraceElement element = stackTrace[index];
        String className = element.getClassName();
        // Example: "app.ad.Foo$Inner" keeps its last part, "Foo$Inner.java", and the "$" step
        // below turns it into "Foo.java".
        String[] parts = className.split("\\.");
        if (parts.length > 0) {
            className = StringUtils.appendTwo(new StringBuilder(), parts[parts.length - 1], ".java");
        }
        if (className.contains("$")) {
            className = StringUtils.appendTwo(new StringBuilder(), className.split("\\$")[0], ".java");
        }
        String methodName = element.getMethodName();
        int lineNumber = element.getLineNumber();
        // Unknown (negative) line numbers are shown as 0; the method name is capitalised, so "run"
        // becomes "Run".
        if (lineNumber < 0) lineNumber = 0;
        methodName = methodName.substring(0, 1).toUpperCase(Locale.US) + methodName.substring(1);
        if (tag == null) tag = className;
        if (printEnabled && TextUtils.isEmpty(tag)) {
            tag = "KLog";
        } else if (!printEnabled) {
            tag = null;
        }
        String msg;
        // A null array gives fixed text. More than one argument gives one "Param[i] = value" line
        // each. Otherwise the message is the first argument's toString, or "null".
        if (objects == null) {
            msg = "Log with null object";
        } else if (objects.length > 1) {
            StringBuilder builder = StringUtils.newBuilderOne("\n");
            for (int i = 0; i < objects.length; i++) {
                Object ob = objects[i];
                if (ob == null) {
                    StringUtils.appendThreeStrings(builder.append("Param").append("[").append(i).append("]"), " = ", "null", "\n");
                } else {
                    builder.append("Param").append("[").append(i).append("]").append(" = ").append(ob.toString()).append("\n");
                }
            }
            msg = builder.toString();
        } else {
            Object object = objects[0];
            msg = object == null ? "null" : object.toString();
        }
        // Example header: "[ (Foo.java:42)#Run ] ", which is put in front of the message.
        String headString = StringUtils.appendTwo(new StringBuilder().append("[ (")
                .append(className).append(":").append(lineNumber).append(")#"), methodName, " ] ");
        String[] contents = {tag, msg, headString};
        tag = contents[0];
        msg = contents[1];
        headString = contents[2];
        // Levels outside 1 to 6 print nothing.
        switch (level) {
            case 1: case 2: case 3: case 4: case 5: case 6:
                msg = StringUtils.concatPair(headString, msg);
                // Logcat truncates long lines, so print in 4000-char chunks
                int countOfSub = msg.length() / 4000;
                if (countOfSub > 0) {
                    int index1 = 0;
                    for (int i = 0; i < countOfSub; i++) {
                        int nextIndex = index1 + 4000;
                        printLog(level, tag, msg.substring(index1, nextIndex));
                        index1 = nextIndex;
                    }
                    printLog(level, tag, msg.substring(index1, msg.length()));
                } else {
                    printLog(level, tag, msg);
                }
        }
    }

    /**
     * Maps 1 to verbose, 2 debug, 3 info, 4 warn, 5 error and 6 wtf; other values print nothing.
     */
    public static void printLog(int type, String tag, String msg) {
        switch (type) {
            case 1:
                Log.v(tag, msg);
                break;
            case 2:
                Log.d(tag, msg);
                break;
            case 3:
                Log.i(tag, msg);
                break;
            case 4:
                Log.w(tag, msg);
                break;
            case 5:
                Log.e(tag, msg);
                break;
            case 6:
                Log.wtf(tag, msg);
                break;
        }
    }
}
