/*
 * Groups CountryList entries into fixed arrays of CountryInfo, each of which supplies a country
 * code, its MCC codes and a locale. There is a one-element array with the United States and a
 * 32-element array of European countries. Both arrays are static, so callers can read them without
 * the instance.
 */
package policy.region;

import com.garsalia.components.info.area.CountryList;

import policy.country.model.CountryInfo;

/**
 * 区域列表定义类
 * 集中管理不同区域的国家信息
 */
public final class RegionLists {
    /**
     * Singleton instance; it carries no state of its own.
     */
    public static final RegionLists INSTANCE = new RegionLists();

    /**
     * Kept as an array of one so that it has the same CountryInfo[] type as europeanCountries.
     */
    public static final CountryInfo[] unitedStatesOnly = {
            CountryList.United_States
    };

    /**
     * 欧洲国家列表
     */
    public static final CountryInfo[] europeanCountries = {
            CountryList.German,
            CountryList.Netherlands,
            CountryList.Belgium,
            CountryList.Luxembourg,
            CountryList.France,
            CountryList.Italy,
            CountryList.Denmark,
            CountryList.United_Kingdom,
            CountryList.Ireland,
            CountryList.Greece,
            CountryList.Spain,
            CountryList.Portugal,
            CountryList.Sweden,
            CountryList.Finland,
            CountryList.Austria,
            CountryList.Cyprus,
            CountryList.Estonia,
            CountryList.Latvia,
            CountryList.Lithuania,
            CountryList.Poland,
            CountryList.Czech_Republic,
            CountryList.Slovakia,
            CountryList.Slovenia,
            CountryList.Hungary,
            CountryList.Malta,
            CountryList.Romania,
            CountryList.Bulgaria,
            CountryList.Croatia,
            CountryList.Iceland,
            CountryList.Liechtenstein,
            CountryList.Norway,
            CountryList.Switzerland
    };
}
