/*
 * Contract for a view-backed ad that can report readiness, be shown and be recycled.
 */
package ad.mediation;

import android.view.View;

public interface AdContainer {
    View getView();

    boolean isReady();

    void show();

    void recycle();
}
