/*
 * Opens the carrier activity that displays an ad. It uses the context stored in AdState and the
 * controller obtained from AdState.adListener. The launch time in milliseconds is registered with
 * the controller through putDetail and is also sent as the popup id extra, so both sides share one
 * value. The ad's state is sent as the ad id and decides which activity class opens.
 */
package ad.mediation;

import android.content.Context;
import android.content.Intent;

import ad.api.AdContainer;
import ad.api.AdManager;
import ad.api.CloseableAd;
import app.di.Strings;
import com.gardavio.android.armada.impl.ArmadaCarrierActivity;
import com.gardavio.android.armada.impl.ViceArmadaCarrierActivity;
import com.safedk.android.utils.Logger;

public final class DefaultActivityLauncher implements ActivityLauncher {
    @Override
    public void launch(CloseableAd ad, String layoutType) {
        Strings.decode("");
        long currentTime = System.currentTimeMillis();
        AdContainer listener = AdState.adListener;
        AdManager controller = listener != null ? listener.getAdController() : null;
        Context context = AdState.context;
        Context rcx = context == null ? null : context.getApplicationContext();
        // Without a controller or a context, nothing is launched and nothing is reported.
        if(controller != null && rcx != null) {
            controller.putDetail(currentTime, ad);
            int adId = ad.getState();
            Intent intent ;
            // An expired id opens the alternate activity, which also gets
            // FLAG_ACTIVITY_MULTIPLE_TASK.
            if(controller.isExpired(adId)) {
                intent = new Intent(rcx, ViceArmadaCarrierActivity.class);
                intent.addFlags(0x0800_0000);
            } else {
                intent = new Intent(rcx, ArmadaCarrierActivity.class);
            }

            // FLAG_ACTIVITY_NEW_TASK is needed because the start comes from the application
            // context rather than from an activity.
            intent.addFlags(0x1000_0000);
            intent.putExtra(ArmadaCarrierActivity.Companion.getExtraPopupId(), currentTime);
            intent.putExtra(ArmadaCarrierActivity.Companion.getExtraLayoutType(), layoutType);
            intent.putExtra(BaseAdActivity.adIdExtraKey, adId);

            // A failed start is only printed, so the caller never learns the ad was not shown.
            try {
                startActivitySafely(rcx, intent);
            } catch(Exception e) {
                e.printStackTrace();

            }

        }

    }

    // Logs the call before starting the activity; a null intent is ignored.
    public static void startActivitySafely(Context context, Intent intent) {
        Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
        if (intent == null) {
            return;
        }
        context.startActivity(intent);
    }
}
