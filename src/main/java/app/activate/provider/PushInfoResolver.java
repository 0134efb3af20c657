package app.activate.provider;

import com.fenreto.e.ActStatus;
import com.fenreto.s.PushMeta;

/**
 * Resolves the activation info for a push.
 */
public interface PushInfoResolver {
    ActStatus.Info resolveInfo(PushMeta pushMeta, Object intent);
}
