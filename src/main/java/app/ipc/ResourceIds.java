/*
 * Holds a flat table of named int identifiers that other code reads by field name; nothing here
 * runs beyond class loading, and no method reads or writes the values. Each field is a public
 * static final int set from a literal, so it is a compile-time constant. The compiler copies the
 * number into every class that uses it, so an edited value reaches callers only once they are
 * recompiled, and such reads do not cause this class to be initialized. The values rise with the
 * names in character order, not always in declaration order, so related names need not hold evenly
 * spaced numbers.
 */
package app.ipc;

/**
 * Declared final so it cannot be subclassed; with no methods or declared constructor, callers only
 * read its static fields, for example ResourceIds.title, or use them as switch case labels, which
 * constant expressions allow.
 */
public final class ResourceIds {

	/**
	 * The four uppercase names sort ahead of any lowercase name in character order, which is why
	 * they hold the smallest values in the class: BOTTOM_END is 2131296257 and BOTTOM_START
	 * follows at 2131296258.
	 */
	public static final int BOTTOM_END = 2131296257;
	public static final int BOTTOM_START = 2131296258;
	/**
	 * TOP_START is declared before TOP_END yet holds the larger value (2131296269 against
	 * 2131296268), because TOP_END comes first in character order; code must not assume
	 * declaration order matches numeric order. No field here uses 2131296259 through 2131296267,
	 * or 2131296270 and 2131296271.
	 */
	public static final int TOP_START = 2131296269;
	public static final int TOP_END = 2131296268;
	/**
	 * The thirty-two custom action ids, suffixes 0 through 31, fill the contiguous block
	 * 2131296273 to 2131296304, ordered by the suffix as text: _1 is 2131296274 and _10 is
	 * 2131296275. Adding an index to the _0 value picks the wrong entry, e.g. 2131296273 + 2 =
	 * 2131296275, which is _10, not _2, so index-based lookup needs an explicit array of these
	 * fields.
	 */
	public static final int accessibility_custom_action_0 = 2131296273;
	public static final int accessibility_custom_action_1 = 2131296274;
	public static final int accessibility_custom_action_10 = 2131296275;
	public static final int accessibility_custom_action_11 = 2131296276;
	public static final int accessibility_custom_action_12 = 2131296277;
	public static final int accessibility_custom_action_13 = 2131296278;
	public static final int accessibility_custom_action_14 = 2131296279;
	public static final int accessibility_custom_action_15 = 2131296280;
	public static final int accessibility_custom_action_16 = 2131296281;
	public static final int accessibility_custom_action_17 = 2131296282;
	public static final int accessibility_custom_action_18 = 2131296283;
	public static final int accessibility_custom_action_19 = 2131296284;
	public static final int accessibility_custom_action_20 = 2131296286;
	public static final int accessibility_custom_action_21 = 2131296287;
	public static final int accessibility_custom_action_22 = 2131296288;
	public static final int accessibility_custom_action_23 = 2131296289;
	public static final int accessibility_custom_action_24 = 2131296290;
	public static final int accessibility_custom_action_25 = 2131296291;
	public static final int accessibility_custom_action_26 = 2131296292;
	public static final int accessibility_custom_action_27 = 2131296293;
	public static final int accessibility_custom_action_28 = 2131296294;
	public static final int accessibility_custom_action_29 = 2131296295;
	/**
	 * _2 sits numerically between _19 (2131296284) and _20 (2131296286) at 2131296285, though it
	 * is declared after _29; the same pattern puts _3 at 2131296296 and _4 to _9 at 2131296299
	 * through 2131296304.
	 */
	public static final int accessibility_custom_action_2 = 2131296285;
	public static final int accessibility_custom_action_30 = 2131296297;
	public static final int accessibility_custom_action_31 = 2131296298;
	public static final int accessibility_custom_action_3 = 2131296296;
	public static final int accessibility_custom_action_4 = 2131296299;
	public static final int accessibility_custom_action_5 = 2131296300;
	public static final int accessibility_custom_action_6 = 2131296301;
	public static final int accessibility_custom_action_7 = 2131296302;
	public static final int accessibility_custom_action_8 = 2131296303;
	public static final int accessibility_custom_action_9 = 2131296304;
	/**
	 * Declared after the custom actions but valued just below them, 2131296272, because
	 * accessibility_action sorts before accessibility_custom.
	 */
	public static final int accessibility_action_clickable_span = 2131296272;
	/**
	 * From this line to the end, declarations follow name order and each value is larger than the
	 * one above it, starting at 2131296305, right after the last custom action value 2131296304.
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
	 * action_text jumps to 2131296326 from 2131296321 on the line above; no field in this class
	 * holds the four values in between.
	 */
	public static final int action_text = 2131296326;
	public static final int actions = 2131296329;
	public static final int activity_chooser_view_content = 2131296330;
	/**
	 * ad, ad_choice and add take 2131296331, 2131296332 and 2131296336 in that order, because the
	 * underscore sorts before a lowercase d.
	 */
	public static final int ad = 2131296331;
	public static final int ad_choice = 2131296332;
	public static final int add = 2131296336;
	public static final int adjust_height = 2131296338;
	public static final int adjust_width = 2131296339;
	public static final int album = 2131296340;
	public static final int alertTitle = 2131296341;
	public static final int always = 2131296344;
	public static final int appName = 2131296347;
	public static final int async = 2131296350;
	public static final int auto = 2131296351;
	public static final int automatic = 2131296355;
	public static final int av_launch_ad_container = 2131296356;
	public static final int banner = 2131296357;
	public static final int banner_frame = 2131296362;
	public static final int base_container = 2131296365;
	public static final int base_toolbar = 2131296366;
	public static final int beginning = 2131296369;
	public static final int blocking = 2131296370;
	public static final int bottom = 2131296371;
	public static final int bottomViewContainer = 2131296372;
	public static final int box_count = 2131296374;
	public static final int browser_actions_header_text = 2131296375;
	public static final int browser_actions_menu_item_icon = 2131296376;
	public static final int browser_actions_menu_item_text = 2131296377;
	public static final int browser_actions_menu_items = 2131296378;
	public static final int browser_actions_menu_view = 2131296379;
	/**
	 * btnAction (2131296380) precedes btn_launch_skip (2131296390) because an uppercase A sorts
	 * before the underscore; near-identical spellings are separate fields with separate values.
	 */
	public static final int btnAction = 2131296380;
	public static final int btn_launch_skip = 2131296390;
	public static final int button = 2131296391;
	public static final int buttonPanel = 2131296392;
	public static final int cancel_action = 2131296394;
	public static final int cancel_button = 2131296395;
	public static final int center = 2131296402;
	public static final int centerPlayContainer = 2131296403;
	/**
	 * check, checkbox and checked are three distinct ids (2131296408, 2131296410, 2131296411); a
	 * comparison against one of them matches neither of the others.
	 */
	public static final int check = 2131296408;
	public static final int checkbox = 2131296410;
	public static final int checked = 2131296411;
	public static final int chip = 2131296412;
	public static final int chip_group = 2131296416;
	public static final int chronometer = 2131296417;
	public static final int clear_text = 2131296418;
	public static final int close = 2131296421;
	public static final int close_volume = 2131296422;
	public static final int collapseActionView = 2131296423;
	public static final int com_facebook_body_frame = 2131296424;
	public static final int com_facebook_button_xout = 2131296425;
	public static final int com_facebook_device_auth_instructions = 2131296426;
	public static final int com_facebook_fragment_container = 2131296427;
	public static final int com_facebook_login_fragment_progress_bar = 2131296428;
	public static final int com_facebook_smart_instructions_0 = 2131296429;
	public static final int com_facebook_smart_instructions_or = 2131296430;
	public static final int com_facebook_tooltip_bubble_view_bottom_pointer = 2131296431;
	public static final int com_facebook_tooltip_bubble_view_text_body = 2131296432;
	public static final int com_facebook_tooltip_bubble_view_top_pointer = 2131296433;
	public static final int confirm_button = 2131296434;
	public static final int confirmation_code = 2131296435;
	public static final int container = 2131296436;
	public static final int content = 2131296437;
	public static final int contentPanel = 2131296438;
	public static final int coordinator = 2131296439;
	public static final int countDownView = 2131296441;
	public static final int crop = 2131296442;
	public static final int cta = 2131296443;
	public static final int cta_shimmer = 2131296444;
	public static final int cta_text = 2131296445;
	public static final int custom = 2131296446;
	public static final int customPanel = 2131296447;
	public static final int cut = 2131296448;
	public static final int dark = 2131296449;
	public static final int date_picker_actions = 2131296450;
	public static final int debug_mode = 2131296451;
	public static final int debug_switch = 2131296452;
	/**
	 * decor_content_parent at 2131296455 follows debug_switch at 2131296452, skipping two values;
	 * gaps like this recur throughout, so one more than a neighbour's value says nothing about
	 * whether that number is already taken elsewhere in the table.
	 */
	public static final int decor_content_parent = 2131296455;
	public static final int default_activity_button = 2131296456;
	public static final int description = 2131296459;
	public static final int design_bottom_sheet = 2131296460;
	public static final int design_menu_item_action_area = 2131296461;
	public static final int design_menu_item_action_area_stub = 2131296462;
	public static final int design_menu_item_text = 2131296463;
	public static final int design_navigation_view = 2131296464;
	public static final int detailImageView = 2131296465;
	public static final int dialog_button = 2131296467;
	public static final int diplayViewContainer = 2131296469;
	public static final int disableHome = 2131296471;
	public static final int display_always = 2131296474;
	public static final int diversion = 2131296475;
	public static final int dropdown_menu = 2131296483;
	public static final int edit_query = 2131296487;
	public static final int end = 2131296488;
	public static final int end_padder = 2131296489;
	public static final int expand_activities_button = 2131296500;
	public static final int expanded_menu = 2131296501;
	public static final int exps = 2131296502;
	public static final int fade = 2131296503;
	public static final int fill = 2131296505;
	public static final int filled = 2131296508;
	public static final int fixed = 2131296510;
	public static final int fl_container = 2131296511;
	public static final int flurry_brand_logo = 2131296514;
	public static final int forever = 2131296515;
	public static final int fragment_container_view_tag = 2131296516;
	public static final int frameContainer = 2131296517;
	public static final int frameContainerFullscreen = 2131296518;
	public static final int frameContainerVolume = 2131296519;
	public static final int ghost_view = 2131296520;
	public static final int group_divider = 2131296526;
	/**
	 * The height_ names are ordered as text, not as numbers: height_280 is 2131296530 while
	 * height_50 is 2131296531 and height_90 is 2131296532, so these ids cannot be used to rank or
	 * recover the number in the name.
	 */
	public static final int height_250 = 2131296529;
	public static final int height_280 = 2131296530;
	public static final int height_50 = 2131296531;
	public static final int height_90 = 2131296532;
	public static final int home = 2131296534;
	public static final int homeAsUp = 2131296535;
	public static final int icon = 2131296538;
	public static final int icon_group = 2131296539;
	public static final int icon_only = 2131296540;
	public static final int ifRoom = 2131296541;
	public static final int image = 2131296544;
	public static final int imageView = 2131296545;
	/**
	 * The eleven imgView entries run without gaps from 2131296546 to 2131296556, in name order, so
	 * Pause comes before PauseLeftBottom and Play.
	 */
	public static final int imgViewAudioHasVolume = 2131296546;
	public static final int imgViewAudioNoVolume = 2131296547;
	public static final int imgViewBack = 2131296548;
	public static final int imgViewClose = 2131296549;
	public static final int imgViewCollapseFullscreen = 2131296550;
	public static final int imgViewFullscreen = 2131296551;
	public static final int imgViewIcon = 2131296552;
	public static final int imgViewPause = 2131296553;
	public static final int imgViewPauseLeftBottom = 2131296554;
	public static final int imgViewPlay = 2131296555;
	public static final int imgViewPlayLeftBottom = 2131296556;
	public static final int info = 2131296558;
	public static final int inline = 2131296559;
	public static final int inner_active_banner = 2131296560;
	public static final int inside = 2131296562;
	public static final int italic = 2131296566;
	public static final int item_touch_helper_previous_elevation = 2131296567;
	public static final int iv_launch_default_load_content = 2131296583;
	public static final int key_animation_controller_view = 2131296586;
	public static final int key_visible_controller_view = 2131296587;
	public static final int keyboard_banner_ad_tag = 2131296588;
	public static final int labeled = 2131296589;
	public static final int large = 2131296590;
	public static final int largeLabel = 2131296591;
	public static final int layout = 2131296592;
	public static final int left = 2131296596;
	public static final int light = 2131296597;
	/**
	 * line1 and line3 are 2131296599 and 2131296601; no field in this class holds 2131296600.
	 */
	public static final int line1 = 2131296599;
	public static final int line3 = 2131296601;
	/**
	 * listMode, listView, list_item and list_view are four distinct constants, 2131296603 to
	 * 2131296606; the camel-case and underscored forms are not aliases of one another.
	 */
	public static final int listMode = 2131296603;
	public static final int listView = 2131296604;
	public static final int list_item = 2131296605;
	public static final int list_view = 2131296606;
	public static final int masked = 2131296608;
	public static final int match_view = 2131296609;
	public static final int media_actions = 2131296611;
	public static final int message = 2131296612;
	public static final int messenger_send_button = 2131296613;
	public static final int middle = 2131296614;
	public static final int mini = 2131296615;
	public static final int month_grid = 2131296616;
	public static final int month_navigation_bar = 2131296617;
	public static final int month_navigation_fragment_toggle = 2131296618;
	public static final int month_navigation_next = 2131296619;
	public static final int month_navigation_previous = 2131296620;
	public static final int month_title = 2131296621;
	/**
	 * The mtrl_ entries occupy 2131296626 to 2131296636, skipping 2131296629, and then 2131296638
	 * to 2131296646, each run in name order.
	 */
	public static final int mtrl_calendar_day_selector_frame = 2131296626;
	public static final int mtrl_calendar_days_of_week = 2131296627;
	public static final int mtrl_calendar_frame = 2131296628;
	public static final int mtrl_calendar_months = 2131296630;
	public static final int mtrl_calendar_selection_frame = 2131296631;
	public static final int mtrl_calendar_text_input_frame = 2131296632;
	public static final int mtrl_calendar_year_selector_frame = 2131296633;
	public static final int mtrl_card_checked_layer_id = 2131296634;
	public static final int mtrl_child_content_container = 2131296635;
	public static final int mtrl_internal_children_alpha_tag = 2131296636;
	public static final int mtrl_picker_fullscreen = 2131296638;
	public static final int mtrl_picker_header = 2131296639;
	public static final int mtrl_picker_header_selection_text = 2131296640;
	public static final int mtrl_picker_header_title_and_selection = 2131296641;
	public static final int mtrl_picker_header_toggle = 2131296642;
	public static final int mtrl_picker_text_input_date = 2131296643;
	public static final int mtrl_picker_text_input_range_end = 2131296644;
	public static final int mtrl_picker_text_input_range_start = 2131296645;
	public static final int mtrl_picker_title_text = 2131296646;
	public static final int multiply = 2131296647;
	public static final int navigation_header_container = 2131296662;
	public static final int negative_button = 2131296663;
	public static final int never = 2131296665;
	public static final int never_display = 2131296666;
	public static final int none = 2131296668;
	public static final int normal = 2131296669;
	public static final int notification_background = 2131296670;
	public static final int notification_main_column = 2131296671;
	public static final int notification_main_column_container = 2131296672;
	public static final int off = 2131296673;
	public static final int on = 2131296674;
	public static final int open_graph = 2131296675;
	public static final int open_volume = 2131296676;
	public static final int opt_out_icon = 2131296677;
	public static final int opt_out_view = 2131296678;
	public static final int original = 2131296680;
	public static final int outline = 2131296681;
	public static final int page = 2131296683;
	public static final int parallax = 2131296684;
	public static final int parentPanel = 2131296686;
	public static final int parent_matrix = 2131296688;
	public static final int password_toggle = 2131296689;
	public static final int pin = 2131296694;
	public static final int positive_button = 2131296696;
	public static final int privacy_detail_negative_btn = 2131296698;
	public static final int privacy_detail_positive_btn = 2131296699;
	public static final int privacy_policy_detail_scrollView = 2131296700;
	public static final int privacy_policy_detail_text = 2131296701;
	/**
	 * prograssBar (2131296702) and progress_bar (2131296703) are separate adjacent ids; the
	 * compiler resolves fields by exact name, so a reference with either spelling gets only that
	 * field's value.
	 */
	public static final int prograssBar = 2131296702;
	public static final int progress_bar = 2131296703;
	public static final int progress_circular = 2131296704;
	public static final int progress_horizontal = 2131296705;
	public static final int radio = 2131296706;
	public static final int ratingView = 2131296710;
	public static final int recycler_view = 2131296715;
	public static final int reload_web_btn = 2131296716;
	public static final int right = 2131296722;
	public static final int right_icon = 2131296723;
	public static final int right_side = 2131296724;
	public static final int rl_ad_container = 2131296725;
	public static final int root = 2131296726;
	public static final int rounded = 2131296727;
	public static final int save_non_transition_alpha = 2131296731;
	public static final int scale = 2131296734;
	public static final int screen = 2131296735;
	public static final int scrollIndicatorDown = 2131296737;
	public static final int scrollIndicatorUp = 2131296738;
	public static final int scrollView = 2131296739;
	public static final int scrollable = 2131296740;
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
	public static final int selected = 2131296752;
	public static final int send_email = 2131296753;
	public static final int shortcut = 2131296754;
	public static final int showCustom = 2131296755;
	public static final int showHome = 2131296756;
	public static final int showTitle = 2131296757;
	public static final int skip_container = 2131296760;
	public static final int skip_text = 2131296761;
	public static final int slide = 2131296762;
	public static final int small = 2131296763;
	public static final int smallLabel = 2131296764;
	public static final int snackbar_action = 2131296765;
	public static final int snackbar_text = 2131296766;
	public static final int spacer = 2131296769;
	public static final int split_action_bar = 2131296771;
	public static final int src_atop = 2131296775;
	public static final int src_in = 2131296776;
	public static final int src_over = 2131296777;
	public static final int standard = 2131296778;
	public static final int start = 2131296779;
	public static final int status_bar_latest_event_content = 2131296784;
	public static final int stretch = 2131296788;
	public static final int submenuarrow = 2131296790;
	public static final int submit_area = 2131296791;
	public static final int summary = 2131296792;
	public static final int summary_tip_icon = 2131296793;
	public static final int swipe_refresh_layout = 2131296795;
	public static final int tabMode = 2131296796;
	/**
	 * tag and the tag_ entries after it form an unbroken run from 2131296797 to 2131296806 in name
	 * order.
	 */
	public static final int tag = 2131296797;
	public static final int tag_accessibility_actions = 2131296798;
	public static final int tag_accessibility_clickable_spans = 2131296799;
	public static final int tag_accessibility_heading = 2131296800;
	public static final int tag_accessibility_pane_title = 2131296801;
	public static final int tag_layout = 2131296802;
	public static final int tag_screen_reader_focusable = 2131296803;
	public static final int tag_transition_group = 2131296804;
	public static final int tag_unhandled_key_event_manager = 2131296805;
	public static final int tag_unhandled_key_listeners = 2131296806;
	public static final int test_checkbox_android_button_tint = 2131296807;
	public static final int test_checkbox_app_button_tint = 2131296808;
	/**
	 * text (2131296811) and text2 (2131296812) precede the textSpacer entries, which precede
	 * text_input_ and then textinput_, because digits, uppercase letters, the underscore and
	 * lowercase letters sort in that order.
	 */
	public static final int text = 2131296811;
	public static final int text2 = 2131296812;
	public static final int textSpacerNoButtons = 2131296814;
	public static final int textSpacerNoTitle = 2131296815;
	public static final int text_input_end_icon = 2131296818;
	public static final int text_input_start_icon = 2131296819;
	public static final int textinput_counter = 2131296820;
	public static final int textinput_error = 2131296821;
	public static final int textinput_helper_text = 2131296822;
	public static final int time = 2131296826;
	public static final int title = 2131296827;
	public static final int titleDividerNoCustom = 2131296828;
	public static final int title_bar = 2131296829;
	public static final int title_layout = 2131296830;
	public static final int title_template = 2131296831;
	public static final int toolbar = 2131296833;
	/**
	 * top is 2131296834 and bears no numeric relation to TOP_START and TOP_END near the start of
	 * the class; Java field names are case-sensitive, so top and the TOP_ names are different
	 * fields.
	 */
	public static final int top = 2131296834;
	public static final int topContainer = 2131296836;
	public static final int topPanel = 2131296837;
	public static final int touch_outside = 2131296838;
	public static final int transition_current_scene = 2131296841;
	public static final int transition_layout_save = 2131296842;
	public static final int transition_position = 2131296843;
	public static final int transition_scene_layoutid_cache = 2131296844;
	public static final int transition_transform = 2131296845;
	public static final int tv_aut_vanish_container = 2131296853;
	public static final int tv_launch_timer = 2131296854;
	public static final int txtViewDetail = 2131296855;
	public static final int txtViewTime = 2131296856;
	public static final int txtViewTimeLeft = 2131296857;
	public static final int txtViewTitle = 2131296858;
	public static final int unchecked = 2131296859;
	public static final int uniform = 2131296860;
	public static final int unknown = 2131296861;
	public static final int unlabeled = 2131296862;
	public static final int up = 2131296863;
	public static final int useLogo = 2131296864;
	public static final int videoContainer = 2131296866;
	public static final int view_offset_helper = 2131296869;
	public static final int visible = 2131296870;
	public static final int visible_removing_fragment_view_tag = 2131296871;
	public static final int webview_title = 2131296873;
	public static final int wide = 2131296874;
	public static final int withText = 2131296875;
	/**
	 * wrap_content sorts last and holds the largest value in the class, 2131296878; no field here
	 * uses 2131296876 or 2131296877, the two values between it and withText.
	 */
	public static final int wrap_content = 2131296878;
}
