/*
 * Inflates the activity_existing layout and keeps its root ConstraintLayout with two required
 * children, an image view and a text view, in final fields. Callers pick an inflate overload, show
 * the tree through getRoot, and then use the fields directly with no further lookups.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class ActivityExistingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView tvExisting;

  public ActivityExistingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView tvExisting) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.tvExisting = tvExisting;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityExistingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityExistingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false stops the inflater from attaching, while parent still supplies layout
    // parameters for the root. Attaching is done by hand just below, so the root is added once at
    // most. With attachToParent true, parent must be non-null or addView throws.
    View root = inflater.inflate(R.layout.activity_existing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // A break skips the return, so the lines after this block run only when a lookup came back
    // null. For example, if tvExisting is absent, id still holds R.id.tvExisting and the exception
    // names that view.
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = root.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.tvExisting;
      AppCompatTextView tvExisting = root.findViewById(id);
      if (tvExisting == null) {
        break missingId;
      }

      // The cast throws ClassCastException if the layout's root element is not a ConstraintLayout.
      return new ActivityExistingBinding((ConstraintLayout) root, ivIcon, tvExisting);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
