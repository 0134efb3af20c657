/*
 * Load task whose ad type is PpLDTP.vg; once loaded, it dispatches a VungleMutedAd built from its
 * placement2 value and this task.
 */
package ad.vungle.adapter;

import app.di.Strings;
import com.gardavio.android.armada.impl.PpLDTP;

import ad.api.AdLoadStrategy;
import app.util.text.StringUtils;

public final class PpTask extends VungleLoadableAd {

    public PpTask(int requestId, String placement) {
        super(requestId, placement);
        Strings.check("MSIVECMrUiBM");
    }

    @Override
    public void onLoaded() {
        this.dispatchResult(new VungleMutedAd(this.placement2, this));
    }

    @Override
    public AdLoadStrategy getAdType() {
        return PpLDTP.vg;
    }
}
