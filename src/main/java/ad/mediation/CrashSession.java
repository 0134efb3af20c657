/*
 * Static holder of session settings and counters: user agent, retry limit, timeout, cache
 * duration, session id and crash count, each zero or null until set.
 */
package ad.mediation;

public final class CrashSession {

    public static String userAgent;
    public static int maxRetries;
    public static int timeoutSeconds;
    public static long cacheDuration;
    public static String sessionId;
    public static int crashCount;

}
