/*
 * Inflates dialog_existing and binds its root ConstraintLayout, an image view ivWarning and a text
 * view textView. Both children are required, and a missing one raises a NullPointerException with
 * its resource name.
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

public final class DialogExistingBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final AppCompatTextView textView;

  public DialogExistingBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivWarning, @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.ivWarning = ivWarning;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogExistingBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogExistingBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing false means addView below is the only way the root gets attached. parent only
    // supplies layout parameters, and it must be non-null if attachToParent is true.
    View root = inflater.inflate(R.layout.dialog_existing, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // The lookups run ivWarning, then textView. When the block breaks, id holds the ID of the
    // first view that came back null.
    missingId: {
      id = R.id.ivWarning;
      AppCompatImageView ivWarning = root.findViewById(id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.textView;
      AppCompatTextView textView = root.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The root is cast to ConstraintLayout without a check, so any other top element type throws
      // ClassCastException.
      return new DialogExistingBinding((ConstraintLayout) root, ivWarning, textView);
    }
    // getResourceName returns the full package:type/entry form. For example, a missing textView
    // yields "Missing required view with ID: " followed by a name ending in id/textView.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
