package policy.country.model;

/**
 * 国家信息模型接口
 */
public interface CountryInfo {
    /**
     * 获取国家的区域标识符
     * @return 表示国家或地区的唯一标识符字符串
     */
    String getCountryCode();
    
    /**
     * 获取与国家关联的MCC(移动国家代码)列表
     * @return 该国家使用的所有MCC数组
     */
    String[] getCountryMcc();

    /**
     * Locale string for this country, kept separate from the region identifier.
     */
    String getLocale();

}
