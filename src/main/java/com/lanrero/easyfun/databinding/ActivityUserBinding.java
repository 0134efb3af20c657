/*
 * Inflates activity_user and keeps only its root ConstraintLayout, since no child views are looked
 * up.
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

public final class ActivityUserBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  public ActivityUserBinding(@NonNull ConstraintLayout rootView) {
    this.rootView = rootView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityUserBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false leaves attaching to the addView call below; parent only lends layout
    // parameters.
    View root = inflater.inflate(R.layout.activity_user, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // The root is the only thing checked, and a null root gives the message "rootView". When
    // attachToParent is true, addView has already run before this check.
    if (root == null) {
      throw new NullPointerException("rootView");
    }

    return new ActivityUserBinding((ConstraintLayout) root);
  }
}
