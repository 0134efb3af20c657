/*
 * Eager singleton with four accessors, each making a fresh Strings.get call. Nothing is cached, so
 * every caller goes through the accessor again.
 */
package app.metrics;

import app.di.Strings;

/**
 * The CREATE TABLE statements of the impression/click database (DatabaseHelperV3: first and
 * second), the cache database (DatabaseHelperV1: fourth) and the secondary database
 * (DatabaseHelperV1Secondary: third). Like the database names and DROP statements beside them,
 * their text is a hidden string, passed through app.di.Strings as it is.
 */
public final class ConfigStrings {

    /**
     * Created when the class loads; the private constructor keeps it the sole instance.
     */
    public static final ConfigStrings INSTANCE = new ConfigStrings();

    private ConfigStrings() {
    }

    public String buildFirst() {
        return Strings.get("");
    }

    public String buildSecond() {
        return Strings.get("");
    }

    public String buildThird() {
        return Strings.get("");
    }

    public String buildFourth() {
        return Strings.get("");
    }
}
