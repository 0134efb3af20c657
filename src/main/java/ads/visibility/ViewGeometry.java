package ads.visibility;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.View;
import android.view.WindowManager;

import app.usage.tracker.AppLifecycleMonitor;

public class ViewGeometry {

    public int x, y, width, height;

    public ViewGeometry() {
    }

    /**
     * Position is in on-screen coordinates. Size is the view's laid-out width and height, not its
     * clipped visible part.
     */
    public static ViewGeometry fromView(View view) {
        int loc[] = new int[2];

        view.getLocationOnScreen(loc);

        ViewGeometry r = new ViewGeometry();
        r.x = loc[0];
        r.y = loc[1];
        r.width = view.getWidth();
        r.height = view.getHeight();

        return r;
    }

    /**
     * Compute the estimated area coverage of a view in the screen, expressed in
     * percent.
     *
     * @return percentage of the screen that is currently occupied by the view,
     * or -1 on error
     */
    public static int computeAreaPercent(View view) {
        Context applicationContext = AppLifecycleMonitor.application;
        if ((view == null) || (applicationContext == null)) {
            return -1;
        }
        try {
            // Obtain view's location on screen
            ViewGeometry location = ViewGeometry.fromView(view);

            WindowManager wm = (WindowManager) applicationContext.getSystemService(Context.WINDOW_SERVICE);

            DisplayMetrics metrics = new DisplayMetrics();
            wm.getDefaultDisplay().getMetrics(metrics);

            // Example: a 1080x300 view on a 1080x2400 display gives 324000 * 100 / 2592000 = 12.
            // Any exception during the lookup yields -1.
            return ((location.height * location.width) * 100) / (metrics.heightPixels * metrics.widthPixels);
        } catch (Exception e) {
        }
        return -1;
    }
}
