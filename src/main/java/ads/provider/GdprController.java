/*
 * Exposes GDPR policy state, an init hook, and per-source GdprReporter instances.
 */
package ads.provider;

public interface GdprController {
    boolean isPolicyAccepted();

    boolean isPolicyDialogShown();

    void init();

    GdprReporter getReporter(String source);
}
