/*
 * Inflates dialog_network_error and keeps its root ConstraintLayout, the image view ivWarning and
 * the text view textView in final fields. Either inflate overload returns a fully filled binding
 * or throws a NullPointerException naming the first missing child ID.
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

public final class DialogNetworkErrorBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivWarning;

  @NonNull
  public final AppCompatTextView textView;

  public DialogNetworkErrorBinding(@NonNull ConstraintLayout rootView,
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
  public static DialogNetworkErrorBinding inflate(@NonNull LayoutInflater inflater) {
    // The parent is null and attaching is off, so the caller gets a detached tree and must add or
    // show it itself.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogNetworkErrorBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attachment happens only through addView below. With attachToParent true, the parent must be
    // non-null.
    View root = inflater.inflate(R.layout.dialog_network_error, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // A break skips the return, so the exception lines below run only after a failed lookup. id
    // tells them which one failed.
    missingId: {
      id = R.id.ivWarning;
      AppCompatImageView ivWarning = root.findViewById(id);
      if (ivWarning == null) {
        break missingId;
      }

      id = R.id.textView;
      // If a view with this ID exists but is not an AppCompatTextView, the assignment throws
      // ClassCastException before the null check.
      AppCompatTextView textView = root.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new DialogNetworkErrorBinding((ConstraintLayout) root, ivWarning, textView);
    }
    // getResourceName can itself throw Resources.NotFoundException if id has no name in the app's
    // resources.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
