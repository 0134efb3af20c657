/*
 * Holds one layout resource id, assigned once at class initialization.
 */
package app.ipc;

public final class LayoutIds {
    public static final int fluyt_activity_list;

    static {
        fluyt_activity_list = 0x7f030000;
    }
}
