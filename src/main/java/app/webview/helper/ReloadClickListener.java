/*
 * The activity's webView field is read on every click instead of being cached. A view that has
 * been set to null is skipped, and a replaced view is the one that gets reloaded.
 */
package app.webview.helper;

import android.view.View;

import com.dorvitec.webcomponent.defaultwebview.DefaultWebviewActivity;

/**
 * The toolbar's reload button of DefaultWebviewActivity: reloads the page shown, if the web view
 * still exists.
 */
public class ReloadClickListener implements View.OnClickListener {

    public final DefaultWebviewActivity activity;

    public ReloadClickListener(DefaultWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        if (activity.webView != null) {
            activity.webView.reload();
        }
    }
}
