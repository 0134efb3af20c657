/*
 * Holds int constants used as view IDs. PresentationActivity passes base_toolbar and
 * base_container to findViewById after setting its base layout, so those two values must equal the
 * IDs that layout gives its views, or the lookups return null. The values rise in the order the
 * names sort as text, and as compile-time constants they are inlined at each use, so a change
 * reaches a user class only after that class is recompiled.
 */
package app.webview;

/**
 * These are plain ints like ColorRes, so a color constant passed to findViewById still compiles;
 * the type system cannot tell the two tables apart.
 */
public final class IdRes {

    /**
     * Digits sort before the underscore, so action0 comes first, one below action_bar.
     */
    public static final int action0 = 2131296305;
    public static final int action_bar = 2131296306;
    public static final int action_bar_activity_content = 2131296307;
    public static final int action_bar_container = 2131296308;
    public static final int action_bar_root = 2131296309;
    public static final int action_bar_spinner = 2131296310;
    public static final int action_bar_subtitle = 2131296311;
    public static final int action_bar_title = 2131296312;
    public static final int action_container = 2131296313;
    public static final int action_context_bar = 2131296314;
    public static final int action_divider = 2131296315;
    public static final int action_image = 2131296316;
    public static final int action_menu_divider = 2131296317;
    public static final int action_menu_presenter = 2131296318;
    public static final int action_mode_bar = 2131296319;
    public static final int action_mode_bar_stub = 2131296320;
    public static final int action_mode_close_button = 2131296321;
    /**
     * Values are not contiguous: action_mode_close_button is 2131296321 and action_text is
     * 2131296326.
     */
    public static final int action_text = 2131296326;
    public static final int actions = 2131296329;
    public static final int activity_chooser_view_content = 2131296330;
    public static final int add = 2131296336;
    public static final int alertTitle = 2131296341;
    public static final int always = 2131296344;
    /**
     * base_container is assigned to a FrameLayout and base_toolbar to an androidx Toolbar; because
     * findViewById returns a generic type, a view of another class here fails with
     * ClassCastException at the assignment.
     */
    public static final int base_container = 2131296365;
    public static final int base_toolbar = 2131296366;
    public static final int beginning = 2131296369;
    public static final int bottom = 2131296371;
    public static final int buttonPanel = 2131296392;
    public static final int cancel_action = 2131296394;
    public static final int checkbox = 2131296410;
    public static final int chronometer = 2131296417;
    public static final int collapseActionView = 2131296423;
    public static final int contentPanel = 2131296438;
    public static final int custom = 2131296446;
    public static final int customPanel = 2131296447;
    public static final int decor_content_parent = 2131296455;
    public static final int default_activity_button = 2131296456;
    public static final int disableHome = 2131296471;
    public static final int edit_query = 2131296487;
    public static final int end = 2131296488;
    public static final int end_padder = 2131296489;
    public static final int expand_activities_button = 2131296500;
    public static final int expanded_menu = 2131296501;
    public static final int home = 2131296534;
    public static final int homeAsUp = 2131296535;
    /**
     * icon and icon_group are consecutive, 2131296538 and 2131296539; a name that extends another
     * always sorts, and is numbered, after it.
     */
    public static final int icon = 2131296538;
    public static final int icon_group = 2131296539;
    public static final int ifRoom = 2131296541;
    public static final int image = 2131296544;
    public static final int info = 2131296558;
    public static final int layout = 2131296592;
    public static final int line1 = 2131296599;
    public static final int line3 = 2131296601;
    /**
     * Uppercase letters sort before the underscore, so listMode at 2131296603 precedes list_item
     * at 2131296605.
     */
    public static final int listMode = 2131296603;
    public static final int list_item = 2131296605;
    public static final int media_actions = 2131296611;
    public static final int middle = 2131296614;
    public static final int multiply = 2131296647;
    public static final int never = 2131296665;
    public static final int none = 2131296668;
    public static final int normal = 2131296669;
    public static final int notification_background = 2131296670;
    public static final int notification_main_column = 2131296671;
    public static final int notification_main_column_container = 2131296672;
    public static final int parentPanel = 2131296686;
    public static final int progress_circular = 2131296704;
    public static final int progress_horizontal = 2131296705;
    public static final int radio = 2131296706;
    public static final int reload_web_btn = 2131296716;
    public static final int right_icon = 2131296723;
    public static final int right_side = 2131296724;
    public static final int screen = 2131296735;
    public static final int scrollIndicatorDown = 2131296737;
    public static final int scrollIndicatorUp = 2131296738;
    public static final int scrollView = 2131296739;
    public static final int search_badge = 2131296741;
    public static final int search_bar = 2131296742;
    public static final int search_button = 2131296743;
    public static final int search_close_btn = 2131296744;
    public static final int search_edit_frame = 2131296745;
    public static final int search_go_btn = 2131296746;
    public static final int search_mag_icon = 2131296747;
    public static final int search_plate = 2131296748;
    public static final int search_src_text = 2131296749;
    public static final int search_voice_btn = 2131296750;
    public static final int select_dialog_listview = 2131296751;
    public static final int shortcut = 2131296754;
    public static final int showCustom = 2131296755;
    public static final int showHome = 2131296756;
    public static final int showTitle = 2131296757;
    public static final int spacer = 2131296769;
    public static final int split_action_bar = 2131296771;
    public static final int src_atop = 2131296775;
    public static final int src_in = 2131296776;
    public static final int src_over = 2131296777;
    public static final int status_bar_latest_event_content = 2131296784;
    public static final int submenuarrow = 2131296790;
    public static final int submit_area = 2131296791;
    public static final int tabMode = 2131296796;
    /**
     * text and text2 are consecutive; textSpacerNoButtons follows at 2131296814, one value later
     * than the next free number, and after text2 since the digit 2 sorts before S.
     */
    public static final int text = 2131296811;
    public static final int text2 = 2131296812;
    public static final int textSpacerNoButtons = 2131296814;
    public static final int time = 2131296826;
    public static final int title = 2131296827;
    public static final int title_template = 2131296831;
    public static final int top = 2131296834;
    public static final int topPanel = 2131296837;
    public static final int up = 2131296863;
    public static final int useLogo = 2131296864;
    public static final int webview_title = 2131296873;
    public static final int withText = 2131296875;
    public static final int wrap_content = 2131296878;
}
