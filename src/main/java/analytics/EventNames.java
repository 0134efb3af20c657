package analytics;

public final class EventNames {

    /**
     * Every event key below begins with PREFIX; AD_SPACE and AD_UNIT_ID do not.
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

    public static String AD_REQUEST_KEY = "/RAINBOW/AD_REQUEST";

    public static String AD_READY_KEY = "/RAINBOW/AD_READY";

    public static String AD_LOADED_KEY = "/RAINBOW/AD_LOADED";

    public static String AD_SPACE = "adspace";

    /** The unit or request id of an ad event, next to AD_SPACE. */
    public static String AD_UNIT_ID = "adunit";

    static public final EventNames INSTANCE = null;

}
