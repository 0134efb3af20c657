/*
 * Binds the dialog_rating_report_animate layout to typed final fields, so callers reach its
 * checkboxes, star and finger images, text input, title and submit view without repeated lookups.
 * Callers go through one of the two static inflate methods. They inflate the layout, optionally
 * attach it to a parent, then look up each required child by id in a fixed order. If every lookup
 * succeeds, the views go to the constructor and are kept in final fields. The first missing id
 * stops the sequence and becomes a NullPointerException naming that resource. getRoot returns the
 * inflated root, which is also stored a second time in the root field.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatCheckBox;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class DialogRatingReportAnimateBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatTextView btnSubmit;

  @NonNull
  public final AppCompatCheckBox cb1;

  @NonNull
  public final AppCompatCheckBox cb2;

  @NonNull
  public final AppCompatCheckBox cb3;

  @NonNull
  public final AppCompatCheckBox cb4;

  @NonNull
  public final AppCompatCheckBox cb5;

  @NonNull
  public final AppCompatCheckBox cbOther;

  @NonNull
  public final ConstraintLayout checkGroup;

  @NonNull
  public final ConstraintLayout dialogRoot;

  @NonNull
  public final AppCompatEditText etOthers;

  @NonNull
  public final AppCompatImageView ivFinger;

  @NonNull
  public final AppCompatImageView ivStar1;

  @NonNull
  public final AppCompatImageView ivStar2;

  @NonNull
  public final AppCompatImageView ivStar3;

  @NonNull
  public final AppCompatImageView ivStar4;

  @NonNull
  public final AppCompatImageView ivStar5;

  /**
   * Holds the layout's root cast to ConstraintLayout rather than a looked-up child, so it is the
   * same instance as rootView.
   */
  @NonNull
  public final ConstraintLayout root;

  @NonNull
  public final AppCompatTextView tvTitle;

  /**
   * Only stores references and does no lookup or check; the non-null guarantees come from the
   * inflate path.
   */
  public DialogRatingReportAnimateBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatTextView btnSubmit, @NonNull AppCompatCheckBox cb1,
      @NonNull AppCompatCheckBox cb2, @NonNull AppCompatCheckBox cb3,
      @NonNull AppCompatCheckBox cb4, @NonNull AppCompatCheckBox cb5,
      @NonNull AppCompatCheckBox cbOther, @NonNull ConstraintLayout checkGroup,
      @NonNull ConstraintLayout dialogRoot, @NonNull AppCompatEditText etOthers,
      @NonNull AppCompatImageView ivFinger, @NonNull AppCompatImageView ivStar1,
      @NonNull AppCompatImageView ivStar2, @NonNull AppCompatImageView ivStar3,
      @NonNull AppCompatImageView ivStar4, @NonNull AppCompatImageView ivStar5,
      @NonNull ConstraintLayout root, @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnSubmit = btnSubmit;
    this.cb1 = cb1;
    this.cb2 = cb2;
    this.cb3 = cb3;
    this.cb4 = cb4;
    this.cb5 = cb5;
    this.cbOther = cbOther;
    this.checkGroup = checkGroup;
    this.dialogRoot = dialogRoot;
    this.etOthers = etOthers;
    this.ivFinger = ivFinger;
    this.ivStar1 = ivStar1;
    this.ivStar2 = ivStar2;
    this.ivStar3 = ivStar3;
    this.ivStar4 = ivStar4;
    this.ivStar5 = ivStar5;
    this.root = root;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static DialogRatingReportAnimateBinding inflate(@NonNull LayoutInflater inflater) {
    // Inflates with no parent and no attachment, so the root receives no layout params from a
    // parent.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static DialogRatingReportAnimateBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToRoot is false here; passing parent only lets the inflater build layout params for
    // the root, and any attachment happens on the next line with addView.
    View rootView = inflater.inflate(R.layout.dialog_rating_report_animate, parent, false);
    // parent must be non-null when attachToParent is true, or addView throws a
    // NullPointerException before any child lookup runs.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Each failed check breaks out of this labeled block with id still holding the missing view's
    // id; only a fully successful pass reaches the return inside it. Lookups run in the order
    // written, so if btnSubmit and tvTitle are both absent, btnSubmit is the one reported.
    missingId: {
      id = R.id.btnSubmit;
      AppCompatTextView btnSubmit = rootView.findViewById(id);
      if (btnSubmit == null) {
        break missingId;
      }

      id = R.id.cb1;
      AppCompatCheckBox cb1 = rootView.findViewById(id);
      if (cb1 == null) {
        break missingId;
      }

      id = R.id.cb2;
      AppCompatCheckBox cb2 = rootView.findViewById(id);
      if (cb2 == null) {
        break missingId;
      }

      id = R.id.cb3;
      AppCompatCheckBox cb3 = rootView.findViewById(id);
      if (cb3 == null) {
        break missingId;
      }

      id = R.id.cb4;
      AppCompatCheckBox cb4 = rootView.findViewById(id);
      if (cb4 == null) {
        break missingId;
      }

      id = R.id.cb5;
      AppCompatCheckBox cb5 = rootView.findViewById(id);
      if (cb5 == null) {
        break missingId;
      }

      id = R.id.cbOther;
      AppCompatCheckBox cbOther = rootView.findViewById(id);
      if (cbOther == null) {
        break missingId;
      }

      id = R.id.checkGroup;
      ConstraintLayout checkGroup = rootView.findViewById(id);
      if (checkGroup == null) {
        break missingId;
      }

      id = R.id.dialogRoot;
      ConstraintLayout dialogRoot = rootView.findViewById(id);
      if (dialogRoot == null) {
        break missingId;
      }

      id = R.id.etOthers;
      AppCompatEditText etOthers = rootView.findViewById(id);
      if (etOthers == null) {
        break missingId;
      }

      id = R.id.ivFinger;
      AppCompatImageView ivFinger = rootView.findViewById(id);
      if (ivFinger == null) {
        break missingId;
      }

      id = R.id.ivStar1;
      AppCompatImageView ivStar1 = rootView.findViewById(id);
      if (ivStar1 == null) {
        break missingId;
      }

      id = R.id.ivStar2;
      AppCompatImageView ivStar2 = rootView.findViewById(id);
      if (ivStar2 == null) {
        break missingId;
      }

      id = R.id.ivStar3;
      AppCompatImageView ivStar3 = rootView.findViewById(id);
      if (ivStar3 == null) {
        break missingId;
      }

      id = R.id.ivStar4;
      AppCompatImageView ivStar4 = rootView.findViewById(id);
      if (ivStar4 == null) {
        break missingId;
      }

      id = R.id.ivStar5;
      AppCompatImageView ivStar5 = rootView.findViewById(id);
      if (ivStar5 == null) {
        break missingId;
      }

      // This is a cast, not a lookup, so id keeps its previous value; a layout whose root is not a
      // ConstraintLayout throws ClassCastException here.
      ConstraintLayout root = (ConstraintLayout) rootView;

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // The root cast is repeated for rootView, so the constructor receives the same object twice.
      return new DialogRatingReportAnimateBinding((ConstraintLayout) rootView, btnSubmit, cb1, cb2,
          cb3, cb4, cb5, cbOther, checkGroup, dialogRoot, etOthers, ivFinger, ivStar1, ivStar2,
          ivStar3, ivStar4, ivStar5, root, tvTitle);
    }
    // Reached only through a break; getResourceName turns the numeric id into its
    // package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
