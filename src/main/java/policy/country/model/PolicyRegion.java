package policy.country.model;

/**
 * 隐私政策区域标记接口
 */
public interface PolicyRegion {
}
