package policy.settings;

/**
 * 隐私政策标签接口
 */
public interface PolicyTag {}
