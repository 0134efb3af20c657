/*
 * Implements WebAdLoader.Callback while keeping the AdWebView it was built for in a final field.
 */
package app.ad.listeners;

import com.android.cms.ads.view.ad.AdWebView;
import com.belvivia.ads.format.WebAdLoader;

public class AdLoadCallbackAdapter implements WebAdLoader.Callback {

    public final AdWebView ad;

    public AdLoadCallbackAdapter(AdWebView ad) {
        this.ad = ad;
    }
}
