/*
 * Binds the row_banner layout, a RelativeLayout root holding one ShapeableImageView. inflate
 * inflates the layout, attaches it to a parent only when asked, finds ivAlbum by ID and returns
 * the binding. If the image is missing, it throws a NullPointerException naming that ID instead.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;
import com.google.android.material.imageview.ShapeableImageView;

public final class RowBannerBinding implements ViewBinding {
  @NonNull
  public final RelativeLayout rootView;

  @NonNull
  public final ShapeableImageView ivAlbum;

  public RowBannerBinding(@NonNull RelativeLayout rootView, @NonNull ShapeableImageView ivAlbum) {
    this.rootView = rootView;
    this.ivAlbum = ivAlbum;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static RowBannerBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Passing the parent while attaching separately lets the row's layout_* attributes be read
    // against that parent without the inflater adding the row itself.
    View root = inflater.inflate(R.layout.row_banner, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    int id;
    missingId: {
      id = R.id.ivAlbum;
      ShapeableImageView ivAlbum = (ShapeableImageView) root.findViewById(id);
      if (ivAlbum == null) {
        break missingId;
      }

      // root must be a RelativeLayout for this cast to succeed.
      return new RowBannerBinding((RelativeLayout) root, ivAlbum);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
