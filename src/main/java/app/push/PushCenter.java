/*
 * Process-wide holder for the show handler, the click handler and the Timer that PushInitTask
 * starts. The shared instance is Holder.INSTANCE.
 */
package app.push;

import java.util.Timer;

public class PushCenter {
    public static class Holder {
        public static final PushCenter INSTANCE = new PushCenter(null);
    }

    public interface ClickHandler {
    }

    public interface ShowHandler {
    }

    public ShowHandler showHandler;
    public ClickHandler clickHandler;
    public Timer timer;

    public PushCenter(PushInitTask initTask) {
    }
}
