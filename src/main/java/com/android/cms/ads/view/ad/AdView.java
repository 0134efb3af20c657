/*
 * Abstract base for ad views. Subclasses take data through setData and build content in renderAd,
 * which runs once on the first attach to a window. Errors, URL opens and exposure go out through
 * the AdEventListener set with setViewLoadListener. On detach, a close event built from adInfo is
 * sent through the shared AdErrorReporter. The rendered, destroyed and exposureReported flags
 * carry state across attach, detach and destroy.
 */
package com.android.cms.ads.view.ad;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.os.Handler;
import android.os.Looper;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewTreeObserver;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.android.cms.ads.exception.AdError;
import com.android.cms.ads.exception.AdException;
import com.belvivia.ads.format.AdRequest2;

import app.util2.AppUtils;
import ads.core.IconIds;
import app.ad.listeners.AdEventListener;
import ads.vast.AdConfig2;
import ads.vast.AdErrorReporter;
import ads.vast.DeepLinkInfo;
import ads.vast.StringList;

import java.util.ArrayList;

public abstract class AdView<T> extends FrameLayout {
  public boolean rendered = false;
  public ViewTreeObserver.OnPreDrawListener preDrawListener;
  public AdEventListener viewLoadListener;
  public AdConfig2 adInfo;
  public Context context;
  public Handler mainHandler;
  public boolean interceptTouch;
  public boolean exposureReported = false;
  public boolean destroyed = false;
  public boolean canReport = true;
  public boolean closeRequested = false;
  public long attachTime;

  public void onRenderError(AdError e) {
    if (viewLoadListener != null) {
      viewLoadListener.onAdError(e, null);
    }
  }

  /**
   * Click handling is installed only when the deep link is valid and its package is installed;
   * getApplicationInfo throws for an unknown package, leaving info null. Touches are then
   * intercepted so the whole view opens deepLinkUrl through the listener.
   */
  public void setupPackageClick(final DeepLinkInfo deeplink) {
    boolean hasPackage = deeplink!=null && deeplink.isValid();
    if (hasPackage) {
      PackageManager packageManager = getContext().getPackageManager();
      ApplicationInfo info = null;
      try {
        info = packageManager.getApplicationInfo(deeplink.packageName, 0);
      } catch (Exception e) {
        // package not installed
      }
      hasPackage = info != null;
    }

    if (hasPackage) {
      setInterceptTouchEvent();
      setOnClickListener(new OnClickListener() {
        @Override
        public void onClick(View v) {
          reportUrlClick(deeplink.deepLinkUrl);
        }
      });
    }
  }

  public void destroy() {
    destroyed = true;

    if(this instanceof RichMediaView) {
      // Removing a listener from an observer that is no longer alive throws IllegalStateException,
      // hence the check.
      if (getViewTreeObserver().isAlive()) {
        getViewTreeObserver().removeOnPreDrawListener(preDrawListener);
      }
    }
  }

  public abstract void renderAd();

  @Override
  public void onAttachedToWindow() {
    super.onAttachedToWindow();
    // Set on every attach, so the duration reported on detach counts from the most recent attach.
    attachTime = System.currentTimeMillis();
    AdError error;
    try {
      if (destroyed) {
        throw new AdException(AdError.ERROR_RENDER_UI_AFTRE_DESTROY);
      } else if (rendered) {
        return;
      }

      if (viewLoadListener != null) {
        viewLoadListener.onAdClosed();
      }

      System.currentTimeMillis();
      renderAd();
      System.currentTimeMillis();
      // Set only after renderAd returns normally. A throwing render leaves it false and reports an
      // error: the exception's own AdError for AdException, ERROR_RENDER_UI_ERROR for anything
      // else. The render is tried again on the next attach.
      rendered = true;
      return;
    } catch (AdException e) {
      error = e.getError();
    } catch (Exception e) {
      error = AdError.ERROR_RENDER_UI_ERROR;
    }
    onRenderError(error);
  }


  @Override
  public void onDetachedFromWindow() {
    super.onDetachedFromWindow();
    if (adInfo == null || TextUtils.isEmpty(adInfo.token)) {
      return;
    }

    StringList orientation = adInfo.orientation;
    // The orientation values can skip the report. 13 always skips, 13-1 skips once exposure was
    // reported, and 13-2 skips while it was not. With only 13-1 and no exposure, code 2 is sent.
    if (orientation != null && orientation.values != null && orientation.values.size() > 0) {
      ArrayList<String> values = orientation.values;
      if (values.contains("13")) {
        return;
      }
      if (values.contains("13-1") && exposureReported) {
        return;
      }
      if (values.contains("13-2") && !exposureReported) {
        return;
      }
    }
    String reportKey = "this = " + AdView.this;
    long validTime = System.currentTimeMillis() - attachTime;
    // Code 1 marks a view whose exposure was reported, and 2 one whose exposure was not.
    int code = 2;
    if (exposureReported) {
      code = 1;
    }
    AdErrorReporter reporter = AdErrorReporter.instance;
    try {
      // Only a request already stored under this token is reported. Its fields are overwritten in
      // place, and any exception is swallowed so detaching never throws.
      AdRequest2 event = reporter.reportsByRequest.get(adInfo.token);
      if (event != null) {
        event.trackers = null;
        event.token = null;
        event.mediaType = null;
        event.deviceId = adInfo.listener.adId;
        event.pixel = null;
        event.adCount = code;
        event.requestId = adInfo.title;
        event.timestamp = validTime;
        if (adInfo.skippable) {
          event.network = adInfo.sessionId;
        } else {
          event.network = null;
        }
        // The session key is the token and the ad's position (timeout) joined by "$#$".
        event.adUnit = adInfo.token + "$#$" + adInfo.timeout;
        event.type = AdRequest2.SspEventType.SSPTYPE_AD_CLOSE.getCode();
        reporter.sendReport(event, -1);
      }
    } catch (Exception e) {
    }
  }

  public void setInterceptTouchEvent() {
    interceptTouch = true;
  }

  public abstract void setData(T o);

  @Override
  public boolean dispatchTouchEvent(MotionEvent ev) {
    if (ev.getAction() == MotionEvent.ACTION_UP) {
      ev.getX();
      ev.getY();
    }

    return super.dispatchTouchEvent(ev);
  }

  public AdView(@NonNull final Context context) {
    super(context);
    this.context = context;
    mainHandler = new Handler(Looper.getMainLooper());
  }

  public void addAdLabel() {
    int bidderLabelDisplay = 0;
    if (adInfo != null && adInfo.bidder != null) {
      bidderLabelDisplay = adInfo.bidder.adLabel;
    }
    // adLabel 1 adds a 15dp icon at the top end. Any other non-negative value adds an AD text
    // label at the top left, including the 0 used when adInfo or its bidder is null. Negative
    // values add no label.
    if (bidderLabelDisplay >= 0) {
      if (bidderLabelDisplay == 1) {
        int size = AppUtils.dpToPxInt(getContext(),15);

        LayoutParams params = new LayoutParams(size, size);
        params.gravity = Gravity.END | Gravity.TOP;
        ImageView adLabel = new ImageView(getContext());
        adLabel.setBackgroundResource(IconIds.__ads__ad_label);
        addView(adLabel, params);
      } else {
        LayoutParams params = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
        TextView adLabel = new TextView(getContext());
        adLabel.setPadding(2, 2, 2, 2);
        adLabel.setBackgroundColor(0x66000011);
        adLabel.setText("AD");
        adLabel.setTextSize(11);
        adLabel.setTextColor(0xffffffff);
        params.leftMargin = 10;
        params.topMargin = 10;
        addView(adLabel, params);
      }
    }
  }

  public void reportError(final AdError errorCode, final String errorMessage) {
    if (viewLoadListener != null) {
      viewLoadListener.onAdError(errorCode, errorMessage);
    }
  }

  public void reportUrlClick(String clickUrl) {
    if (viewLoadListener != null) {
      viewLoadListener.onOpenUrl(clickUrl);
    }
  }

  public void reportExposure() {
    // Set on every call, before the guard.
    closeRequested = true;
    // onAdLoaded fires at most once per view, and never while canReport is false.
    if (exposureReported || !canReport) {
      return;
    }
    if (viewLoadListener != null) {
      viewLoadListener.onAdLoaded();
    }
    exposureReported = true;
  }

  @Override
  public boolean onInterceptTouchEvent(MotionEvent ev) {
    // Once interceptTouch is set, every gesture goes to this view instead of its children, so the
    // setupPackageClick listener receives taps.
    return super.onInterceptTouchEvent(ev) || interceptTouch;
  }

  public void setViewLoadListener(AdEventListener viewLoadListener) {
    this.viewLoadListener = viewLoadListener;
  }
}
