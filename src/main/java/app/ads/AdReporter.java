/*
 * Keeps one process-wide value, the chosen custom-tabs browser package, in a static field.
 */
package app.ads;

/**
 * Holds the package of the browser that serves custom tabs, once PresentationClient has picked
 * one; null until then, or when no installed browser supports custom tabs.
 */
public class AdReporter {

    public static String customTabsPackage;
}
