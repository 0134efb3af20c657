/*
 * Inflates activity_main and holds its root ConstraintLayout together with a DrawerLayout, a
 * FragmentContainerView, a NavigationView and a MaterialToolbar. Each child is looked up by ID
 * beneath the root. Any one missing stops construction and reports that ID, so a returned binding
 * always has all four fields set.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentContainerView;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;
import com.google.android.material.appbar.MaterialToolbar;
import com.google.android.material.navigation.NavigationView;

public final class ActivityMainBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final DrawerLayout drawerLayout;

  @NonNull
  public final FragmentContainerView navHostFragment;

  @NonNull
  public final NavigationView navView;

  @NonNull
  public final MaterialToolbar toolbar;

  public ActivityMainBinding(@NonNull ConstraintLayout rootView,
      @NonNull DrawerLayout drawerLayout, @NonNull FragmentContainerView navHostFragment,
      @NonNull NavigationView navView, @NonNull MaterialToolbar toolbar) {
    this.rootView = rootView;
    this.drawerLayout = drawerLayout;
    this.navHostFragment = navHostFragment;
    this.navView = navView;
    this.toolbar = toolbar;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityMainBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // The false argument keeps the inflater from adding the root, while parent, when given, still
    // shapes the root's layout parameters. addView below does the attaching only when asked.
    View root = inflater.inflate(R.layout.activity_main, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // Each step records its ID in id before looking it up, so a break always leaves id pointing at
    // the view that was not found.
    missingId: {
      id = R.id.drawerLayout;
      DrawerLayout drawerLayout = root.findViewById(id);
      if (drawerLayout == null) {
        break missingId;
      }

      // The navHostFragment field comes from the resource ID nav_host_fragment. When that view is
      // missing, the message shows the resource name with the underscores, not the field name.
      id = R.id.nav_host_fragment;
      FragmentContainerView navHostFragment = root.findViewById(id);
      if (navHostFragment == null) {
        break missingId;
      }

      id = R.id.navView;
      NavigationView navView = root.findViewById(id);
      if (navView == null) {
        break missingId;
      }

      id = R.id.toolbar;
      MaterialToolbar toolbar = root.findViewById(id);
      if (toolbar == null) {
        break missingId;
      }

      // The constructor receives the four children in the order they were found. The root cast
      // throws ClassCastException if the layout's top element is some other type.
      return new ActivityMainBinding((ConstraintLayout) root, drawerLayout, navHostFragment,
          navView, toolbar);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
