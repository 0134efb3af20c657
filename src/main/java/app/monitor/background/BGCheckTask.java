/*
 * Takes one sample of process statistics from its tracker, then asks the tracker's companion to
 * schedule a further check for each interval step, all tagged with the enter-background scene. The
 * sample is always taken before any scheduling call, and an empty step array leaves just the
 * sample.
 */
package app.monitor.background;

import com.elrerel.common.performance.backgroundmonitor.BGStatTracker;

/**
 * 后台检查任务
 * 采样进程统计信息并安排后续检查
 */
public final class BGCheckTask implements Runnable {
    /**
     * 后台统计跟踪器
     */
    public final BGStatTracker tracker;

    /**
     * 构造函数，使用对应的后台统计跟踪器创建任务
     *
     * @param tracker 后台统计跟踪器
     */
    public BGCheckTask(final BGStatTracker tracker) {
        // The same tracker instance is passed to every check that run schedules.
        this.tracker = tracker;
    }

    /**
     * 执行后台检查任务
     * 采样进程统计信息并安排后续检查
     */
    @Override
    public final void run() {
        // 采样进程统计信息
        tracker.sampleProcessStats();
        // 安排后续检查
        for (int i = 0, n = BGStatTracker.Companion.getIntervalSteps().length; i < n; i++) {
            // 使用预定义的检查间隔安排后续检查
            BGStatTracker.Companion.scheduleCheck(
                tracker, 
                BGStatTracker.Companion.getIntervalSteps()[i], 
                BGStatTracker.CheckScene.ENTER_BACKGROUND
            );
        }
    }
}
