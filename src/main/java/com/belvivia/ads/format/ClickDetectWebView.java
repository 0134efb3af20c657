/*
 * The detector is created in the constructor with this view, so it exists before any touch
 * arrives. The click callback is only stored, through setOnClickDetector.
 */
package com.belvivia.ads.format;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.MotionEvent;

import ads.vast.AdTouchDetector;

/**
 * A SafeWebView whose touches also go through an AdTouchDetector, with a click callback.
 */
public class ClickDetectWebView extends SafeWebView {

    public AdTouchDetector touchDetector;
    public WebAdLoader.Callback clickDetector;

    public ClickDetectWebView(Context context) {
        super(context);
        touchDetector = new AdTouchDetector(getContext(), this);
    }

    public void setOnClickDetector(WebAdLoader.Callback clickDetector) {
        this.clickDetector = clickDetector;
    }

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public boolean onTouchEvent(MotionEvent event) {
        // The detector sees every event first but cannot consume it. The return value always comes
        // from SafeWebView's own handling.
        touchDetector.onTouchEvent(event);
        return super.onTouchEvent(event);
    }
}
