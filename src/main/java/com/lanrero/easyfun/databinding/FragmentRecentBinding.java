/*
 * Gives typed access to the views of the fragment_recent layout, so fragment code reads fields
 * instead of searching the view tree. Both inflate methods end in the three-argument one. It
 * inflates the layout, optionally adds it to a parent, then finds the back button, list
 * background, recycler, top bar and title by ID and passes them with the root to the constructor.
 * A missing child aborts construction with a NullPointerException naming its resource. A built
 * instance never changes, and getRoot returns the outer ConstraintLayout.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageButton;
import androidx.appcompat.widget.AppCompatTextView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class FragmentRecentBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageButton btnBack;

  @NonNull
  public final ImageView ivListBg;

  @NonNull
  public final RecyclerView recyclerView;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final AppCompatTextView tvTitle;

  public FragmentRecentBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageButton btnBack, @NonNull ImageView ivListBg,
      @NonNull RecyclerView recyclerView, @NonNull FrameLayout topBar,
      @NonNull AppCompatTextView tvTitle) {
    this.rootView = rootView;
    this.btnBack = btnBack;
    this.ivListBg = ivListBg;
    this.recyclerView = recyclerView;
    this.topBar = topBar;
    this.tvTitle = tvTitle;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater) {
    // A null parent means the root's layout_* attributes get no LayoutParams from a parent, and
    // the view comes back detached.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentRecentBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The inflater is always told not to attach, so a given parent only supplies LayoutParams and
    // the next step attaches by hand. A caller passing true must also pass a non-null parent.
    View root = inflater.inflate(R.layout.fragment_recent, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      id = R.id.btnBack;
      AppCompatImageButton btnBack = (AppCompatImageButton) root.findViewById(id);
      if (btnBack == null) {
        break missingId;
      }

      id = R.id.ivListBg;
      ImageView ivListBg = (ImageView) root.findViewById(id);
      if (ivListBg == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = (FrameLayout) root.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.tvTitle;
      AppCompatTextView tvTitle = (AppCompatTextView) root.findViewById(id);
      if (tvTitle == null) {
        break missingId;
      }

      // Casting root requires the layout's outermost element to be a ConstraintLayout; otherwise
      // this throws ClassCastException.
      return new FragmentRecentBinding((ConstraintLayout) root, btnBack, ivListBg, recyclerView,
          topBar, tvTitle);
    }
    // Here id holds the lookup that failed, for example R.id.topBar when only the top bar is
    // absent, and its entry name goes into the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
