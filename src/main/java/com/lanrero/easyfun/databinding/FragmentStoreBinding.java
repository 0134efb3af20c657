/*
 * Binds the views of the fragment_store layout to typed fields: an app bar, several containers, a
 * pager with an indicator, image icons, a SwipeRefreshLayout, a RecyclerView and a stub for a
 * no-network view. The three-argument inflate inflates the layout, optionally attaches it, then
 * looks up fifteen children by ID before calling the constructor; the one-argument form delegates
 * to it with no parent. The first child not found stops the process with a NullPointerException
 * carrying its resource name, so a binding exists only when every reference is non-null. getRoot
 * returns the outer CoordinatorLayout.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewStub;
import android.widget.FrameLayout;
import android.widget.RelativeLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.coordinatorlayout.widget.CoordinatorLayout;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout;
import androidx.viewbinding.ViewBinding;
import androidx.viewpager2.widget.ViewPager2;

import com.lanrero.easyfun.R;
import com.google.android.material.appbar.AppBarLayout;

import ru.tinkoff.scrollingpagerindicator.ScrollingPagerIndicator;

public final class FragmentStoreBinding implements ViewBinding {
  @NonNull
  public final CoordinatorLayout rootView;

  @NonNull
  public final AppBarLayout appbarLayout;

  @NonNull
  public final FrameLayout bannerContainer;

  @NonNull
  public final AppCompatImageView btnAddFavorite;

  @NonNull
  public final AppCompatImageView btnAddShortcut;

  @NonNull
  public final AppCompatImageView btnExpand;

  @NonNull
  public final AppCompatImageView btnShare;

  @NonNull
  public final ScrollingPagerIndicator indicator;

  @NonNull
  public final AppCompatImageView ivMe;

  @NonNull
  public final RelativeLayout layoutFunctions;

  @NonNull
  public final RecyclerView recyclerView;

  /**
   * Holds the ViewStub as it was found at inflation. Once inflate() is called on it, the stub
   * replaces itself in the tree with its layout, so this field then refers to a view that is no
   * longer attached.
   */
  @NonNull
  public final ViewStub stubNoNetwork;

  @NonNull
  public final SwipeRefreshLayout swipeRefresh;

  @NonNull
  public final FrameLayout topBar;

  @NonNull
  public final ConstraintLayout topContainer;

  @NonNull
  public final ViewPager2 viewPager;

  public FragmentStoreBinding(@NonNull CoordinatorLayout rootView,
      @NonNull AppBarLayout appbarLayout, @NonNull FrameLayout bannerContainer,
      @NonNull AppCompatImageView btnAddFavorite, @NonNull AppCompatImageView btnAddShortcut,
      @NonNull AppCompatImageView btnExpand, @NonNull AppCompatImageView btnShare,
      @NonNull ScrollingPagerIndicator indicator, @NonNull AppCompatImageView ivMe,
      @NonNull RelativeLayout layoutFunctions, @NonNull RecyclerView recyclerView,
      @NonNull ViewStub stubNoNetwork, @NonNull SwipeRefreshLayout swipeRefresh,
      @NonNull FrameLayout topBar, @NonNull ConstraintLayout topContainer,
      @NonNull ViewPager2 viewPager) {
    this.rootView = rootView;
    this.appbarLayout = appbarLayout;
    this.bannerContainer = bannerContainer;
    this.btnAddFavorite = btnAddFavorite;
    this.btnAddShortcut = btnAddShortcut;
    this.btnExpand = btnExpand;
    this.btnShare = btnShare;
    this.indicator = indicator;
    this.ivMe = ivMe;
    this.layoutFunctions = layoutFunctions;
    this.recyclerView = recyclerView;
    this.stubNoNetwork = stubNoNetwork;
    this.swipeRefresh = swipeRefresh;
    this.topBar = topBar;
    this.topContainer = topContainer;
    this.viewPager = viewPager;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater) {
    // Delegates with no parent, so the returned view is detached and its root layout_* attributes
    // get no parent LayoutParams.
    return inflate(inflater, null, false);
  }

  @NonNull
  public static FragmentStoreBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // attachToParent is never passed to the inflater; the parent only shapes LayoutParams. The
    // addView below does the attaching, so parent must be non-null when the flag is true.
    View root = inflater.inflate(R.layout.fragment_store, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // Each required child is looked up in turn; the first missing one is reported by its ID.
    int id;
    missingId: {
      // Lookups follow alphabetical ID order, so when several views are missing, the earliest in
      // that order is the one reported, for example appbarLayout ahead of viewPager.
      id = R.id.appbarLayout;
      // findViewById searches every descendant of root, so views nested inside the app bar or
      // other containers are still found. If two views share an ID, the first one in traversal
      // order wins.
      AppBarLayout appbarLayout = (AppBarLayout) root.findViewById(id);
      if (appbarLayout == null) {
        break missingId;
      }

      id = R.id.bannerContainer;
      FrameLayout bannerContainer = (FrameLayout) root.findViewById(id);
      if (bannerContainer == null) {
        break missingId;
      }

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

      id = R.id.btnExpand;
      AppCompatImageView btnExpand = (AppCompatImageView) root.findViewById(id);
      if (btnExpand == null) {
        break missingId;
      }

      id = R.id.btnShare;
      AppCompatImageView btnShare = (AppCompatImageView) root.findViewById(id);
      if (btnShare == null) {
        break missingId;
      }

      id = R.id.indicator;
      ScrollingPagerIndicator indicator = (ScrollingPagerIndicator) root.findViewById(id);
      if (indicator == null) {
        break missingId;
      }

      id = R.id.ivMe;
      AppCompatImageView ivMe = (AppCompatImageView) root.findViewById(id);
      if (ivMe == null) {
        break missingId;
      }

      id = R.id.layoutFunctions;
      RelativeLayout layoutFunctions = (RelativeLayout) root.findViewById(id);
      if (layoutFunctions == null) {
        break missingId;
      }

      id = R.id.recyclerView;
      RecyclerView recyclerView = (RecyclerView) root.findViewById(id);
      if (recyclerView == null) {
        break missingId;
      }

      id = R.id.stubNoNetwork;
      // In a freshly inflated layout the stub has not yet replaced itself, so it can still be
      // found by its own ID.
      ViewStub stubNoNetwork = (ViewStub) root.findViewById(id);
      if (stubNoNetwork == null) {
        break missingId;
      }

      id = R.id.swipeRefresh;
      SwipeRefreshLayout swipeRefresh = (SwipeRefreshLayout) root.findViewById(id);
      if (swipeRefresh == null) {
        break missingId;
      }

      id = R.id.topBar;
      FrameLayout topBar = (FrameLayout) root.findViewById(id);
      if (topBar == null) {
        break missingId;
      }

      id = R.id.topContainer;
      ConstraintLayout topContainer = (ConstraintLayout) root.findViewById(id);
      if (topContainer == null) {
        break missingId;
      }

      id = R.id.viewPager;
      ViewPager2 viewPager = (ViewPager2) root.findViewById(id);
      if (viewPager == null) {
        break missingId;
      }

      // root is cast to CoordinatorLayout, so the layout's outermost element must be one, or a
      // ClassCastException is thrown instead.
      return new FragmentStoreBinding((CoordinatorLayout) root, appbarLayout, bannerContainer,
          btnAddFavorite, btnAddShortcut, btnExpand, btnShare, indicator, ivMe, layoutFunctions,
          recyclerView, stubNoNetwork, swipeRefresh, topBar, topContainer, viewPager);
    }
    // id still holds the lookup that failed. getResourceName turns that integer into a
    // package:type/entry string for the message.
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
