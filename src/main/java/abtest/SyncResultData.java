/*
 * Holds the server's per-experiment sync reply. SyncResultHandler treats resultStatus 0 as success
 * and 1 as failure.
 */
package abtest;

/**
 * 实验状态结果数据类
 */
public class SyncResultData {

  /**
   * 属性：实验名字
   */
  public String expName;

  /**
   * 属性：上报状态码
   */
  public int resultStatus;

  /**
   * 属性：错误信息
   */
  public String errorMessage;


  @Override
  public String toString() {
    return "SyncResultData{" +
        "expName='" + expName + '\'' +
        ", resultStatus=" + resultStatus +
        ", errorMessage='" + errorMessage + '\'' +
        '}';
  }
}
