/*
 * Opens ExitActivity for a result once an ad reports it has been shown. The launch comes from the
 * held MainActivity with request code 2000, so the result returns to that activity. The
 * application instance serves as the Intent's context.
 */
package app.ui;

import android.content.Intent;

import androidx.fragment.app.FragmentActivity;

import com.lanrero.easyfun.App;
import com.lanrero.easyfun.view.ExitActivity;
import com.lanrero.easyfun.view.MainActivity;
import com.safedk.android.utils.Logger;

import ad.api.AdShowListener;

public final class ExitActivityLauncher implements AdShowListener {

    public final MainActivity activity;

    public ExitActivityLauncher(MainActivity mainActivity) {
        this.activity = mainActivity;
    }

    @Override
    public void onShown() {
        App app = App.Companion.getInstance();

        safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(this.activity, new Intent(app, ExitActivity.class), 2000);
    }
    /**
     * Logs the call through Logger and then starts the activity for a result. A null intent
     * returns right after logging, without starting anything.
     */
    public static void safedk_FragmentActivity_startActivityForResult_e56928f8b530a6072bef74f3c2961619(FragmentActivity fragmentActivity, Intent intent, int i) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroidx/fragment/app/FragmentActivity;->startActivityForResult(Landroid/content/Intent;I)V");
        if (intent == null) {
            return;
        }
        fragmentActivity.startActivityForResult(intent, i);
    }
}
