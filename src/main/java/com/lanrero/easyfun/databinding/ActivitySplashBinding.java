/*
 * Inflates activity_splash and binds its root ConstraintLayout plus four image views, ivBg,
 * ivButton, ivLoading and ivTitle, as final fields. Lookups go in that order, and a missing view
 * ends construction with a NullPointerException carrying its resource name.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class ActivitySplashBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivBg;

  @NonNull
  public final AppCompatImageView ivButton;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final AppCompatImageView ivTitle;

  public ActivitySplashBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivBg, @NonNull AppCompatImageView ivButton,
      @NonNull AppCompatImageView ivLoading, @NonNull AppCompatImageView ivTitle) {
    this.rootView = rootView;
    this.ivBg = ivBg;
    this.ivButton = ivButton;
    this.ivLoading = ivLoading;
    this.ivTitle = ivTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivitySplashBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment is never delegated to the inflater. It happens only through addView below, which
    // needs a non-null parent when attachToParent is true.
    View root = inflater.inflate(R.layout.activity_splash, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // findViewById is generic, so each assignment casts to AppCompatImageView. A view that has the
    // right ID but a different class throws ClassCastException rather than reaching the missing-ID
    // path.
    missingId: {
      id = R.id.ivBg;
      AppCompatImageView ivBg = root.findViewById(id);
      if (ivBg == null) {
        break missingId;
      }

      id = R.id.ivButton;
      AppCompatImageView ivButton = root.findViewById(id);
      if (ivButton == null) {
        break missingId;
      }

      id = R.id.ivLoading;
      AppCompatImageView ivLoading = root.findViewById(id);
      if (ivLoading == null) {
        break missingId;
      }

      // ivTitle is checked last. For example, with the first three present and ivTitle absent, id
      // is R.id.ivTitle when the block exits, and the message ends with id/ivTitle.
      id = R.id.ivTitle;
      AppCompatImageView ivTitle = root.findViewById(id);
      if (ivTitle == null) {
        break missingId;
      }

      // The cast to ConstraintLayout assumes the layout's top element has that type; any other
      // type throws ClassCastException.
      return new ActivitySplashBinding((ConstraintLayout) root, ivBg, ivButton, ivLoading,
          ivTitle);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
