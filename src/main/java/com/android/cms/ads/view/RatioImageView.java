/*
 * ImageView that keeps its height at the originalHeight to originalWidth ratio as its measured
 * width changes.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.ImageView;

/**
 * 根据比例自动调整大小
 */
public class RatioImageView extends ImageView {

  public int originalWidth;
  public int originalHeight;
  public int lastWidth;

  public Runnable adjustHeight = () -> {
    ViewGroup.LayoutParams params = getLayoutParams();
    int width = getMeasuredWidth();
    params.width = width;
    // An original of 1280x720 at width 640 gives 720/1280*640 = 360; double math keeps the ratio
    // from truncating.
    params.height = (int) (originalHeight * 1.0 / originalWidth * width);
    setLayoutParams(params);
  };

  public RatioImageView(Context context) {
    super(context);
  }

  @Override
  public void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
    super.onMeasure(widthMeasureSpec, heightMeasureSpec);

    int measuredWidth = getMeasuredWidth();
    // Params change in a posted task, and only when the width differs, so the relayout it causes
    // does not repost forever.
    if (measuredWidth != lastWidth) {
      //修改高度
      post(adjustHeight);
    }
    lastWidth = measuredWidth;
  }
}
