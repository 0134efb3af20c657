/*
 * Binds the view_network_not_connect layout, a ConstraintLayout holding an icon and a text view,
 * to typed fields. inflate builds the layout, optionally attaches it to a parent, then finds
 * ivIcon and text by ID in that order. It throws a NullPointerException with the first missing
 * ID's resource name; otherwise getRoot exposes the root.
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

public final class ViewNetworkNotConnectBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final AppCompatTextView text;

  public ViewNetworkNotConnectBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull AppCompatTextView text) {
    this.rootView = rootView;
    this.ivIcon = ivIcon;
    this.text = text;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ViewNetworkNotConnectBinding inflate(@NonNull LayoutInflater inflater) {
    // No parent means a detached view whose root layout_* attributes are ignored.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ViewNetworkNotConnectBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches; addView below does, so attachToParent true requires a non-null
    // parent.
    View root = inflater.inflate(R.layout.view_network_not_connect, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.ivIcon;
      AppCompatImageView ivIcon = (AppCompatImageView) root.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.text;
      AppCompatTextView text = (AppCompatTextView) root.findViewById(id);
      if (text == null) {
        break missingId;
      }

      // The cast requires a ConstraintLayout as the layout's outermost element.
      return new ViewNetworkNotConnectBinding((ConstraintLayout) root, ivIcon, text);
    }
    // If only text is missing, id is R.id.text here; if ivIcon is missing, text is never looked
    // up.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
