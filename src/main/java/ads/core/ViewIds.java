/*
 * Holds int ids for views as public static final fields, accessed by name. Fields with an inline
 * literal are compile-time constants copied into referencing classes. The blank finals get their
 * values in the static block at the end, so they are read from this class at run time and trigger
 * its initialization. Declarations are only loosely ordered by name and are not strictly ordered
 * by value, so a field's position says nothing reliable about its number.
 */
package ads.core;

public final class ViewIds {

	/**
	 * Inline constant: 2131296306 is copied into every class that reads action_bar, so those
	 * classes keep the old number until recompiled if it changes here.
	 */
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
	public static final int action_text = 2131296326;
	public static final int actions = 2131296329;
	public static final int activity_chooser_view_content = 2131296330;
	public static final int add = 2131296336;
	public static final int adjust_height = 2131296338;
	public static final int adjust_width = 2131296339;
	public static final int alertTitle = 2131296341;
	public static final int async = 2131296350;
	public static final int auto = 2131296351;
	public static final int blocking = 2131296370;
	public static final int bottom = 2131296371;
	/**
	 * First of the blank finals mixed in among inline constants; its value 2131296372 comes from
	 * the static block and places it between bottom (2131296371) and btnAction (2131296380) by
	 * value as well as by name.
	 */
	public static final int bottomViewContainer;
	public static final int btnAction;
	public static final int button = 2131296391;
	public static final int buttonPanel = 2131296392;
	public static final int center = 2131296402;
	public static final int centerPlayContainer;
	public static final int checkbox = 2131296410;
	public static final int chronometer = 2131296417;
	public static final int close_volume;
	public static final int contentPanel = 2131296438;
	public static final int countDownView;
	public static final int custom = 2131296446;
	public static final int customPanel = 2131296447;
	public static final int dark = 2131296449;
	/**
	 * diplayViewContainer is declared before decor_content_parent though its value 2131296469 is
	 * larger than that field's 2131296455; declaration order is not value order here.
	 */
	public static final int diplayViewContainer;
	public static final int decor_content_parent = 2131296455;
	public static final int default_activity_button = 2131296456;
	public static final int edit_query = 2131296487;
	public static final int end = 2131296488;
	public static final int expand_activities_button = 2131296500;
	public static final int expanded_menu = 2131296501;
	/**
	 * Blank final frameContainer holds 2131296517 while the next two fields are inline 2131296518
	 * and 2131296519, and forever, declared after them, is 2131296515.
	 */
	public static final int frameContainer;
	public static final int frameContainerFullscreen = 2131296518;
	public static final int frameContainerVolume = 2131296519;
	public static final int forever = 2131296515;
	public static final int home = 2131296534;
	public static final int icon = 2131296538;
	public static final int icon_group = 2131296539;
	public static final int icon_only = 2131296540;
	public static final int image = 2131296544;
	/**
	 * The eleven imgView fields are all blank finals, assigned 2131296546 through 2131296556 in
	 * declaration order by the static block; none can serve as a switch case label.
	 */
	public static final int imgViewAudioHasVolume;
	public static final int imgViewAudioNoVolume;
	public static final int imgViewBack;
	public static final int imgViewClose;
	public static final int imgViewCollapseFullscreen;
	public static final int imgViewFullscreen;
	public static final int imgViewIcon;
	public static final int imgViewPause;
	public static final int imgViewPauseLeftBottom;
	public static final int imgViewPlay;
	public static final int imgViewPlayLeftBottom;
	public static final int info = 2131296558;
	public static final int italic = 2131296566;
	public static final int left = 2131296596;
	public static final int light = 2131296597;
	public static final int line1 = 2131296599;
	public static final int line3 = 2131296601;
	public static final int listMode = 2131296603;
	public static final int list_item = 2131296605;
	public static final int message = 2131296612;
	public static final int multiply = 2131296647;
	public static final int none = 2131296668;
	public static final int normal = 2131296669;
	public static final int notification_background = 2131296670;
	public static final int notification_main_column = 2131296671;
	public static final int notification_main_column_container = 2131296672;
	/**
	 * Reading a blank final such as open_volume or close_volume from another class loads and
	 * initializes ViewIds if that hasn't happened yet, whereas reading an inline field like
	 * parentPanel does not.
	 */
	public static final int open_volume;
	public static final int parentPanel = 2131296686;
	/**
	 * prograssBar is used as spelled; its value 2131296702 sits below progress_circular
	 * (2131296704), matching name order.
	 */
	public static final int prograssBar;
	public static final int progress_circular = 2131296704;
	public static final int progress_horizontal = 2131296705;
	public static final int ratingView;
	public static final int radio = 2131296706;
	public static final int right = 2131296722;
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
	public static final int skip_container;
	public static final int skip_text;
	public static final int slide = 2131296762;
	public static final int spacer = 2131296769;
	public static final int split_action_bar = 2131296771;
	public static final int src_atop = 2131296775;
	public static final int src_in = 2131296776;
	public static final int src_over = 2131296777;
	public static final int standard = 2131296778;
	public static final int start = 2131296779;
	public static final int submenuarrow = 2131296790;
	public static final int submit_area = 2131296791;
	public static final int tabMode = 2131296796;
	public static final int tag_transition_group = 2131296804;
	public static final int text = 2131296811;
	public static final int text2 = 2131296812;
	public static final int textSpacerNoButtons = 2131296814;
	public static final int textSpacerNoTitle = 2131296815;
	public static final int time = 2131296826;
	public static final int title = 2131296827;
	public static final int titleDividerNoCustom = 2131296828;
	public static final int title_template = 2131296831;
	public static final int toolbar = 2131296833;
	public static final int top = 2131296834;
	public static final int topContainer = 2131296836;
	public static final int topPanel = 2131296837;
	/**
	 * The four txtView fields are blank finals assigned the consecutive values 2131296855 to
	 * 2131296858 in declaration order.
	 */
	public static final int txtViewDetail;
	public static final int txtViewTime;
	public static final int txtViewTimeLeft;
	public static final int txtViewTitle;
	public static final int uniform = 2131296860;
	public static final int up = 2131296863;
	public static final int videoContainer;
	public static final int wide = 2131296874;
	public static final int wrap_content = 2131296878;

	static {
		// Assigns each blank final exactly once, as Java requires; removing a line or adding a
		// second assignment to the same field fails compilation. The block reads nothing outside
		// ViewIds, so a read from any other class sees the assigned value rather than the default
		// 0.
		bottomViewContainer = 2131296372;
		btnAction = 2131296380;
		centerPlayContainer = 2131296403;
		close_volume = 2131296422;
		countDownView = 2131296441;
		diplayViewContainer = 2131296469;
		frameContainer = 2131296517;
		imgViewAudioHasVolume = 2131296546;
		imgViewAudioNoVolume = 2131296547;
		imgViewBack = 2131296548;
		imgViewClose = 2131296549;
		imgViewCollapseFullscreen = 2131296550;
		imgViewFullscreen = 2131296551;
		imgViewIcon = 2131296552;
		imgViewPause = 2131296553;
		imgViewPauseLeftBottom = 2131296554;
		imgViewPlay = 2131296555;
		imgViewPlayLeftBottom = 2131296556;
		open_volume = 2131296676;
		prograssBar = 2131296702;
		ratingView = 2131296710;
		skip_container = 2131296760;
		skip_text = 2131296761;
		txtViewDetail = 2131296855;
		txtViewTime = 2131296856;
		txtViewTimeLeft = 2131296857;
		txtViewTitle = 2131296858;
		videoContainer = 2131296866;
	}
}
