package analytics;

public final class EventNames {

    /**
     * Every event key below begins with PREFIX; AD_SPACE alone does not.
     */
    public static final String PREFIX = "/RAINBOW/";

    /**
     * These keys are non-final and can be reassigned at runtime.
     */
    public static String FEATURE_PV_KEY = "/RAINBOW/FEATURE_PV";

    public static String AD_SHOULD_SHOW_KEY = "/RAINBOW/AD_SHOULD_SHOW";

    public static String AD_SHOWN_KEY = "/RAINBOW/AD_SHOWN";

    public static String AD_LOAD_FAIL_KEY = "/RAINBOW/AD_LOAD_FAIL";

    public static String AD_CLICK_KEY = "/RAINBOW/AD_CLICK";

    public static String AD_CLOSE_KEY = "/RAINBOW/AD_CLOSE";

    public static String AD_SPACE = "adspace";

    static public final EventNames INSTANCE = null;

}
