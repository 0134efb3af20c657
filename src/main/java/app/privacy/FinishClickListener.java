/*
 * Click handler that closes the PrivacyPersonalizedActivity it was built with by calling finish on
 * it, whatever view was clicked; the view argument is not read.
 */
package app.privacy;

import android.view.View;

import com.garsalia.components.info.PrivacyPersonalizedActivity;

public final class FinishClickListener implements View.OnClickListener {
    public final PrivacyPersonalizedActivity activity;

    public FinishClickListener(PrivacyPersonalizedActivity privacyPersonalizedActivity) {
        this.activity = privacyPersonalizedActivity;
    }

    @Override
    public final void onClick(View view) {
        this.activity.finish();
    }
}
