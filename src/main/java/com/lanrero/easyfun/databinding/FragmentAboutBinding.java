/*
 * Binds the fragment_about layout, exposing its buttons, an edit field, an icon, text views,
 * divider views and row containers as typed final fields. Both static inflate methods end in the
 * three-argument version. It inflates the layout, optionally attaches it to a parent and looks up
 * twelve children by id in a fixed order. When all are found they go to the constructor. Otherwise
 * the first missing id becomes a NullPointerException carrying that resource's name. getRoot
 * returns the ConstraintLayout root.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.appcompat.widget.LinearLayoutCompat;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class FragmentAboutBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final AppCompatButton btnEdit;

  @NonNull
  public final AppCompatEditText etConfig;

  @NonNull
  public final AppCompatImageView ivIcon;

  @NonNull
  public final LinearLayoutCompat layoutTestMode;

  /**
   * line and line2 are typed as plain View, so only their presence is required, not a particular
   * widget class.
   */
  @NonNull
  public final View line;

  @NonNull
  public final View line2;

  @NonNull
  public final LinearLayoutCompat rowPrivacy;

  @NonNull
  public final LinearLayoutCompat rowUserAgreement;

  @NonNull
  public final AppCompatTextView tvCopyright;

  @NonNull
  public final AppCompatTextView tvTitle;

  @NonNull
  public final AppCompatTextView tvVersion;

  /**
   * Stores the given references as they are; the thirteen views are checked non-null only when the
   * binding is built through inflate.
   */
  public FragmentAboutBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull AppCompatButton btnEdit,
      @NonNull AppCompatEditText etConfig, @NonNull AppCompatImageView ivIcon,
      @NonNull LinearLayoutCompat layoutTestMode, @NonNull View line, @NonNull View line2,
      @NonNull LinearLayoutCompat rowPrivacy, @NonNull LinearLayoutCompat rowUserAgreement,
      @NonNull AppCompatTextView tvCopyright, @NonNull AppCompatTextView tvTitle,
      @NonNull AppCompatTextView tvVersion) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.btnEdit = btnEdit;
    this.etConfig = etConfig;
    this.ivIcon = ivIcon;
    this.layoutTestMode = layoutTestMode;
    this.line = line;
    this.line2 = line2;
    this.rowPrivacy = rowPrivacy;
    this.rowUserAgreement = rowUserAgreement;
    this.tvCopyright = tvCopyright;
    this.tvTitle = tvTitle;
    this.tvVersion = tvVersion;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentAboutBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Inflates with attachToRoot false; parent is used for the root's layout params, and
    // attachment is left to the addView below.
    View rootView = inflater.inflate(R.layout.fragment_about, parent, false);
    // When attachToParent is true, parent must be non-null, or addView throws before any lookup
    // runs.
    if (attachToParent) {
      parent.addView(rootView);
    }
    // Each lookup records its id so that a missing view can be reported by name.
    int id;
    // Twelve lookups run top to bottom, and the first that returns null ends the block. A layout
    // lacking both etConfig and tvVersion therefore reports etConfig.
    missingId: {
      id = R.id.btnBack;
      AppCompatImageButton btnBack = rootView.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.btnEdit;
      AppCompatButton btnEdit = rootView.findViewById(id);
      if (btnEdit == null) {
        break missingId;
      }

      id = R.id.etConfig;
      AppCompatEditText etConfig = rootView.findViewById(id);
      if (etConfig == null) {
        break missingId;
      }

      id = R.id.ivIcon;
      AppCompatImageView ivIcon = rootView.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.layoutTestMode;
      LinearLayoutCompat layoutTestMode = rootView.findViewById(id);
      if (layoutTestMode == null) {
        break missingId;
      }

      id = R.id.line;
      View line = rootView.findViewById(id);
      if (line == null) {
        break missingId;
      }

      id = R.id.line2;
      View line2 = rootView.findViewById(id);
      if (line2 == null) {
        break missingId;
      }

      id = R.id.rowPrivacy;
      LinearLayoutCompat rowPrivacy = rootView.findViewById(id);
      if (rowPrivacy == null) {
        break missingId;
      }

      id = R.id.rowUserAgreement;
      LinearLayoutCompat rowUserAgreement = rootView.findViewById(id);
      if (rowUserAgreement == null) {
        break missingId;
      }

      id = R.id.tvCopyright;
      AppCompatTextView tvCopyright = rootView.findViewById(id);
      if (tvCopyright == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = rootView.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      id = R.id.tvVersion;
      AppCompatTextView tvVersion = rootView.findViewById(id);
      if (tvVersion == null) {
        break missingId;
      }

      // The cast happens after every lookup succeeds; a root of another type throws
      // ClassCastException instead of the missing-view error.
      return new FragmentAboutBinding((ConstraintLayout) rootView, btnBack, btnEdit, etConfig,
          ivIcon, layoutTestMode, line, line2, rowPrivacy, rowUserAgreement, tvCopyright, tvTitle,
          tvVersion);
    }
    // Reached only through a break, so id is the first missing view's id; getResourceName gives
    // its package:type/entry name for the message.
    String missingId = rootView.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
