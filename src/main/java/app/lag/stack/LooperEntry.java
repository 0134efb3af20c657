package app.lag.stack;

/**
 * 卡顿监控基类
 */
public abstract class LooperEntry {

    /**
     * 堆栈分类器
     */
    public LagSampler.StackClassifier monitorType;

    /**
     * 线程名称
     */
    public String threadName;

    /**
     * 构造函数
     * @param monitorType 堆栈分类器
     * @param threadName 线程名称
     */
    public LooperEntry(LagSampler.StackClassifier monitorType, String threadName) {

        // These fields are public and non-final, so they can be replaced after construction.
        this.monitorType = monitorType;
        this.threadName = threadName;

    }

}
