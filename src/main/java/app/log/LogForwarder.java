/*
 * Adapts a LogHub.LogListener to the Logger2 interface so it can be added to LogHub's listeners.
 * Each level method passes the tag and content unchanged to the single listener callback, together
 * with the matching LogLevel constant: W, E, V, D or I.
 */
package app.log;

import com.fenreto.s.LogLevel;

public final class LogForwarder implements Logger2 {

    public final LogHub.LogListener listener;

    public LogForwarder(LogHub.LogListener listener) {
        this.listener = listener;
    }

    @Override
    public void warn(String tag, String content) {
        listener.log(LogLevel.W, tag, content);
    }

    @Override
    public void error(String tag, String content) {
        listener.log(LogLevel.E, tag, content);
    }

    @Override
    public void verbose(String tag, String content) {
        listener.log(LogLevel.V, tag, content);
    }

    @Override
    public void debug(String tag, String content) {
        listener.log(LogLevel.D, tag, content);
    }

    @Override
    public void info(String tag, String content) {
        listener.log(LogLevel.I, tag, content);
    }
}
