/*
 * Holds one lazily created instance whose initialize asks PushEventDatabase to ensure its table;
 * the call may run more than once and always goes through ensureTable.
 */
package app.push2;

/**
 * Remote-process start-up step that PushManager.initialize runs once ConfigManager holds the
 * context: it makes sure the events table of PushEventDatabase exists, which the database's
 * onCreate does not do.
 */
public class PushController {

    public static class InstanceHolder {
        public static final PushController INSTANCE = new PushController();
    }

    public static PushController getInstance() {
        return InstanceHolder.INSTANCE;
    }

    public void initialize() {
        PushEventDatabase.getInstance().ensureTable();
    }
}
