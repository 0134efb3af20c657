/*
 * Inflates activity_webview and binds its root ConstraintLayout and one required WebView. The
 * two-argument form leaves the tree detached. The three-argument form can add it to a parent, and
 * it throws a NullPointerException naming the ID if the WebView is not found.
 */
package com.lanrero.easyfun.databinding;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.WebView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.R;

public final class ActivityWebviewBinding implements ViewBinding {
  @NonNull
  public final ConstraintLayout rootView;

  @NonNull
  public final WebView webView;

  public ActivityWebviewBinding(@NonNull ConstraintLayout rootView, @NonNull WebView webView) {
    this.rootView = rootView;
    this.webView = webView;
  }

  @Override
  @NonNull
  public View getRoot() {
    return rootView;
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater) {
    return inflate(inflater, null, false);
  }

  @NonNull
  public static ActivityWebviewBinding inflate(@NonNull LayoutInflater inflater,
      @Nullable ViewGroup parent, boolean attachToParent) {
    // With false here, the inflater never attaches the root. Attaching needs both attachToParent
    // true and a non-null parent, or addView throws.
    View root = inflater.inflate(R.layout.activity_webview, parent, false);
    if (attachToParent) {
      parent.addView(root);
    }
    // id holds the view being looked up and is reported if that view is missing
    int id;
    // There is a single lookup, so when the block breaks, id is always R.id.webView and the
    // message names that view.
    missingId: {
      id = R.id.webView;
      WebView webView = root.findViewById(id);
      if (webView == null) {
        break missingId;
      }

      // The root is cast without a check; a top element that is not a ConstraintLayout throws
      // ClassCastException.
      return new ActivityWebviewBinding((ConstraintLayout) root, webView);
    }
    String missingId = root.getResources().getResourceName(id);
    throw new NullPointerException("Missing required view with ID: ".concat(missingId));
  }
}
