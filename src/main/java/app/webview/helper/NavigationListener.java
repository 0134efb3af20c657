/*
 * Each click is passed to DefaultWebviewActivity.backPressFromActivity with the activity captured
 * at construction. The listener keeps no state besides that one reference.
 */
package app.webview.helper;

import android.view.View;

import com.dorvitec.webcomponent.defaultwebview.DefaultWebviewActivity;

/**
 * The toolbar's up button of DefaultWebviewActivity: goes back in the page history, or closes the
 * activity when there is none.
 */
public class NavigationListener implements View.OnClickListener {

    public final DefaultWebviewActivity activity;

    public NavigationListener(DefaultWebviewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View view) {
        DefaultWebviewActivity.backPressFromActivity(activity);
    }
}
