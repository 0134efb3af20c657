/*
 * Applies server sync replies to the shared experiment map, advancing or resetting each
 * experiment's state in place. It returns the experiments that changed, keyed by name.
 */
package abtest;

import java.util.ArrayList;
import java.util.HashMap;

/**
 * 上报实验状态结果处理类
 */
public class SyncResultHandler {

  /**
   * ExpMetas 成员变量
   */
  public final HashMap<String, ExpMeta> expMetas;

  /**
   * 构造方法
   */
  public SyncResultHandler(HashMap<String, ExpMeta> pExpMetas) {
    expMetas = pExpMetas;
  }

  public HashMap<String, ChangedExpMeta> handleSyncResults(ArrayList<SyncResultData> syncResultData) {
    HashMap<String, ChangedExpMeta> retVal = new HashMap<>();

    for (SyncResultData sData : syncResultData) {
      String expName = sData.expName;
      ExpMeta expMeta = expMetas.get(expName);
      if (expMeta == null) {
        AbLog.warn("SyncHandler", "onSyncExpResult: unexpected expName=[%s] returned, continue!!!",
                expName);
        continue;
      }
      // Only experiments in state 2 or 4 are touched; unknown names and any other state are logged
      // and skipped.
      if (expMeta.expState != 2 && expMeta.expState != 4) {
        AbLog.warn("SyncHandler",
                "onSyncExpResult: unexpected expState=[%s:%d], continue!!!", expName,
                expMeta.expState);
        continue;
      }

      switch (sData.resultStatus) {
        // Success moves state 2 to 3 and 4 to 5, with change code 3. Failure resets to 0 with code
        // 2. Any other status leaves the experiment unchanged and unreported.
        case 0:
          //状态为上报成功，则修改实验状态
          if (expMeta.expState == 2) {
            expMeta.expState = 3;
          } else {
            expMeta.expState = 5;
          }
          retVal.put(expName, new ChangedExpMeta(expMeta, 3));
          break;
        case 1:
          //状态为失败，则重置实验状态
          expMeta.expState = 0;
          retVal.put(expName, new ChangedExpMeta(expMeta, 2));
          break;
        default:
          break;
      }
    }
    return retVal;
  }
}
