/*
 * Shows a seconds countdown and, when it reaches zero, swaps the number for a close button.
 * setCountdown must be called first because it sets the count and the close click handler. start
 * then runs tickTask, which redraws the number and reposts itself every second on a main-thread
 * handler. pause cancels the pending tick but keeps the remaining count.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.AttrRes;
import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import ads.core.LayoutIds;
import ads.core.ViewIds;

public class CountdownView extends FrameLayout {
  public TextView timeText;
  public ImageView closeImage;
  public int totalSeconds;
  public int remainingSeconds;
  public Handler handler;
  /**
   * Draws the current value before decrementing. So setCountdown(3) followed by start shows 3, 2,
   * 1 a second apart and reveals the close image about three seconds after start. A count of zero
   * or less reveals it at once.
   */
  public Runnable tickTask =
      new Runnable() {
        @Override
        public void run() {
          if (remainingSeconds <= 0) {
            timeText.setVisibility(View.GONE);
            closeImage.setVisibility(View.VISIBLE);
          } else {
            updateTimeText();
            handler.postDelayed(this, 1000);
            remainingSeconds--;
          }
        }
      };

  public CountdownView(@NonNull Context context) {
    super(context);
    initViews();
  }

  public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public CountdownView(@NonNull Context context, @Nullable AttributeSet attrs,
      @AttrRes int defStyleAttr) {
    super(context, attrs, defStyleAttr);
    initViews();
  }

  public void setCountdown(int seconds, OnClickListener clickListener) {
    totalSeconds = seconds;
    remainingSeconds = seconds;
    closeImage.setOnClickListener(clickListener);
    updateTimeText();
  }

  public void start() {
    remainingSeconds = totalSeconds;
    if (remainingSeconds > 0) {
      handler.removeCallbacks(tickTask);
    }
    tickTask.run();
  }

  public final void initViews() {
    LayoutInflater.from(getContext()).inflate(LayoutIds.__ads__countdown, this);
    timeText = (TextView) findViewById(ViewIds.txtViewTime);
    closeImage = (ImageView) findViewById(ViewIds.imgViewClose);
    handler = new Handler(Looper.getMainLooper());
  }

  public final void updateTimeText() {
    timeText.setText(remainingSeconds + "");
  }

  public void pause() {
    // Copying the remaining count into totalSeconds makes the next start resume from here instead
    // of restarting from the original value.
    totalSeconds = remainingSeconds;
    if (totalSeconds > 0) {
      handler.removeCallbacks(tickTask);
    }
  }
}
