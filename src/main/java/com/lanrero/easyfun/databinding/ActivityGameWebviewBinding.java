/*
 * Inflates activity_game_webview and gathers four required children, an image view, a FrameLayout,
 * a WKBaseMaterialViewCompat and a WebView, into final fields beside the root. Lookups run in a
 * fixed order, and the first view not found ends construction with a NullPointerException naming
 * its resource ID. The one-argument inflate builds a tree that is not attached to any parent.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.appcompat.widget.AppCompatImageView;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;
import com.dorvitec.business.func.fluyt.WKBaseMaterialViewCompat;

public final class ActivityGameWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final AppCompatImageView ivLoading;

  @NonNull
  public final FrameLayout loading;

  @NonNull
  public final WKBaseMaterialViewCompat materialView;

  @NonNull
  public final WebView webView;

  /**
   * The argument named ivIcon is what the ivLoading field holds, and inflate passes in the view
   * found under R.id.ivLoading.
   */
  public ActivityGameWebviewBinding(@NonNull ConstraintLayout rootView,
      @NonNull AppCompatImageView ivIcon, @NonNull FrameLayout loading,
      @NonNull WKBaseMaterialViewCompat materialView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.ivLoading = ivIcon;
    this.loading = loading;
    this.materialView = materialView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityGameWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityGameWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // Attaching is left to the check below rather than the inflater. A true attachToParent with a
    // null parent fails at addView with a NullPointerException.
    View root = inflater.inflate(R.layout.activity_game_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // Only the first missing view is reported. If both loading and webView are absent, the block
    // exits at loading, so the message names loading and webView is never looked up.
    missingId: {
      id = R.id.ivLoading;
      AppCompatImageView ivIcon = root.findViewById(id);
      if (ivIcon == null) {
        break missingId;
      }

      id = R.id.loading;
      FrameLayout loading = root.findViewById(id);
      if (loading == null) {
        break missingId;
      }

      id = R.id.materialView;
      WKBaseMaterialViewCompat materialView = root.findViewById(id);
      if (materialView == null) {
        break missingId;
      }

      id = R.id.webView;
      WebView webView = root.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast, not checked, so a layout whose top element is not a ConstraintLayout
      // fails here with ClassCastException.
      return new ActivityGameWebviewBinding((ConstraintLayout) root, ivIcon, loading,
          materialView, webView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
