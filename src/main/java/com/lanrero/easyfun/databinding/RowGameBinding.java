/*
 * Gives typed access to the row_game layout: two text views, an album image, a RelativeLayout
 * container and three image icons. The three-argument inflate inflates the layout, optionally adds
 * it to a parent, looks up the seven children in alphabetical ID order and constructs the binding.
 * The first missing child ends in a NullPointerException with its resource name. Fields are final
 * and set once, and getRoot returns the LinearLayout root.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RowGameBinding implements ViewBinding {
  @NonNull
  public final LinearLayout rootView;

  @NonNull
  public final AppCompatImageView btnAddFavorite;

  @NonNull
  public final AppCompatImageView btnAddShortcut;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final ShapeableImageView ivAlbum;

  @NonNull
  public final RelativeLayout layoutFunctions;

  @NonNull
  public final AppCompatTextView tvGameDesc;

  @NonNull
  public final AppCompatTextView tvGameName;

  public RowGameBinding(@NonNull LinearLayout rootView,
      @NonNull AppCompatImageView btnAddFavorite, @NonNull AppCompatImageView btnAddShortcut,
      @NonNull AppCompatImageView btnShare, @NonNull ShapeableImageView ivAlbum,
      @NonNull RelativeLayout layoutFunctions, @NonNull AppCompatTextView tvGameDesc,
      @NonNull AppCompatTextView tvGameName) {
    this.rootView = rootView;
    this.btnAddFavorite = btnAddFavorite;
    this.btnAddShortcut = btnAddShortcut;
    this.btnShare = btnShare;
    this.ivAlbum = ivAlbum;
    this.layoutFunctions = layoutFunctions;
    this.tvGameDesc = tvGameDesc;
    this.tvGameName = tvGameName;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowGameBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with a null parent, so the row comes back detached and its root layout_*
    // attributes are not applied as LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowGameBinding inflate(@NonNull LayoutInflater inflater, @Nullable ViewGroup parent,
      boolean attachToParent) {
    // Attaching is never left to the inflater. A given parent only supplies LayoutParams, and
    // addView below attaches the row, which needs a non-null parent whenever attachToParent is
    // true.
    View root = inflater.inflate(R.layout.row_game, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // The order decides what is reported when several views are missing: with both btnShare and
      // tvGameName absent, id stops at R.id.btnShare.
      id = R.id.btnAddFavorite;
      AppCompatImageView btnAddFavorite = (AppCompatImageView) root.findViewById(id);
      if (btnAddFavorite == null) {
        break missingId;
      }

      id = R.id.btnAddShortcut;
      AppCompatImageView btnAddShortcut = (AppCompatImageView) root.findViewById(id);
      if (btnAddShortcut == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatImageView btnShare = (AppCompatImageView) root.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.ivAlbum;
      ShapeableImageView ivAlbum = (ShapeableImageView) root.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      id = R.id.layoutFunctions;
      RelativeLayout layoutFunctions = (RelativeLayout) root.findViewById(id);
      if (layoutFunctions == null) {
        break missingId;
      }

      id = R.id.tvGameDesc;
      AppCompatTextView tvGameDesc = (AppCompatTextView) root.findViewById(id);
      if (tvGameDesc == null) {
        break missingId;
      }

      id = R.id.tvGameName;
      AppCompatTextView tvGameName = (AppCompatTextView) root.findViewById(id);
      if (tvGameName == null) {
        break missingId;
      }

      // root is cast to LinearLayout, so the layout's outermost element must be one.
      return new RowGameBinding((LinearLayout) root, btnAddFavorite, btnAddShortcut, btnShare,
          ivAlbum, layoutFunctions, tvGameDesc, tvGameName);
    }
    // getResourceName turns the integer in id into its package:type/entry name for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
