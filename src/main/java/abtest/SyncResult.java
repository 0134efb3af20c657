/*
 * Result of a sync-experiments request. setResult fills the inherited response fields and the
 * elapsed time since creation, and it bumps a counter shared by every instance.
 */
package abtest;

import java.util.ArrayList;

/**
 * 上报实验状态结果类
 */
public class SyncResult extends CacheResult {

  /**
   * 属性：上报实验状态结果数量
   */
  public static int resultCount = 0;

  /**
   * SyncExpResult 集合
   */
  public ArrayList<SyncResultData> expResults;

  /**
   * Construction method
   */
  public SyncResult(String pUrl, int requestId) {
    super(pUrl, requestId);
  }

  @Override
  public int getResultCount() {
    return resultCount;
  }

  public SyncResult setResult(int pHttpResponseCode, int pResultCode, String pErrorMessage,
                               ArrayList<SyncResultData> pExps) {

    // A null list becomes an empty one, so expResults is non-null after setResult.
    if (pExps == null) {
      expResults = new ArrayList<>();
    } else {
      expResults = pExps;
    }

    // resultCount is static, so getResultCount returns the total over all SyncResult objects, not
    // a per-object count.
    ++resultCount;
    httpResponseCode = pHttpResponseCode;
    resultCode = pResultCode;
    errorMessage = pErrorMessage;
    costMillis = System.currentTimeMillis() - createTime;
    return this;
  }

  @Override
  public String toString() {
    return "SyncResult{" + "httpResponseCode=" + httpResponseCode + ", resultCode=" +
            resultCode + ", errorMessage='" + errorMessage + '\'' + ", exps=" + expResults + '}';
  }

  @Override
  public String getKind() {
    return "sync_exp";
  }
}
