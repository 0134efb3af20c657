/*
 * Wraps a banner View as a strip material. attachTo moves the view into a given container, and
 * getLooper removes it from its parent on the main handler. UnityBanners.destroy runs when the
 * view detaches from the window or is removed through getLooper.
 */
package app.ad.unity;

import app.di.Strings;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.gardavio.android.armada.impl.StripMaterialImpl;
import com.unity3d.services.banners.UnityBanners;

import app.util.text.StringUtils;

public final class BannerHolder extends StripMaterialImpl {

  public final View view;

  public BannerHolder(View view) {
    super();
    Strings.check("");
    this.view = view;
    // The listener unregisters itself on the first detach, so it calls destroy at most once per
    // registration.
    view.addOnAttachStateChangeListener(new View.OnAttachStateChangeListener() {
      @Override
      public void onViewDetachedFromWindow(View v) {
        view.removeOnAttachStateChangeListener(this);
        UnityBanners.destroy();
      }

      @Override
      public void onViewAttachedToWindow(View v) {
      }
    });
  }

  @Override public View release() {
    return view;
  }

  @Override public int getType() {
    return 43;
  }

  @Override public void onStripShow() {
  }

  @Override public void onStripHide() {
  }

  @Override public void getLooper() {
    final ViewParent parent = view.getParent();
    if (parent != null && parent instanceof ViewGroup) {
      // Removal and destroy are posted to the main handler because view hierarchy changes must
      // happen on the UI thread.
      getMainHandler().post(new Runnable() {
        @Override public final void run() {
          ((ViewGroup) parent).removeView(view);
          UnityBanners.destroy();
        }
      });
    }
  }

  @Override public boolean attachTo(ViewGroup container) {
    Strings.check("");
    // 已有父布局，将本身摘出来移到container下
    final ViewParent parent = view.getParent();
    // Returns false only when the view has a parent that is not a ViewGroup; in every other case
    // the view ends up inside container.
    if (parent != null) {
      if (parent instanceof ViewGroup) {
        ((ViewGroup) parent).removeView(view);
        container.addView(view);
        return true;
      }
    } else {
      // 独立View，直接放入container
      container.addView(view);
      return true;
    }
    return false;
  }
}
