/*
 * Holds the analytics event key strings shared across the app. All but one key are built at class
 * load by passing the shared prefix and a name to StringUtils.appendTwo; the privacy dialog key is
 * a bare literal. The keys group into foreground-push, deep-link, switches-config, activation,
 * material, Firebase, GAID and push show/click events.
 */
package app.analytics.session;

import app.util.text.StringUtils;

public final class EventKeys {
    /**
     * Each of these initializers reads prefix, which is declared at the bottom of the class; see
     * prefix for why that value is already set here.
     */
    public static String fpShowUrl = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "FP_SHOW_URL");
    public static String fpInterceptNoti = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "FP_INTERCEPT_NOTI");
    public static String fpOpenPlay = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "FP_OPEN_PLAY");
    public static String appExit = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "APP_EXIT");
    public static String dlOpenHandler = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "dl_open_handler");

    public static String dlOpenFailed = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "dl_open_failed");
    public static String dlOpenSuccess = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "dl_open_success");
    public static String enterSkipClickSkip = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "ENTER_SKIP_CLICK_SKIP");
    /**
     * Unlike its neighbours this key gets no prefix; GdprReporter builds its own path with the
     * same name under /GDPR_DATA/.
     */
    public static String privacyPolicyDialog="PRIVACY_POLICY_DIALOG";

    public static String sendDataState = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "SEND_DATA_STATE");
    public static String switchesConfigRequest = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "SWITCHES_CONFIG_REQUEST");
    public static String switchesConfigRequestSuccess = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "SWITCHES_CONFIG_REQUEST_SUCCESS");
    public static String switchesConfigRequestFail = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "SWITCHES_CONFIG_REQUEST_FAIL");

    public static String activateRequest = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "ACTIVATE_REQUEST");
    public static String activateFinish = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "ACTIVATE_FINISH");
    public static String activateTokenInvalid = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "ACTIVATE_TOKEN_INVALID");

    public static String materialRequestTime = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "material_request_time");
    public static String materialSplashTime = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "material_splash_time");
    public static String materialShowFailed = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "material_show_failed");

    public static String firebaseNotificationShowForeground = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "FIREBASE_NOTIFICATION_SHOW_FOREGROUND");
    public static String firebaseRefreshTokenCallback = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "FIREBASE_REFRESH_TOKEN_CALLBACK");
    public static String wkbaseInitialize = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "WKBASE_INITIALIZE");

    public static String gaidUploadPrecondition = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "GAID_UPLOAD_PRECONDITION");
    public static String gaidUploadRequest = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "GAID_UPLOAD_REQUEST");

    public static String opaPushShow = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "OPA_PUSH_SHOW");
    public static String opaPushClick = StringUtils.appendTwo(new StringBuilder(), EventKeys.prefix, "OPA_PUSH_CLICK");
    public static final EventKeys INSTANCE = null;
    /**
     * Declared last but set first: as a static final String with a constant initializer it is a
     * compile-time constant, so every EventKeys.prefix above reads "/B/". If it lost final or its
     * constant initializer, those qualified reads would see null during class initialization.
     */
    public static final String prefix = "/B/";
}
