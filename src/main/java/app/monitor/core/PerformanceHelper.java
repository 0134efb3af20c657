/*
 * Empty final class with no members or behaviour.
 */
package app.monitor.core;

public final class PerformanceHelper {
}
