/*
 * Runnable that sets the given Activator's activating flag back to false when run.
 */
package app.activate.core;

public final class FlagResetter implements Runnable {

    public final Activator owner;

    public FlagResetter(Activator owner) {
        this.owner = owner;
    }

    @Override
    public final void run() {
        owner.activating = false;
    }
}
