package app.material.exit;

import io.reactivex.functions.Consumer;

/**
 * Prints the stack trace of an error.
 */
public final class ExitErrorLogger<T> implements Consumer<Throwable> {
    public static final ExitErrorLogger INSTANCE = new ExitErrorLogger();

    @Override
    public void accept(Throwable t) {
        t.printStackTrace();
    }

}
