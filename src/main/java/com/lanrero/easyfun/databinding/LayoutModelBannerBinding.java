/*
 * Exposes the ScrollingPagerIndicator inside the layout_model_banner layout through a typed field,
 * and getRoot returns the LinearLayout root. The three-argument inflate inflates the layout,
 * optionally attaches it to a parent and finds the indicator by ID before constructing the
 * binding. The one-argument form passes no parent.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class LayoutModelBannerBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final ScrollingPagerIndicator indicator;

  public LayoutModelBannerBinding(@NonNull LinearLayout rootView,
      @NonNull ScrollingPagerIndicator indicator) {
    this.rootView = rootView;
    this.indicator = indicator;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutModelBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutModelBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_model_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.indicator;
      ScrollingPagerIndicator indicator = (ScrollingPagerIndicator) root.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      // The cast means the layout's outermost element must be a LinearLayout, or a
      // ClassCastException is thrown.
      return new LayoutModelBannerBinding((LinearLayout) root, indicator);
    }
    // Only the indicator is looked up, so id here is always R.id.indicator and the message names
    // that entry.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
