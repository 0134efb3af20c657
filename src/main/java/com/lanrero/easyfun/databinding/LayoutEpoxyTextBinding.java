/*
 * Wraps the layout_epoxy_text layout, a LinearLayout root holding one text view, behind typed
 * fields. inflate builds the layout, optionally adds it to a parent and finds textView by ID. If
 * that view is absent, a NullPointerException with the ID's resource name is thrown instead of
 * returning a binding.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class LayoutEpoxyTextBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatTextView textView;

  public LayoutEpoxyTextBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static LayoutEpoxyTextBinding inflate(@NonNull LayoutInflater inflater) {
    // Without a parent the view comes back detached, and the root's layout_* attributes are not
    // turned into LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static LayoutEpoxyTextBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    View root = inflater.inflate(R.layout.layout_epoxy_text, parent, false);
    if (attachToParent) {
      // The inflater was told not to attach, so this is the only attach step, and a true flag
      // needs a non-null parent.
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.textView;
      AppCompatTextView textView = (AppCompatTextView) root.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      return new LayoutEpoxyTextBinding((LinearLayout) root, textView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
