/*
 * Holds one int identifier, set in a static initializer block.
 */
package app.ipc;

public final class TestLayoutIds {
    public static final int activity_test;

    static {
        activity_test = 2131558400;
    }
}
