/*
 * Horizontal row of five 15dp star images followed by a gray text label, built once in initViews
 * by every constructor. setRating fills whole stars and prints the rating.
 */
package com.android.cms.ads.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import app.util2.AppUtils;
import ads.core.IconIds;

import java.util.ArrayList;
import java.util.List;

public class ScoreView extends LinearLayout {
  public List<ImageView> stars;
  public TextView scoreText;

  public ScoreView(Context context) {
    super(context);
    initViews();
  }

  public ScoreView(Context context, AttributeSet attrs) {
    super(context, attrs);
    initViews();
  }

  public ScoreView(Context context, AttributeSet attrs, int defStyleAttr) {
    super(context, attrs, defStyleAttr);

    initViews();
  }

  public final void initViews(){
    setOrientation(ScoreView.HORIZONTAL);
    stars = new ArrayList<>();

    int starSize = AppUtils.dpToPxInt(getContext(),15);
    int starSizeHeight = AppUtils.dpToPxInt(getContext(),15);
    LayoutParams sparams;
    // Stars sit at child indexes 0 to 4 and in the list in the same order, which setRating relies
    // on.
    for(int i=0; i<5;i++){
      ImageView star = new ImageView(getContext());

      sparams = new LayoutParams(starSize, starSizeHeight);
      sparams.gravity =  Gravity.CENTER_VERTICAL;

      this.addView(star, sparams);
      stars.add(star);
    }

    sparams = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
    sparams.gravity =  Gravity.CENTER_VERTICAL;
    sparams.leftMargin = AppUtils.dpToPxInt(getContext(),5);

    scoreText = new TextView(getContext());
    scoreText.setTextColor(Color.GRAY);
    this.addView(scoreText, sparams);
  }

  /**
   *
   * @param rating  max 5
   */
  public void setRating(double rating) {
    // Casting truncates, so 3.7 fills three stars and outlines two. Values of 5 or more fill all
    // five, and values below 1 fill none.
    int star = (int)rating;

    for(int i=0;i<5;i++){
      if((i+1) <= star){
        stars.get(i).setImageResource(IconIds.__ads__ic_star);
      }else {
        stars.get(i).setImageResource(IconIds.__ads__ic_star_outline);
      }
    }

    // Uses two decimals in the default locale, so 3.7 prints as 3.70, or as 3,70 where the locale
    // uses a decimal comma.
    scoreText.setText(String.format("%.2f", rating));
  }
}
