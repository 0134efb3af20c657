/*
 * Adapts a loaded Facebook AdView to the strip material type so it can be placed into a host
 * layout. attachTo adds the view at full width with wrapped height, and release returns the view
 * itself. getLooper stops auto refresh and then, on the main handler, detaches the view from its
 * parent and destroys it.
 */
package ads.facebook;

import android.view.View;
import android.view.ViewGroup;
import android.view.ViewParent;

import com.facebook.ads.AdView;
import com.gardavio.android.armada.impl.StripMaterialImpl;

public final class FacebookBannerView extends StripMaterialImpl {

	public final AdView adView;

	public FacebookBannerView(AdView adView) {
		super();
		this.adView = adView;
	}

	@Override public void getLooper() {
		// Auto refresh stops at once on the calling thread, while removal and destroy are posted
		// to the main handler because Android view changes must run on the UI thread.
		adView.disableAutoRefresh();
		getMainHandler().post(new Runnable() {
			@Override public void run() {
				ViewParent parent = adView.getParent();
				if (parent != null) {
					ViewGroup parentViewGroup = (ViewGroup) parent;
					parentViewGroup.removeView(adView);
				}
				try {
					adView.destroy();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
	}

	@Override public boolean attachTo(ViewGroup viewGroup) {
		adView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT));
		// addView throws when the view already has a parent, so the view must be detached before
		// it is attached again.
		viewGroup.addView(adView);
		return true;
	}

	@Override public void onStripShow() { }
	@Override public void onStripHide() { }

	@Override public View release() {
		return adView;
	}

	@Override public int getType() {
		return 12;
	}

	/**
	 * 30 minutes; getExtra gives 3 hours, which is 10,800,000 ms.
	 */
	@Override public long getTimeout() { return 30 * 60 * 1000; }
	@Override public long getExtra() { return 3 * 3600 * 1000; }
}
