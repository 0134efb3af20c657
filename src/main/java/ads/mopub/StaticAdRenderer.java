/*
 * A minimal MoPub renderer that accepts only static native ads. createAdView returns an empty
 * LinearLayout and renderAdView only logs, so no ad content is bound to the view this renderer
 * creates.
 */
package ads.mopub;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.mopub.nativeads.BaseNativeAd;
import com.mopub.nativeads.MoPubAdRenderer;
import com.mopub.nativeads.StaticNativeAd;

import app.di.Strings;

public final class StaticAdRenderer implements MoPubAdRenderer<BaseNativeAd> {

    @Override
    public View createAdView(Context context, ViewGroup parent) {
        Strings.log("");
        //create a dummy view
        return new LinearLayout(context);
    }

    @Override
    public boolean supports(BaseNativeAd nativeAd) {
        Strings.log("");
        // Also false for a null argument, since instanceof never matches null.
        return nativeAd instanceof StaticNativeAd;
    }

    @Override
    public void renderAdView(View view, BaseNativeAd nativeAd) {
        Strings.log("");
        Strings.log("");
    }

}
