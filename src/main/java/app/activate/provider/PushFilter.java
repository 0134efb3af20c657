package app.activate.provider;

import com.fenreto.s.PushMeta;

/**
 * Decides whether a push matches.
 */
public interface PushFilter {
    boolean matches(PushMeta pushMeta, Object intent);
}
