/*
 * Declares a flat table of 624 named int identifiers, one public static final field per name, with
 * no methods and no state beyond these fields. The numbers climb in steps of one from 2131296256
 * and follow the names in case-sensitive character order. So a name's value is 2131296256 plus its
 * zero-based position in that order. Most fields get their value in their declaration; four blank
 * finals get theirs in the static initializer at the end. That split affects switch labels and
 * when the class is initialized.
 */
package app.di;

/**
 * Holds only static fields, so no instance is needed to read any of them. final stops subclassing,
 * but no constructor is declared, so Java still supplies the default one. The 620 fields with an
 * initializer in their declaration are constant variables. Java copies such a value into each
 * class that reads it when that class is compiled. So a changed number here does not reach callers
 * built earlier until they are rebuilt, and reading one of these fields does not initialize this
 * class.
 */
public final class ViewIds {
  /**
   * First value of the run. Uppercase names come first because character order puts 'A' to 'Z' (65
   * to 90) ahead of 'a' to 'z' (97 to 122). To go from a number back to a name, subtract
   * 2131296256 to get the zero-based position. For example, 2131296269 minus 2131296256 is 13, the
   * fourteenth field, TOP_START.
   */
  public static final int ALT = 2131296256;
  public static final int BOTTOM_END = 2131296257;
  public static final int BOTTOM_START = 2131296258;
  public static final int CTRL = 2131296259;
  public static final int FUNCTION = 2131296260;
  public static final int META = 2131296261;
  public static final int NO_DEBUG = 2131296262;
  public static final int SHIFT = 2131296263;
  public static final int SHOW_ALL = 2131296264;
  public static final int SHOW_PATH = 2131296265;
  public static final int SHOW_PROGRESS = 2131296266;
  public static final int SYM = 2131296267;
  public static final int TOP_END = 2131296268;
  public static final int TOP_START = 2131296269;
  /**
   * aboutFragment (2131296270) opens the lowercase names. The other names ending in Fragment lie
   * far from it: favoriteFragment at 2131296504, recentFragment at 2131296712 and storeFragment at
   * 2131296787. Placement follows spelling alone, not any grouping suggested by the names.
   */
  public static final int aboutFragment = 2131296270;
  public static final int accelerate = 2131296271;
  public static final int accessibility_action_clickable_span = 2131296272;
  /**
   * The numeric suffixes sort as text, not as numbers: after _1 come _10 through _19, then _2, _20
   * and so on. So _0 plus 2, which is 2131296275, is _10, and _2 is 2131296285. _9 closes the
   * group at 2131296304. Arithmetic on a suffix therefore does not reach the matching field; each
   * has to be named directly.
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
  public static final int accessibility_custom_action_2 = 2131296285;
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
  public static final int accessibility_custom_action_3 = 2131296296;
  public static final int accessibility_custom_action_30 = 2131296297;
  public static final int accessibility_custom_action_31 = 2131296298;
  public static final int accessibility_custom_action_4 = 2131296299;
  public static final int accessibility_custom_action_5 = 2131296300;
  public static final int accessibility_custom_action_6 = 2131296301;
  public static final int accessibility_custom_action_7 = 2131296302;
  public static final int accessibility_custom_action_8 = 2131296303;
  public static final int accessibility_custom_action_9 = 2131296304;
  /**
   * action0 precedes action_bar because the digit '0' (48) sorts before the underscore (95). For
   * the same reason the action_ names run until action_to_networkErrorDialog at 2131296328, and
   * actions follows at 2131296329, since '_' (95) is below 's' (115).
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
  public static final int action_share = 2131296322;
  /**
   * These three names embed other names from this table, but their values are separate numbers.
   * action_storeFragment_to_aboutFragment is 2131296323, while aboutFragment is 2131296270 and
   * storeFragment is 2131296787. Nothing in this class links one constant to another, so the
   * pairing exists only in the spelling. Among the three, the order follows the trailing word:
   * about, favorite, recent.
   */
  public static final int action_storeFragment_to_aboutFragment = 2131296323;
  public static final int action_storeFragment_to_favoriteFragment = 2131296324;
  public static final int action_storeFragment_to_recentFragment = 2131296325;
  public static final int action_text = 2131296326;
  public static final int action_to_addShortCutConfirmDialog = 2131296327;
  public static final int action_to_networkErrorDialog = 2131296328;
  public static final int actions = 2131296329;
  public static final int activity_chooser_view_content = 2131296330;
  public static final int ad = 2131296331;
  public static final int ad_choice = 2131296332;
  public static final int ad_control_button = 2131296333;
  public static final int ad_controls_view = 2131296334;
  public static final int ad_presenter_view = 2131296335;
  public static final int add = 2131296336;
  /**
   * Distinct from action_to_addShortCutConfirmDialog (2131296327). The two differ by ten because
   * nine names sort between them, from action_to_networkErrorDialog to add. Likewise
   * networkErrorDialog (2131296664) is a different number from action_to_networkErrorDialog.
   */
  public static final int addShortCutConfirmDialog = 2131296337;
  public static final int adjust_height = 2131296338;
  public static final int adjust_width = 2131296339;
  public static final int album = 2131296340;
  public static final int alertTitle = 2131296341;
  public static final int aligned = 2131296342;
  public static final int all = 2131296343;
  public static final int always = 2131296344;
  public static final int animateToEnd = 2131296345;
  public static final int animateToStart = 2131296346;
  public static final int appName = 2131296347;
  public static final int appbarLayout = 2131296348;
  public static final int asConfigured = 2131296349;
  public static final int async = 2131296350;
  public static final int auto = 2131296351;
  public static final int autoComplete = 2131296352;
  public static final int autoCompleteToEnd = 2131296353;
  public static final int autoCompleteToStart = 2131296354;
  public static final int automatic = 2131296355;
  public static final int av_launch_ad_container = 2131296356;
  public static final int banner = 2131296357;
  public static final int bannerContainer = 2131296358;
  public static final int banner_ad_view_container = 2131296359;
  public static final int banner_control_button = 2131296360;
  public static final int banner_control_view = 2131296361;
  public static final int banner_frame = 2131296362;
  public static final int banner_label = 2131296363;
  public static final int barrier = 2131296364;
  public static final int base_container = 2131296365;
  public static final int base_toolbar = 2131296366;
  public static final int baseline = 2131296367;
  public static final int beginOnFirstDraw = 2131296368;
  public static final int beginning = 2131296369;
  public static final int blocking = 2131296370;
  public static final int bottom = 2131296371;
  public static final int bottomViewContainer = 2131296372;
  public static final int bounce = 2131296373;
  public static final int box_count = 2131296374;
  public static final int browser_actions_header_text = 2131296375;
  public static final int browser_actions_menu_item_icon = 2131296376;
  public static final int browser_actions_menu_item_text = 2131296377;
  public static final int browser_actions_menu_items = 2131296378;
  public static final int browser_actions_menu_view = 2131296379;
  public static final int btnAction = 2131296380;
  public static final int btnAddFavorite = 2131296381;
  public static final int btnAddShortcut = 2131296382;
  public static final int btnBack = 2131296383;
  public static final int btnEdit = 2131296384;
  public static final int btnExpand = 2131296385;
  public static final int btnNo = 2131296386;
  public static final int btnShare = 2131296387;
  public static final int btnSubmit = 2131296388;
  public static final int btnYes = 2131296389;
  public static final int btn_launch_skip = 2131296390;
  public static final int button = 2131296391;
  public static final int buttonPanel = 2131296392;
  public static final int cache_measures = 2131296393;
  public static final int cancel_action = 2131296394;
  public static final int cancel_button = 2131296395;
  /**
   * cb1 through cb5 take 2131296396 to 2131296400, and cbOther follows at 2131296401. Digits (48
   * to 57) sort before uppercase letters such as 'O' (79).
   */
  public static final int cb1 = 2131296396;
  public static final int cb2 = 2131296397;
  public static final int cb3 = 2131296398;
  public static final int cb4 = 2131296399;
  public static final int cb5 = 2131296400;
  public static final int cbOther = 2131296401;
  /**
   * Prefix-first ordering: center (2131296402) comes before centerPlayContainer (2131296403). That
   * one comes before center_horizontal (2131296404) because 'P' (80) is below '_' (95).
   */
  public static final int center = 2131296402;
  public static final int centerPlayContainer = 2131296403;
  public static final int center_horizontal = 2131296404;
  public static final int center_vertical = 2131296405;
  public static final int chain = 2131296406;
  public static final int chains = 2131296407;
  public static final int check = 2131296408;
  public static final int checkGroup = 2131296409;
  public static final int checkbox = 2131296410;
  public static final int checked = 2131296411;
  public static final int chip = 2131296412;
  public static final int chip1 = 2131296413;
  public static final int chip2 = 2131296414;
  public static final int chip3 = 2131296415;
  public static final int chip_group = 2131296416;
  public static final int chronometer = 2131296417;
  public static final int clear_text = 2131296418;
  public static final int clip_horizontal = 2131296419;
  public static final int clip_vertical = 2131296420;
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
  public static final int cos = 2131296440;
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
  public static final int decelerate = 2131296453;
  public static final int decelerateAndComplete = 2131296454;
  public static final int decor_content_parent = 2131296455;
  public static final int default_activity_button = 2131296456;
  public static final int deltaRelative = 2131296457;
  public static final int dependency_ordering = 2131296458;
  public static final int description = 2131296459;
  public static final int design_bottom_sheet = 2131296460;
  public static final int design_menu_item_action_area = 2131296461;
  public static final int design_menu_item_action_area_stub = 2131296462;
  public static final int design_menu_item_text = 2131296463;
  public static final int design_navigation_view = 2131296464;
  public static final int detailImageView = 2131296465;
  public static final int dialogRoot = 2131296466;
  public static final int dialog_button = 2131296467;
  public static final int dimensions = 2131296468;
  public static final int diplayViewContainer = 2131296469;
  public static final int direct = 2131296470;
  public static final int disableHome = 2131296471;
  public static final int disablePostScroll = 2131296472;
  public static final int disableScroll = 2131296473;
  public static final int display_always = 2131296474;
  public static final int diversion = 2131296475;
  public static final int dragDown = 2131296476;
  public static final int dragEnd = 2131296477;
  public static final int dragLeft = 2131296478;
  public static final int dragRight = 2131296479;
  public static final int dragStart = 2131296480;
  public static final int dragUp = 2131296481;
  public static final int drawerLayout = 2131296482;
  public static final int dropdown_menu = 2131296483;
  public static final int easeIn = 2131296484;
  public static final int easeInOut = 2131296485;
  public static final int easeOut = 2131296486;
  public static final int edit_query = 2131296487;
  public static final int end = 2131296488;
  public static final int end_padder = 2131296489;
  public static final int enterAlways = 2131296490;
  public static final int enterAlwaysCollapsed = 2131296491;
  public static final int epoxy_model_group_child_container = 2131296492;
  public static final int epoxy_recycler_view_child_initial_size_id = 2131296493;
  public static final int epoxy_saved_view_style = 2131296494;
  public static final int epoxy_touch_helper_selection_status = 2131296495;
  public static final int epoxy_visibility_tracker = 2131296496;
  public static final int etConfig = 2131296497;
  public static final int etOthers = 2131296498;
  public static final int exitUntilCollapsed = 2131296499;
  public static final int expand_activities_button = 2131296500;
  public static final int expanded_menu = 2131296501;
  public static final int exps = 2131296502;
  public static final int fade = 2131296503;
  public static final int favoriteFragment = 2131296504;
  public static final int fill = 2131296505;
  public static final int fill_horizontal = 2131296506;
  public static final int fill_vertical = 2131296507;
  public static final int filled = 2131296508;
  public static final int fitToContents = 2131296509;
  public static final int fixed = 2131296510;
  public static final int fl_container = 2131296511;
  public static final int flip = 2131296512;
  public static final int floating = 2131296513;
  public static final int flurry_brand_logo = 2131296514;
  public static final int forever = 2131296515;
  public static final int fragment_container_view_tag = 2131296516;
  public static final int frameContainer = 2131296517;
  public static final int frameContainerFullscreen = 2131296518;
  public static final int frameContainerVolume = 2131296519;
  public static final int ghost_view = 2131296520;
  public static final int ghost_view_holder = 2131296521;
  public static final int glide_custom_view_target_tag = 2131296522;
  public static final int gone = 2131296523;
  public static final int graph = 2131296524;
  public static final int graph_wrap = 2131296525;
  public static final int group_divider = 2131296526;
  public static final int grouping = 2131296527;
  public static final int groups = 2131296528;
  /**
   * The numbers inside these four names are neither their values nor in numeric order. Textual
   * sorting gives height_250, height_280, height_50, height_90 at 2131296529 through 2131296532.
   * Picking one by size takes an explicit mapping from size to field; the suffix cannot be used to
   * compute it.
   */
  public static final int height_250 = 2131296529;
  public static final int height_280 = 2131296530;
  public static final int height_50 = 2131296531;
  public static final int height_90 = 2131296532;
  public static final int hideable = 2131296533;
  public static final int home = 2131296534;
  public static final int homeAsUp = 2131296535;
  public static final int honorRequest = 2131296536;
  public static final int horizontal = 2131296537;
  public static final int icon = 2131296538;
  public static final int icon_group = 2131296539;
  public static final int icon_only = 2131296540;
  public static final int ifRoom = 2131296541;
  public static final int ignore = 2131296542;
  public static final int ignoreRequest = 2131296543;
  /**
   * Blank final with no initializer in its declaration. The static block sets it to 2131296544,
   * the slot between ignoreRequest (2131296543) and imageView (2131296545), so the run has no gap.
   * It is not a constant variable, so it cannot be a case label in a switch statement. Each read
   * goes through the field at run time, and the first such read triggers initialization of this
   * class.
   */
  public static final int image;
  public static final int imageView = 2131296545;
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
  public static final int indicator = 2131296557;
  public static final int info = 2131296558;
  public static final int inline = 2131296559;
  public static final int inner_active_banner = 2131296560;
  public static final int inner_parent_layout = 2131296561;
  public static final int inside = 2131296562;
  public static final int interstitial_control_button = 2131296563;
  public static final int interstitial_control_view = 2131296564;
  public static final int invisible = 2131296565;
  public static final int italic = 2131296566;
  public static final int item_touch_helper_previous_elevation = 2131296567;
  public static final int ivAlbum = 2131296568;
  public static final int ivBg = 2131296569;
  /**
   * Another blank final, set to 2131296570 in the static block, between ivBg (2131296569) and
   * ivFinger (2131296571). It sorts after ivBg because 'u' (117) follows 'g' (103) at the fourth
   * character.
   */
  public static final int ivButton;
  public static final int ivFinger = 2131296571;
  public static final int ivIcon = 2131296572;
  public static final int ivListBg = 2131296573;
  public static final int ivLoading = 2131296574;
  public static final int ivMe = 2131296575;
  public static final int ivStar1 = 2131296576;
  public static final int ivStar2 = 2131296577;
  public static final int ivStar3 = 2131296578;
  public static final int ivStar4 = 2131296579;
  public static final int ivStar5 = 2131296580;
  public static final int ivTitle = 2131296581;
  public static final int ivWarning = 2131296582;
  public static final int iv_launch_default_load_content = 2131296583;
  public static final int jumpToEnd = 2131296584;
  public static final int jumpToStart = 2131296585;
  public static final int key_animation_controller_view = 2131296586;
  public static final int key_visible_controller_view = 2131296587;
  public static final int keyboard_banner_ad_tag = 2131296588;
  public static final int labeled = 2131296589;
  public static final int large = 2131296590;
  public static final int largeLabel = 2131296591;
  public static final int layout = 2131296592;
  public static final int layoutFunctions = 2131296593;
  public static final int layoutNoNetwork = 2131296594;
  public static final int layoutTestMode = 2131296595;
  public static final int left = 2131296596;
  public static final int light = 2131296597;
  public static final int line = 2131296598;
  public static final int line1 = 2131296599;
  public static final int line2 = 2131296600;
  public static final int line3 = 2131296601;
  public static final int linear = 2131296602;
  /**
   * listMode (2131296603), listView (2131296604), list_item (2131296605) and list_view
   * (2131296606) are four separate numbers. listView and list_view look alike but differ by two,
   * so one does not stand in for the other.
   */
  public static final int listMode = 2131296603;
  public static final int listView = 2131296604;
  public static final int list_item = 2131296605;
  public static final int list_view = 2131296606;
  public static final int loading = 2131296607;
  public static final int masked = 2131296608;
  public static final int match_view = 2131296609;
  public static final int materialView = 2131296610;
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
  public static final int motion_base = 2131296622;
  public static final int mrec_ad_view_container = 2131296623;
  public static final int mrec_control_button = 2131296624;
  public static final int mrec_control_view = 2131296625;
  public static final int mtrl_calendar_day_selector_frame = 2131296626;
  public static final int mtrl_calendar_days_of_week = 2131296627;
  public static final int mtrl_calendar_frame = 2131296628;
  public static final int mtrl_calendar_main_pane = 2131296629;
  public static final int mtrl_calendar_months = 2131296630;
  public static final int mtrl_calendar_selection_frame = 2131296631;
  public static final int mtrl_calendar_text_input_frame = 2131296632;
  public static final int mtrl_calendar_year_selector_frame = 2131296633;
  public static final int mtrl_card_checked_layer_id = 2131296634;
  public static final int mtrl_child_content_container = 2131296635;
  public static final int mtrl_internal_children_alpha_tag = 2131296636;
  public static final int mtrl_motion_snapshot_view = 2131296637;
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
  public static final int native_ad_content_linear_layout = 2131296648;
  public static final int native_body_text_view = 2131296649;
  public static final int native_cta_button = 2131296650;
  public static final int native_icon_and_text_layout = 2131296651;
  public static final int native_icon_image_view = 2131296652;
  public static final int native_icon_view = 2131296653;
  public static final int native_leader_icon_and_text_layout = 2131296654;
  public static final int native_media_content_view = 2131296655;
  public static final int native_title_text_view = 2131296656;
  public static final int navView = 2131296657;
  public static final int nav_controller_view_tag = 2131296658;
  public static final int nav_graph_xml = 2131296659;
  public static final int nav_host_fragment = 2131296660;
  public static final int nav_host_fragment_container = 2131296661;
  public static final int navigation_header_container = 2131296662;
  public static final int negative_button = 2131296663;
  public static final int networkErrorDialog = 2131296664;
  public static final int never = 2131296665;
  public static final int never_display = 2131296666;
  public static final int noScroll = 2131296667;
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
  public static final int options_view = 2131296679;
  public static final int original = 2131296680;
  public static final int outline = 2131296681;
  public static final int packed = 2131296682;
  public static final int page = 2131296683;
  public static final int parallax = 2131296684;
  public static final int parent = 2131296685;
  public static final int parentPanel = 2131296686;
  public static final int parentRelative = 2131296687;
  public static final int parent_matrix = 2131296688;
  public static final int password_toggle = 2131296689;
  public static final int path = 2131296690;
  public static final int pathRelative = 2131296691;
  public static final int peekHeight = 2131296692;
  public static final int percent = 2131296693;
  public static final int pin = 2131296694;
  public static final int position = 2131296695;
  public static final int positive_button = 2131296696;
  public static final int postLayout = 2131296697;
  public static final int privacy_detail_negative_btn = 2131296698;
  public static final int privacy_detail_positive_btn = 2131296699;
  public static final int privacy_policy_detail_scrollView = 2131296700;
  public static final int privacy_policy_detail_text = 2131296701;
  /**
   * prograssBar and progress_bar are adjacent but distinct, at 2131296702 and 2131296703. At the
   * sixth character 'a' (97) sorts before 'e' (101), which puts prograssBar first.
   */
  public static final int prograssBar = 2131296702;
  public static final int progress_bar = 2131296703;
  public static final int progress_circular = 2131296704;
  public static final int progress_horizontal = 2131296705;
  public static final int radio = 2131296706;
  public static final int rateUs = 2131296707;
  public static final int ratingBar = 2131296708;
  public static final int ratingDialog = 2131296709;
  public static final int ratingView = 2131296710;
  public static final int ratio = 2131296711;
  public static final int recentFragment = 2131296712;
  public static final int rectangles = 2131296713;
  /**
   * Blank final set to 2131296714 in the static block; recycler_view just below is 2131296715. The
   * camel-case name sorts first because 'V' (86) is below '_' (95). Unlike recycler_view, this
   * field cannot be a switch case label, and reading it initializes the class.
   */
  public static final int recyclerView;
  public static final int recycler_view = 2131296715;
  public static final int reload_web_btn = 2131296716;
  public static final int reverseSawtooth = 2131296717;
  public static final int rewarded_control_button = 2131296718;
  public static final int rewarded_control_view = 2131296719;
  public static final int rewarded_interstitial_control_button = 2131296720;
  public static final int rewarded_interstitial_control_view = 2131296721;
  public static final int right = 2131296722;
  public static final int right_icon = 2131296723;
  public static final int right_side = 2131296724;
  public static final int rl_ad_container = 2131296725;
  public static final int root = 2131296726;
  public static final int rounded = 2131296727;
  public static final int rowPrivacy = 2131296728;
  public static final int rowUserAgreement = 2131296729;
  public static final int row_index_key = 2131296730;
  public static final int save_non_transition_alpha = 2131296731;
  public static final int save_overlay_view = 2131296732;
  public static final int sawtooth = 2131296733;
  public static final int scale = 2131296734;
  public static final int screen = 2131296735;
  public static final int scroll = 2131296736;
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
  public static final int sin = 2131296758;
  public static final int skipCollapsed = 2131296759;
  public static final int skip_container = 2131296760;
  public static final int skip_text = 2131296761;
  public static final int slide = 2131296762;
  public static final int small = 2131296763;
  public static final int smallLabel = 2131296764;
  public static final int snackbar_action = 2131296765;
  public static final int snackbar_text = 2131296766;
  public static final int snap = 2131296767;
  public static final int snapMargins = 2131296768;
  public static final int spacer = 2131296769;
  public static final int spline = 2131296770;
  public static final int split_action_bar = 2131296771;
  public static final int spread = 2131296772;
  public static final int spread_inside = 2131296773;
  public static final int square = 2131296774;
  public static final int src_atop = 2131296775;
  public static final int src_in = 2131296776;
  public static final int src_over = 2131296777;
  public static final int standard = 2131296778;
  public static final int start = 2131296779;
  public static final int startHorizontal = 2131296780;
  public static final int startVertical = 2131296781;
  public static final int staticLayout = 2131296782;
  public static final int staticPostLayout = 2131296783;
  public static final int status_bar_latest_event_content = 2131296784;
  public static final int status_textview = 2131296785;
  public static final int stop = 2131296786;
  public static final int storeFragment = 2131296787;
  public static final int stretch = 2131296788;
  public static final int stubNoNetwork = 2131296789;
  public static final int submenuarrow = 2131296790;
  public static final int submit_area = 2131296791;
  public static final int summary = 2131296792;
  public static final int summary_tip_icon = 2131296793;
  /**
   * swipeRefresh (2131296794) and swipe_refresh_layout (2131296795) are separate values, ordered
   * by 'R' (82) sorting below '_' (95). Passing one where the other is expected yields a different
   * number.
   */
  public static final int swipeRefresh = 2131296794;
  public static final int swipe_refresh_layout = 2131296795;
  public static final int tabMode = 2131296796;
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
  public static final int test_radiobutton_android_button_tint = 2131296809;
  public static final int test_radiobutton_app_button_tint = 2131296810;
  /**
   * Shows the full ordering rule on one stem. text (2131296811) comes before text2, because a
   * prefix sorts first and '2' is 50. Then come textEnd ('E' is 69), textSpacerNoButtons,
   * textSpacerNoTitle, textStart and textView. The underscore names text_input_end_icon and
   * text_input_start_icon follow at 2131296818 and 2131296819, and then textinput_counter with
   * lowercase 'i' (105).
   */
  public static final int text = 2131296811;
  public static final int text2 = 2131296812;
  public static final int textEnd = 2131296813;
  public static final int textSpacerNoButtons = 2131296814;
  public static final int textSpacerNoTitle = 2131296815;
  public static final int textStart = 2131296816;
  public static final int textView = 2131296817;
  public static final int text_input_end_icon = 2131296818;
  public static final int text_input_start_icon = 2131296819;
  public static final int textinput_counter = 2131296820;
  public static final int textinput_error = 2131296821;
  public static final int textinput_helper_text = 2131296822;
  public static final int textinput_placeholder = 2131296823;
  public static final int textinput_prefix_text = 2131296824;
  public static final int textinput_suffix_text = 2131296825;
  public static final int time = 2131296826;
  public static final int title = 2131296827;
  public static final int titleDividerNoCustom = 2131296828;
  public static final int title_bar = 2131296829;
  public static final int title_layout = 2131296830;
  public static final int title_template = 2131296831;
  public static final int toggle = 2131296832;
  public static final int toolbar = 2131296833;
  public static final int top = 2131296834;
  public static final int topBar = 2131296835;
  public static final int topContainer = 2131296836;
  public static final int topPanel = 2131296837;
  public static final int touch_outside = 2131296838;
  public static final int transitionToEnd = 2131296839;
  public static final int transitionToStart = 2131296840;
  public static final int transition_current_scene = 2131296841;
  public static final int transition_layout_save = 2131296842;
  public static final int transition_position = 2131296843;
  public static final int transition_scene_layoutid_cache = 2131296844;
  public static final int transition_transform = 2131296845;
  public static final int triangle = 2131296846;
  public static final int tvCopyright = 2131296847;
  public static final int tvExisting = 2131296848;
  public static final int tvGameDesc = 2131296849;
  public static final int tvGameName = 2131296850;
  public static final int tvTitle = 2131296851;
  public static final int tvVersion = 2131296852;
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
  public static final int vertical = 2131296865;
  public static final int videoContainer = 2131296866;
  /**
   * Last of the four blank finals, set to 2131296867 in the static block, between videoContainer
   * (2131296866) and view_model_state_saving_id (2131296868). 'P' (80) sorting below '_' (95)
   * places viewPager ahead of the view_ names.
   */
  public static final int viewPager;
  public static final int view_model_state_saving_id = 2131296868;
  public static final int view_offset_helper = 2131296869;
  public static final int visible = 2131296870;
  public static final int visible_removing_fragment_view_tag = 2131296871;
  public static final int webView = 2131296872;
  public static final int webview_title = 2131296873;
  public static final int wide = 2131296874;
  public static final int withText = 2131296875;
  public static final int withinBounds = 2131296876;
  public static final int wrap = 2131296877;
  public static final int wrap_content = 2131296878;
  /**
   * Highest value, 2131296879, at position 623 (2131296879 minus 2131296256), so the table covers
   * 624 numbers with no gaps. It lies 16186768 below Integer.MAX_VALUE (2147483647), so values
   * continuing the run stay positive ints for a long way.
   */
  public static final int zero_corner_chip = 2131296879;

  // Assigned at class initialization, so these are not compile-time constants.
  static {
    // Runs once, when the class is initialized. Java requires each blank final static field to be
    // assigned exactly once before the block ends, so dropping a line or assigning a field twice
    // fails compilation. This value is position 288, between ignoreRequest and imageView.
    image = 2131296544;
    // Position 314, between ivBg (2131296569) and ivFinger (2131296571).
    ivButton = 2131296570;
    // Position 458. recycler_view holds the next value, 2131296715, so exchanging the two numbers
    // would swap what each name reads as for every caller.
    recyclerView = 2131296714;
    // Position 611, and the last assignment in the block. Once it runs, all four blank finals hold
    // their values and initialization of the class finishes.
    viewPager = 2131296867;
  }
}
