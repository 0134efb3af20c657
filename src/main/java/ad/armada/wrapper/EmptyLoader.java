package ad.armada.wrapper;

import com.gardavio.android.armada.sdk.SlotController;

/**
 * {@link SlotController} created without request state.
 */
public final class EmptyLoader extends SlotController {

    protected EmptyLoader() {
        super((RequestState) null);
    }
}
