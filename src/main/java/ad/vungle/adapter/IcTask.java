/*
 * Load task whose ad type is IcLDTP.vg; once loaded, it dispatches a VungleFullscreenAd built from
 * this task and its placement2 value.
 */
package ad.vungle.adapter;

import app.di.Strings;
import com.gardavio.android.armada.impl.IcLDTP;

import ad.api.AdLoadStrategy;
import app.util.text.StringUtils;

public final class IcTask extends VungleLoadableAd {

    public IcTask(int requestId, String placement) {
        super(requestId, placement);
        Strings.check("MSIVECMrUiBM");
    }

    @Override
    public AdLoadStrategy getAdType() {
        return IcLDTP.vg;
    }

    @Override
    public void onLoaded() {
        dispatchResult(new VungleFullscreenAd(this, this.placement2));
    }
}
