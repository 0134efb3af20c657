package app.lag.stack;

import com.elrerel.common.performance.loopermonitor.LooperTracker;

/**
 * 卡顿监控回调接口
 */
public interface LooperCallback {

    /**
     * 获取方法类型
     * 确定堆栈跟踪中特定方法的类型
     *
     * @param stackTraceElement 堆栈跟踪元素，代表方法调用
     * @return 方法类型
     */
    public LooperTracker.METHOD_TYPE getMethodType(StackTraceElement stackTraceElement);

    /**
     * 开始执行回调
     *
     * @param threadId 线程ID
     */
    public void onStart(long threadId);

    /**
     * 暂停执行回调
     *
     * @param depth 方法调用深度
     */
    public void onPause(int depth);

    /**
     * 执行结束回调
     *
     * @param threadId 线程ID
     */
    public void onEnd(long threadId);

    /**
     * 检测到卡顿事件回调
     *
     * @param startTime 卡顿开始的时间
     * @param lagType 卡顿类型
     * @param stackTraceElements 卡顿发生时的堆栈跟踪
     * @param lagTime 卡顿持续的时间长度
     */
    public void onLag(
        long startTime,
        LooperTracker.LAG_TYPE lagType,
        StackTraceElement[] stackTraceElements,
        double lagTime
    );
}
