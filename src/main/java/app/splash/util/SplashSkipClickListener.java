/*
 * Click handler that ends the splash ad by calling onAdFinished on the splash view.
 */
package app.splash.util;

import android.view.View;

import com.android.cms.ads.splash.SplashAdView;

public class SplashSkipClickListener implements View.OnClickListener {
    public final SplashAdView splash;

    public SplashSkipClickListener(SplashAdView splashView) {
        this.splash = splashView;
    }

    @Override
    public void onClick(View view) {
        // Nothing is checked before finishing, so any click on this view ends the splash at once.
        splash.onAdFinished();
    }
}
