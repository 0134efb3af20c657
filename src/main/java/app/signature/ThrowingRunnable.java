package app.signature;

// Runnable that always fails when it is run.
public final class ThrowingRunnable implements Runnable {

    /**
     * The class holds no state, so one shared instance serves every caller.
     */
    public static final ThrowingRunnable instance;

    static {
        instance = new ThrowingRunnable();
    }

    @Override
    public final void run() {
        throw new IllegalStateException("WSPK");
    }
}
