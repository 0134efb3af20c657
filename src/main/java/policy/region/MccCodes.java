/*
 * Static arrays of mobile country code strings. Each array groups the three-digit codes that
 * belong to one entry and is named after the codes it holds. Because the codes are strings,
 * callers must compare them as text.
 */
package policy.region;

/**
 * MCC代码配置类
 * 定义各国/地区的移动国家代码(MCC)
 */
public final class MccCodes {
    /**
     * Seven consecutive codes, 310 through 316, share this one array.
     */
    public static final String[] mcc310To316 = new String[]{"310", "311", "312", "313", "314", "315", "316"};
    /**
     * A lookup must match text such as "262" against these entries, not integer values.
     */
    public static final String[] mcc262 = new String[]{"262"};
    public static final String[] mcc204 = new String[]{"204"};
    public static final String[] mcc206 = new String[]{"206"};
    public static final String[] mcc270 = new String[]{"270"};
    public static final String[] mcc208 = new String[]{"208"};
    public static final String[] mcc222 = new String[]{"222"};
    public static final String[] mcc238 = new String[]{"238"};
    /**
     * Besides the 310 to 316 range, this pair is the only array with more than one code; every
     * other array holds exactly one code.
     */
    public static final String[] mcc234And235 = new String[]{"234", "235"};
    public static final String[] mcc272 = new String[]{"272"};
    public static final String[] mcc202 = new String[]{"202"};
    public static final String[] mcc214 = new String[]{"214"};
    public static final String[] mcc268 = new String[]{"268"};
    public static final String[] mcc240 = new String[]{"240"};
    public static final String[] mcc244 = new String[]{"244"};
    public static final String[] mcc232 = new String[]{"232"};
    public static final String[] mcc280 = new String[]{"280"};
    public static final String[] mcc248 = new String[]{"248"};
    public static final String[] mcc247 = new String[]{"247"};
    public static final String[] mcc246 = new String[]{"246"};
    public static final String[] mcc260 = new String[]{"260"};
    public static final String[] mcc230 = new String[]{"230"};
    public static final String[] mcc231 = new String[]{"231"};
    public static final String[] mcc293 = new String[]{"293"};
    public static final String[] mcc216 = new String[]{"216"};
    public static final String[] mcc278 = new String[]{"278"};
    public static final String[] mcc226 = new String[]{"226"};
    public static final String[] mcc284 = new String[]{"284"};
    public static final String[] mcc219 = new String[]{"219"};
    public static final String[] mcc274 = new String[]{"274"};
    public static final String[] mcc295 = new String[]{"295"};
    public static final String[] mcc242 = new String[]{"242"};
    public static final String[] mcc228 = new String[]{"228"};
}
