/*
 * Walks a preloader's request list in order and starts the first request that can work, has no SDK
 * version string and, when strict, is load-enabled. start2 begins at the head of the list; onShow
 * resumes after currentIndex using the strict flag and extras saved by start2, so start2 must run
 * before onShow. When start2 launches nothing, it clears the started flag and reports a failed
 * stage to the manager. When onShow launches nothing or has no app context, it calls scheduleLoad
 * instead. The price and bid callbacks do nothing here.
 */
package ad.armada.wrapper;

import app.di.Strings;
import android.content.Context;

import app.armada.storage.PolicyLogger;
import app.util.text.StringUtils;

import com.gardavio.android.armada.api.MtrRqTp;
import com.gardavio.android.armada.request.AbstractAdRequest;
import com.gardavio.android.armada.request.ListenerSetRunnable;
import com.gardavio.android.armada.sdk.ArmadaManager;
import com.gardavio.android.armada.sdk.SlotController;

import java.util.List;
import java.util.Map;

public final class WaterfallTask extends SequentialPreloader {

  public MtrRqTp requestType = MtrRqTp.RT;
  public boolean sequential;
  /**
   * Index of the request started most recently; -1 means none, which is how start2 detects that
   * its pass launched nothing.
   */
  public int currentIndex = -1;

  public Map<String, ?> extras;

  public WaterfallTask(RequestState owner, boolean strict, int headCount,
      SlotController manager, List<? extends AbstractAdRequest> items, int slot) {
    super(owner, false, strict, headCount, manager, items, slot, false);
    Strings.decodeLabels("", "", "");
  }

  @Override public void start2(Context context, boolean strict,
      MtrRqTp requestType, Map<String, ?> extras) {
    Strings.check("");
    // 按顺序请求第一个可用的广告
    Strings.check("");
    // While the started flag is set, a repeated call returns at once without starting another
    // request.
    if (getStarted()) {
      return;
    }
    //2.1 标记正在进行
    setStarted(true);
    setRunning(true);
    this.sequential = strict;
    this.requestType = requestType;
    // 2.2 配置请求上下文
    this.extras = extras;
    // 2.3 请求第一个可用的广告
    final int length = getItems().size();
    for (int index = 0; index < length; index++) {
      final AbstractAdRequest request = getItems().get(index);
      // 2.3.1 非可用广告跳过
      if (!request.getAdType().canWork()) {
        continue;
      }
      final String sdkVersion = request.getSdkVersion();
      if (sdkVersion != null) {
        if (ArmadaManager.debugLogging) {
          PolicyLogger.warnWithRecord(getOwner(), request.getRequestKey() +
              Strings.check("") +
              sdkVersion);
        }
        continue;
      }
      // 2.3.2 检查有效标志位
      if (strict && !request.getLoadEnabled()) {
        if (ArmadaManager.debugLogging) {
          PolicyLogger.warnWithRecord(getOwner(), request.getRequestKey() +
              Strings.check(""));
        }
        continue;
      }
      // 2.3.3 发起请求
      this.currentIndex = index;
      request.getHandler().post(new ListenerSetRunnable(request, this));
      request.executeRequest(context, requestType, strict, extras);
      break;
    }
    // 2.4 没有发起任何请求，回调失败
    if (this.currentIndex < 0) {
      setStarted(false);
      getManager().onStageFinished(this, false);
    }
  }

  @Override public void onPriceReady() {
    // 不需要报价加载流程
  }

  @Override public void onBidFinished() {
  }

  @Override public void onReady() {
    scheduleLoad();
  }

  @Override public void onShow() {
    final Context context = ArmadaManager.appContext;
    // Without an application context no request can be executed, so this falls back to
    // rescheduling.
    if (context == null) {
      scheduleLoad();
      return;
    }
    boolean founded = false;
    final int size = getItems().size();
    // Resumes just past the last started request; for example, currentIndex 1 in a list of four
    // tries indices 2 and 3 only.
    for (int index = currentIndex + 1; index < size; index++) {
      final AbstractAdRequest request = getItems().get(index);
      // 0.广告不可用跳过
      if (!request.getAdType().canWork()) {
        continue;
      }
      final String sdkVersion = request.getSdkVersion();
      if (sdkVersion != null) {
        if (ArmadaManager.debugLogging) {
          PolicyLogger.warnWithRecord(getOwner(), request.getRequestKey() +
              Strings.check("") +
              sdkVersion);
        }
        continue;
      }
      // 2. 检查有效标志位
      if (sequential && !request.getLoadEnabled()) {
        if (ArmadaManager.debugLogging) {
          PolicyLogger.warnWithRecord(getOwner(),
              request.getRequestKey() + Strings.check(""));
        }
        continue;
      }
      // 2.1 发起请求
      founded = true;
      this.currentIndex = index;
      request.getHandler().post(new ListenerSetRunnable(request, this));
      request.executeRequest(context, requestType, sequential, extras);
      break;
    }
    // 3.没有发起请求时重新调度
    if (!founded) {
      scheduleLoad();
    }
  }
}
