/*
 * Logs under the single Android tag "ABTest", putting the caller's tag and "##" in front of each
 * message. The threshold is fixed once, when the class loads, from the system property
 * debug.ez.log. Only the text "true" (in any case) gives VERBOSE, so every level logs. Anything
 * else, including a missing value or a failed command, gives ERROR, so only error() and
 * logException() print.
 */
package abtest;

import android.util.Log;

import java.io.BufferedReader;
import java.io.InputStreamReader;

public class AbLog {
    public static int logLevel;
    static {
        String logLevelRet = "";
        try{
            Process process = Runtime.getRuntime().exec("getprop debug.ez.log");
            InputStreamReader ir = new InputStreamReader(process.getInputStream());
            BufferedReader input = new BufferedReader(ir);
            String line = input.readLine();
            logLevelRet = line;
        }catch ( Exception e){
            e.printStackTrace();
        }
        // readLine returns null on empty output, and parseBoolean(null) is false, so no output
        // means ERROR level.
        boolean isDebug = Boolean.parseBoolean(logLevelRet);
        logLevel = isDebug ? Log.VERBOSE : Log.ERROR;
    }

    public static void verbose(String tag, String text, Object... args) {
        if (logLevel <= Log.VERBOSE) {
            Log.v("ABTest",formatMessage(tag, text, args));
        }
    }

    public static void debug(String tag, String text, Object... args) {
        if (logLevel <= Log.DEBUG) {
            Log.d("ABTest",formatMessage(tag, text, args));
        }
    }

    public static void info(String tag, String text, Object... args) {
        if (logLevel <= Log.INFO) {
            Log.i("ABTest",formatMessage(tag, text, args));
        }
    }

    public static void warn(String tag, String text, Object... args) {
        if (logLevel <= Log.WARN) {
            Log.w("ABTest",formatMessage(tag, text, args));
        }
    }

    public static void error(String tag, String text, Object... args) {
        if (logLevel <= Log.ERROR) {
            Log.e("ABTest",formatMessage(tag, text, args));
        }
    }

    /**
     * Formats only when arguments are given; if String.format throws, the raw text is kept.
     * Example: tag "X", text "n=%d", args {3} gives "X##n=3".
     */
    public static String formatMessage(String tag, String text, Object... args) {
        if (args != null && args.length > 0) {
            try {
                text = String.format(text, args);
            } catch (Exception e) {
                logException(e);
            }
        }
        return tag + "##" + text;
    }

    public static void logException(Exception e) {
        // No args are passed here, so formatMessage skips formatting and cannot call back into
        // logException.
        error("Exception", e.getMessage());
        if (AbTestClient.verboseErrors) {
            e.printStackTrace();
        }
    }
}
