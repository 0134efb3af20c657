/*
 * Shows a rewarded video ad and reports the reward to a server when the user taps the countdown
 * view. The ad arrives through the static pendingAd field, which must be set before the activity
 * starts. onCreate copies it, builds a CompanionVideoView around it, wires the countdown, and
 * attaches player and load listeners that receive this activity. onDestroy clears pendingAd,
 * destroys the ad view, and calls onShown on the static adListener before dropping it.
 */
package com.android.cms.ads.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;

import com.android.cms.ads.view.CountdownView;
import com.android.cms.ads.view.ad.CompanionVideoView;

import app.ads.activity.RewardedActivityListener;
import app.ads.activity.RewardedAdCallback;
import app.ads.activity.RewardedSettingsListener;
import app.ads.listener.FullScreenListener;
import app.util2.AppUtils;
import app.util.text.StringUtils;
import ads.core.AdsManager;
import ads.core.BooleanConstants;
import ads.core.LayoutIds;
import ads.core.ViewIds;
import ads.vast.AdConfig2;
import ads.vast.AdDetails;
import ads.vast.RetryingRequestSender;

import java.util.Map;

public class RewardedAdActivity extends Activity {
    /**
     * Static hand-off slot, read once in onCreate and cleared in onDestroy.
     */
    public static AdConfig2 pendingAd;
    /**
     * Notified through onShown when the activity is destroyed and then cleared, so each listener
     * set here fires at most once.
     */
    public static FullScreenListener adListener;
    public AdConfig2 ad;
    public CompanionVideoView adView;
    public CountdownView countdownView;
    public String uid;
    public String pid;
    public String reqId;
    public long startTime;
    public boolean paused;
    public boolean ready;

    /**
     * Starts the countdown only when the activity is ready and not paused, and pauses it when
     * paused. When the activity is neither ready nor paused, the countdown is left unchanged.
     */
    public static void updateCountdown(RewardedAdActivity c) {
        if ((c.ready) && !c.paused) {
            c.countdownView.start();
        } else if (c.paused) {
            c.countdownView.pause();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(LayoutIds.__ads__activity_rewaredvideo);
        uid = getIntent().getStringExtra("KEY_STRING_UID");
        pid = getIntent().getStringExtra("KEY_STRING_PID");
        reqId = getIntent().getStringExtra("KEY_STRING_REQID");
        ad = pendingAd;
        FrameLayout videoContainer = findViewById(ViewIds.videoContainer);
        countdownView = findViewById(ViewIds.countDownView);
        if (ad != null) {
            adView = new CompanionVideoView(this.getApplicationContext());
            adView.setData(ad);
            FrameLayout.LayoutParams videoLayoutParams = new FrameLayout.LayoutParams(FrameLayout.LayoutParams.WRAP_CONTENT, FrameLayout.LayoutParams.WRAP_CONTENT);
            videoLayoutParams.gravity = Gravity.CENTER;
            videoContainer.addView(adView, videoLayoutParams);
            // The countdown gets the value of ad.listener.tracking.width, and its click handler
            // sends the reward callback and then closes the activity.
            countdownView.setCountdown(ad.listener.tracking.width, new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    RewardedAdActivity context = RewardedAdActivity.this;
                    String uid = context.uid;
                    String reqId = context.reqId;
                    String pid = context.pid;
                    String itemId = AdsManager.appId;
                    AdDetails details = context.ad.listener;
                    String amount = details.advertiser;
                    int duration = details.status;
                    long startTime = context.startTime;
                    String packageName = context.getPackageName();
                    String mcc = AppUtils.getMcc(context);
                    String mnc = AppUtils.getMnc(context);
                    // The report goes to the /adx/rewarded path of the backup server URL.
                    String serverUrl = AppUtils.buildBackupServerUrl("/adx/rewarded");
                    // item holds the details' advertiser and amount its status; prt is the current
                    // time and timestamp the stored startTime. aid carries the intent's pid, while
                    // pid carries AdsManager.appId.
                    Map<String, String> callbackParams = StringUtils.singleEntryMap("item", amount);
                    callbackParams.put("amount", duration + "");
                    callbackParams.put("uid", uid);
                    callbackParams.put("prt", System.currentTimeMillis() + "");
                    callbackParams.put("reqid", reqId);
                    callbackParams.put("timestamp", startTime + "");
                    callbackParams.put("aid", pid);
                    callbackParams.put("pid", itemId);
                    callbackParams.put("bundle", packageName);
                    callbackParams.put("mcc", mcc);
                    callbackParams.put("mnc", mnc);
                    callbackParams.put("sdkver", "2.3.0");
                    callbackParams.put("ifa", null);
                    callbackParams.put("os", "1");
                    // With the flag set the parameters are encrypted before sending; otherwise the
                    // plain map is sent.
                    RetryingRequestSender.sendWithCallback(serverUrl, BooleanConstants.TRUE ? AppUtils.buildEncryptedParams(callbackParams) : callbackParams, new RewardedSettingsListener(context));
                    // Each tap ends the activity once the request has been handed to the sender;
                    // RewardedSettingsListener receives the outcome.
                    RewardedAdActivity.this.finish();
                }
            });
            adView.getVideoAdView().addPlayerListener(new RewardedActivityListener(this));
            adView.setViewLoadListener(new RewardedAdCallback(this));
        } else {
            // With no pending ad there is nothing to play, so the activity closes.
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Clearing the static slot means a later launch without a newly set ad finishes at once
        // instead of reusing this one.
        pendingAd = null;
        if (adView != null) {
            adView.destroy();
            adView = null;
        }
        if (adListener != null) {
            adListener.onShown();
            adListener = null;
        }
    }
}
