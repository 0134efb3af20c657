/*
 * Wraps the drawer_header layout, whose only exposed view is its ConstraintLayout root. inflate
 * inflates it, optionally adds it to the given parent and stores the cast root. No children are
 * looked up, so no missing-id error can arise.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class DrawerHeaderBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public DrawerHeaderBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DrawerHeaderBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View rootView = inflater.inflate(R.layout.drawer_header, parent, false);
    if (attachToParent) {
      parent.addView(rootView);
    }
    // The layout has no required children, so the only check is on the root itself, raised with
    // the fixed message rootView.
    if (rootView == null) {
      throw new NullPointerException("rootView");
    }

    return new DrawerHeaderBinding((ConstraintLayout) rootView);
  }
}
