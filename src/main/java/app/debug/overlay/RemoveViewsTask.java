/*
 * Runnable that detaches an overlay's container and then its trigger view from the overlay's
 * window manager, skipping any view that is already null.
 */
package app.debug.overlay;

import android.view.View;
import android.view.ViewGroup;

public final class RemoveViewsTask implements Runnable {
  public final OverlayManager overlay;
	
  @Override
  public final void run() {
    OverlayManager overlay = this.overlay;
    ViewGroup container = overlay.container;
    if (container != null) {
      overlay.windowManager.removeView(container);
      // Clearing the field makes a second run skip this view instead of removing it again.
      this.overlay.container = null;
    }
    
    OverlayManager overlay2 = this.overlay;
    View triggerView = overlay2.triggerView;
	  if (triggerView != null) {
		  overlay2.windowManager.removeView(triggerView);
		  this.overlay.triggerView = null;
    }
  }
	
	public RemoveViewsTask(OverlayManager overlay) {
    this.overlay = overlay;
  }
}
