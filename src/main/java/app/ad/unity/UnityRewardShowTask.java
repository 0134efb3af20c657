/*
 * Rewarded ad object that launches a ready Unity placement from isValid. It first registers itself
 * in the manager's finishCallbacks. It then shows the ad on the resumed Activity if one is still
 * held, or else starts UntTriggerActivity in a new task with the placement id as an extra.
 * onFinished calls notifyClosed2 only for a completed view and calls notifyClosed in every case.
 */
package app.ad.unity;

import app.di.Strings;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.gardavio.android.armada.impl.unity.UnityAdsManager;
import com.gardavio.android.armada.impl.unity.UntTriggerActivity;
import com.safedk.android.utils.Logger;
import com.unity3d.ads.UnityAds;

import ad.mediation.AdState;
import ad.mediation.ValidatableAd;
import app.util.text.StringUtils;

import java.lang.ref.WeakReference;

public final class UnityRewardShowTask extends ValidatableAd implements UnityListener {

  @Override public int getType() {
    return 44;
  }

  @Override public void getLooper() {
  }

  @Override public boolean isValid() {
    final String unitId = placement;
    // 跳转的Activity
    final Context context = AdState.context;
    final WeakReference<Activity> resumedActivity = AdState.resumedActivity;
    final Activity activity = resumedActivity != null ? resumedActivity.get() : null;
    // Returns false without registering or launching when there is no app context or the placement
    // is not ready; a missing activity alone does not cause a failure.
    if (context == null || !UnityAds.isReady(unitId)) {
      return false;
    }
    // 等待code回调
    final UnityAdsManager manager = UnityAdsManager.Companion.getInstance();
    Strings.check("");
    if (placement != null) {
      manager.finishCallbacks.put(placement, this);
    }
    // 拉起广告
    if (activity != null) {
      UnityAds.show(activity, unitId);
    } else {
      final Intent intent = new Intent(context, UntTriggerActivity.class);
      // FLAG_ACTIVITY_NEW_TASK is needed because the context used here is not necessarily an
      // Activity.
      intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
      intent.putExtra(UntTriggerActivity.extraKey, unitId);
      startActivityWithLog(context, intent);
    }
    return true;
  }

  // Starts the activity and records the call in the SafeDK log
  public static void startActivityWithLog(Context context, Intent intent) {
    Logger.d("SafeDK-Special|SafeDK: Call> Landroid/content/Context;->startActivity(Landroid/content/Intent;)V");
    if (intent == null) {
      return;
    }
    context.startActivity(intent);
  }

  @Override public void onFinished(UnityAds.FinishState state) {
    Strings.check("");
    if (state == UnityAds.FinishState.COMPLETED) {
      // 1.展示统一回调
      this.notifyClosed2();
    }
    // 2.逻辑结束回调
    this.notifyClosed();
  }
}
