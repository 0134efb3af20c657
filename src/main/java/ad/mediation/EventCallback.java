/*
 * Base for native-style ads. Subclasses supply the headline, description, call to action, social
 * context, icon URL, a render check and release. By default, view wrapping returns the container
 * unchanged, registering a view does nothing beyond a decode call, and createRenderer returns
 * null.
 */
package ad.mediation;

import android.content.Context;
import android.view.View;

import app.di.Strings;

public abstract class EventCallback extends AdBase {

    public abstract boolean canRender(Context context, View view);

    public abstract String getHeadline();

    public abstract String getDescription();

    public abstract String getCallToAction();

    public abstract String getSocialContext();

    public abstract String getIconUrl();

    public float getAspectRatio() {
        // The default ratio is 157:300, about 0.523; subclasses may override it.
        return 0.5233333f;
    }

    public View wrapAdView( View container, View titleView, View bodyView, View ctaView, View mediaView, View chromeView ) {
        Strings.decode("");
        return container;
    }

    public void registerView(View view) {
        Strings.decode("");
    }

    public abstract void release();

    public AdContainer createRenderer(Context context) {
        Strings.decode("");
        return null;
    }
    
}
