/*
 * Binds the dialog_rating_report layout to typed final fields: a rating bar, six checkboxes, a
 * text input, a title, a submit button, a checkbox container and two divider views. The static
 * inflate methods inflate the layout, optionally attach it to a parent and look up every required
 * child by id in a fixed order. A complete set is passed to the constructor. Otherwise the first
 * missing id is resolved to its resource name and thrown as a NullPointerException. getRoot
 * returns the ConstraintLayout root.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatRatingBar;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;
import com.google.android.material.button.MaterialButton;
import com.google.android.material.checkbox.MaterialCheckBox;

public final class DialogRatingReportBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final MaterialButton btnSubmit;

  @NonNull
  public final MaterialCheckBox cb1;

  @NonNull
  public final MaterialCheckBox cb2;

  @NonNull
  public final MaterialCheckBox cb3;

  @NonNull
  public final MaterialCheckBox cb4;

  @NonNull
  public final MaterialCheckBox cb5;

  @NonNull
  public final MaterialCheckBox cbOther;

  @NonNull
  public final LinearLayout checkGroup;

  @NonNull
  public final AppCompatEditText etOthers;

  /**
   * line1 and line2 are typed as plain View, so any view class carrying these ids passes the
   * lookup; only their presence is checked.
   */
  @NonNull
  public final View line1;

  @NonNull
  public final View line2;

  @NonNull
  public final AppCompatRatingBar ratingBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Assigns references only; building a binding directly through this constructor skips the
   * missing-view checks that inflate performs.
   */
  public DialogRatingReportBinding(@NonNull ConstraintLayout rootView,
      @NonNull MaterialButton btnSubmit, @NonNull MaterialCheckBox cb1,
      @NonNull MaterialCheckBox cb2, @NonNull MaterialCheckBox cb3,
      @NonNull MaterialCheckBox cb4, @NonNull MaterialCheckBox cb5,
      @NonNull MaterialCheckBox cbOther, @NonNull LinearLayout checkGroup,
      @NonNull AppCompatEditText etOthers, @NonNull View line1, @NonNull View line2,
      @NonNull AppCompatRatingBar ratingBar, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cbOther = cbOther;
    this.checkGroup = checkGroup;
    this.etOthers = etOthers;
    this.line1 = line1;
    this.line2 = line2;
    this.ratingBar = ratingBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingReportBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingReportBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates without attaching, so attachment stays under attachToParent's control; parent, when
    // given, still supplies layout params for the root.
    View rootView = inflater.inflate(R.layout.dialog_rating_report, parent, false);
    if (attachToParent) {
      // parent must be non-null when attachToParent is true, otherwise addView throws before any
      // lookup.
      parent.addView(rootView);
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Fails fast: the first id in the written order that finds no view ends the block, and later
    // lookups never run.
    missingId: {
      id = R.id.btnSubmit;
      MaterialButton btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb1;
      MaterialCheckBox cb1 = rootView.findViewById(id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb2;
      MaterialCheckBox cb2 = rootView.findViewById(id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb3;
      MaterialCheckBox cb3 = rootView.findViewById(id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb4;
      MaterialCheckBox cb4 = rootView.findViewById(id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb5;
      MaterialCheckBox cb5 = rootView.findViewById(id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cbOther;
      MaterialCheckBox cbOther = rootView.findViewById(id);
      if (cbOther == null) {
        break missingId;
      }

      id = R.id.checkGroup;
      LinearLayout checkGroup = rootView.findViewById(id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.etOthers;
      AppCompatEditText etOthers = rootView.findViewById(id);
      if (etOthers == null) {
        break missingId;
      }

      id = R.id.line1;
      View line1 = rootView.findViewById(id);
      if (line1 == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.ratingBar;
      AppCompatRatingBar ratingBar = rootView.findViewById(id);
      if (ratingBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root is cast only here, after all lookups, so a root that is not a ConstraintLayout
      // throws ClassCastException only once every child has been found.
      return new DialogRatingReportBinding((ConstraintLayout) rootView, btnSubmit, cb1, cb2, cb3,
          cb4, cb5, cbOther, checkGroup, etOthers, line1, line2, ratingBar, tvTitle);
    }
    // Only reached via break, with id naming the first missing view; the name is resolved through
    // rootView's resources for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
