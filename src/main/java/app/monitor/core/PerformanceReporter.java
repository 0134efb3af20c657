package app.monitor.core;

import java.util.List;
import java.util.Map;

/**
 * 性能数据上报接口
 */
public interface PerformanceReporter {

    /**
     * 报告性能数据
     *
     * @param logTag 日志标签，用于标识上报来源或类型
     * @param data 包含性能数据的映射表
     */
    public void report(String logTag, Map<?, ?> data);

    /**
     * 获取包名列表
     *
     * @return 包名列表
     */
    public List<String> getPackageList();

}
