/*
 * Carries one experiment's name, attribute and request status for a sync report. joinTimestamp is
 * not set by the constructor and stays 0 until assigned.
 */
package abtest;

/**
 * 上报实验参数后，上报请求数据类
 */
public class SyncRequestData {

  /**
   * 属性：实验名
   */
  public String expName;

  /**
   * 属性：实验属性
   */
  public int expAttribute;

  /**
   * 属性：上报状态
   */
  public int requestStatus;

  /**
   * 属性：同步状态时间
   */
  public long joinTimestamp;

  /**
   * 构造方法
   */
  public SyncRequestData(String expName, int sExpAttribute, int requestStatus) {
    this.expName = expName;
    this.expAttribute = sExpAttribute;
    this.requestStatus = requestStatus;
  }

  @Override
  public String toString() {
    // Includes joinTimestamp, so logs show whether it was filled in.
    return "SyncRequestData{" +
            "expName='" + expName + '\'' +
            ", expAttribute=" + expAttribute +
            ", requestStatus=" + requestStatus +
            ", joinTimestamp=" + joinTimestamp +
            '}';
  }
}
