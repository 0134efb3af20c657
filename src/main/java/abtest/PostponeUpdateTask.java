/*
 * Runs after a postponed delay and decides whether to ask ABTestService to update the config. It
 * records the outcome and timings either way.
 */
package abtest;

import android.content.Context;
import android.content.Intent;

import com.fenreto.s.ABTestService;

import d.g.compat.dispatch.DispatchManager;
import d.g.compat.dispatch.DispatchManager.DispatchTask;

import java.util.concurrent.TimeUnit;

/**
 * 延迟发起配置更新任务类
 */
public class PostponeUpdateTask implements Runnable {

  public final AbTestProcessor holder;

  public final long mPostponeStartTime;

  public final long mUpdateInterval;

  public PostponeUpdateTask(AbTestProcessor holder1, long pStartTime, long pUpdateInterval) {
    this.holder = holder1;
    mPostponeStartTime = pStartTime;
    mUpdateInterval = pUpdateInterval;
  }

  @Override
  public void run() {

    // A missing key reads as 0, which makes the time since the last success huge, so a late run
    // then still updates.
    long lastUpdateSuccessTime = AbTestSettings.getInstance()
            .getLongSetting("last_update_timestamp", 0);
    long costMillis = System.currentTimeMillis() - mPostponeStartTime;
    long midMillis = System.currentTimeMillis() - lastUpdateSuccessTime;
    boolean doUpdate = true;
    String result;
    // A run is late after more than three intervals, and is skipped only if the last success was
    // under two hours ago. Example: interval 10 min, started 40 min ago, last success 1 h ago
    // gives postpone_timeout_continuously and no update.
    if (costMillis > mUpdateInterval * 3) {
      if (System.currentTimeMillis() - lastUpdateSuccessTime <
              TimeUnit.HOURS.toMillis(2)) {

        result = "postpone_timeout_continuously";
        doUpdate = false;
      } else {
        result = "postpone_timeout";
      }
    } else {
      result = "postpone_in_time";
    }

    if (doUpdate) {
      Context context = holder.context;
      Intent serviceIntent = new Intent(context, ABTestService.class);
      serviceIntent.setAction("abtest.action.update_config_after_postpone");
      serviceIntent.setPackage(context.getPackageName());
      // Dispatch failures are logged, and the result is still recorded below.
      try {
        DispatchManager dispatchManager = DispatchManager.instance;
        dispatchManager.runTask(new DispatchTask(dispatchManager, context,
                ABTestService.class, serviceIntent));
      } catch (IllegalStateException | SecurityException e) {
        AbLog.logException(e);
      }
    }

    AbTestRecorder.recordConfigUpdate(result, costMillis, mUpdateInterval,
            midMillis);
  }
}
