/*
 * Inflates dialog_confirm_add_shorcut and holds its root ConstraintLayout with three required text
 * views, btnNo, btnYes and textView. They are looked up in that order. The first absent one ends
 * construction with a NullPointerException naming its ID, so a returned binding never has a null
 * field.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class DialogConfirmAddShorcutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnNo;

  @NonNull
  public final AppCompatTextView btnYes;

  @NonNull
  public final AppCompatTextView textView;

  public DialogConfirmAddShorcutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnNo, @NonNull AppCompatTextView btnYes,
      @NonNull AppCompatTextView textView) {
    this.rootView = rootView;
    this.btnNo = btnNo;
    this.btnYes = btnYes;
    this.textView = textView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogConfirmAddShorcutBinding inflate(@NonNull LayoutInflater inflater) {
    // With a null parent, the inflater has no container to build layout parameters for, so the
    // root's own layout attributes from the XML are not applied.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogConfirmAddShorcutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater never attaches here. When attachToParent is true, addView below does it, and a
    // null parent then throws.
    View root = inflater.inflate(R.layout.dialog_confirm_add_shorcut, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // The block exits at the first missing view. If btnYes and textView are both absent, only
    // btnYes is reported, and textView is never looked up.
    missingId: {
      id = R.id.btnNo;
      AppCompatTextView btnNo = root.findViewById(id);
      if (btnNo == null) {
        break missingId;
      }

      id = R.id.btnYes;
      AppCompatTextView btnYes = root.findViewById(id);
      if (btnYes == null) {
        break missingId;
      }

      // An assignment to AppCompatTextView throws ClassCastException if a view with this ID has
      // another class.
      id = R.id.textView;
      AppCompatTextView textView = root.findViewById(id);
      if (textView == null) {
        break missingId;
      }

      // The cast needs the layout's top element to be a ConstraintLayout, or it throws
      // ClassCastException.
      return new DialogConfirmAddShorcutBinding((ConstraintLayout) root, btnNo, btnYes, textView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
