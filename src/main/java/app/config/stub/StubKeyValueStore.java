/*
 * A KeyValueStore that keeps nothing: both reads return the caller's default, and both put
 * overloads discard their input, so a written value is never read back.
 */
package app.config.stub;

import app.config4.KeyValueStore;

public class StubKeyValueStore implements KeyValueStore {

    @Override
    public String getString(String k, String defaultValue) {
        return defaultValue;
    }

    @Override
    public int getInt(String k, int defaultValue) {
        return defaultValue;
    }

    @Override
    public void put(String k, String v) {

    }

    @Override
    public void put(String k, int v) {

    }

}
