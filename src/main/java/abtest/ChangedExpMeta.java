/*
 * Pairs an experiment record with an integer change code. The handlers in this package build it
 * with 3 for a state advance and 2 for a reset.
 */
package abtest;

/**
 * 实验变化信息类，记录实验内容/状态/加入时间等变化信息
 */
public class ChangedExpMeta {

  /**
   * 属性: 实验实体类
   */
  public ExpMeta expMeta;

  /**
   * 属性: 实验变化类型
   */
  public int changeType;

  /**
   * 构造方法
   */
  public ChangedExpMeta(ExpMeta refExpMeta, int changedType) {
    expMeta = refExpMeta;
    changeType = changedType;
  }

  @Override
  public String toString() {
    return "ChangedExpMeta{" +
            "expMeta=" + expMeta +
            ", changeType=" + changeType +
            '}';
  }


}
