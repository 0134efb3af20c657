/*
 * Stateless RxJava error consumer; one shared INSTANCE prints each throwable's stack trace for any
 * subscriber.
 */
package app.material.lifecycle;

import io.reactivex.functions.Consumer;

public final class ResumeErrorLogger<T> implements Consumer<Throwable> {
    public static final ResumeErrorLogger INSTANCE = new ResumeErrorLogger();

    @Override
    public void accept(Throwable t) {
        t.printStackTrace();
    }

}
