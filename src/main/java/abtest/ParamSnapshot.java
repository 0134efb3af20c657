/*
 * Holds one parameter's value, consistent flag and state; the constructor's first argument is not
 * stored.
 */
package abtest;

public class ParamSnapshot {

  /**
   * 属性：实验参数value
   */
  public String value;

  /**
   * 属性：实验参数一致性
   */
  public boolean consistent;

  /**
   * 属性：实验参数状态
   */
  public int state;

  /**
   * 构造方法
   */
  public ParamSnapshot(String ignored, String itemValue, boolean itemConsistent,int itemState) {
    value = itemValue;
    consistent = itemConsistent;
    state = itemState;
  }
}
