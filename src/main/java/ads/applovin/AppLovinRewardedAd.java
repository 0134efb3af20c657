/*
 * Presents an AppLovin incentivized (rewarded) ad through the DialogAd contract and turns SDK
 * callbacks into the base class's notifications. show returns false with no side effects when the
 * SDK says the ad is not ready. Otherwise it starts playback with three listeners. The reward
 * listener turns the verified reward map into a numeric amount and a label for notifyProgress, and
 * rejections and declines go to onDismiss. The display, hide and click events go to onReady,
 * notifyClosed and notifyClosed2.
 */
package ads.applovin;

import android.content.Context;
import android.text.TextUtils;

import com.applovin.adview.AppLovinIncentivizedInterstitial;
import com.applovin.sdk.AppLovinAd;
import com.applovin.sdk.AppLovinAdClickListener;
import com.applovin.sdk.AppLovinAdDisplayListener;
import com.applovin.sdk.AppLovinAdRewardListener;

import app.di.Strings;
import ad.mediation.DialogAd;

import java.util.Map;

public final class AppLovinRewardedAd extends DialogAd {

    public final AppLovinIncentivizedInterstitial incentivizedAd;

    public AppLovinRewardedAd(AppLovinIncentivizedInterstitial incentivizedAd) {
        this.incentivizedAd = incentivizedAd;
    }

    /**
     * No cleanup is done here.
     */
    @Override public void getLooper() { }

    @Override public boolean show(Context context) {
        boolean isReady = incentivizedAd.isAdReadyToDisplay();
        if (!isReady) {
            return false;
        }
        // The application context is handed to the SDK, not the context that was passed in.
        incentivizedAd.show(context.getApplicationContext(), new AppLovinAdRewardListener() {
            @Override public void userRewardVerified(AppLovinAd ad, Map<String, String> map) {
                // Both values stay null when the SDK gives no map, which leads to an amount of 0
                // and an empty label below.
                String amountString = null;
                String reward = null;
                if (map != null) {
                    amountString = map.get(Strings.decode(""));
                    reward = map.get(Strings.decode(""));
                }
                // The amount stays 0 when the string is missing, empty or not a number: "2.5"
                // gives 2.5f, while "abc" logs the exception and keeps 0.
                float amount = 0;
                if (!TextUtils.isEmpty(amountString)) {
                    try {
                        amount = Float.parseFloat(amountString);
                    } catch (NumberFormatException e) {
                        e.printStackTrace();
                    }
                }
                // notifyProgress therefore never receives a null label.
                if (reward == null) { reward = ""; }
                notifyProgress(amount, reward);
            }

            // An over-quota result produces no callback to the base class.
            @Override public void userOverQuota(AppLovinAd ad, Map<String, String> map) { }

            @Override public void userRewardRejected(AppLovinAd ad, Map<String, String> map) {
                onDismiss();
            }

            @Override public void userDeclinedToViewAd(AppLovinAd ad) {
                onDismiss();
            }

            // A failed validation request is likewise dropped without notifying anyone.
            @Override public void validationRequestFailed(AppLovinAd ad, int i) { }
        }, null, new AppLovinAdDisplayListener() {
            @Override public void adDisplayed(AppLovinAd ad) {
                onReady();
            }
            @Override public void adHidden(AppLovinAd ad) {
                notifyClosed();
            }
        }, new AppLovinAdClickListener() {
            @Override public void adClicked(AppLovinAd ad) {
                notifyClosed2();
            }
        });

        // true only means the show call was made; the reward and close outcomes arrive later
        // through the listeners.
        return true;
    }

    @Override public int getType() {
        return 29;
    }
}
