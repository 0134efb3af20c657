/*
 * Holds int ids for layouts as public static final fields. The ten __ads__ layout fields are blank
 * finals set in the static block, so readers fetch them from this class at run time and their
 * first read initializes it. The remaining abc_, notification, select_dialog and support entries
 * are literals inlined into calling classes at compile time.
 */
package ads.core;

public final class LayoutIds {

	/**
	 * Blank final, assigned in the static block; the ten __ads__ fields take the consecutive
	 * values 2131492864 through 2131492873 in declaration order, and abc_action_bar_title_item
	 * continues at 2131492874.
	 */
	public static final int __ads__activity_interstitial;
	public static final int __ads__activity_interstitial_revert;
	public static final int __ads__activity_landingpage;
	public static final int __ads__activity_rewaredvideo;
	public static final int __ads__countdown;
	public static final int __ads__media_controller;
	public static final int __ads__native_300x250;
	public static final int __ads__native_320x50;
	public static final int __ads__splash_skip_button;
	public static final int __ads__splash_volume_button;
	/**
	 * Inline constants from here on; unlike the __ads__ group these can be switch case labels, and
	 * changing a literal takes effect in callers only once they are recompiled.
	 */
	public static final int abc_action_bar_title_item = 2131492874;
	public static final int abc_action_bar_up_container = 2131492875;
	public static final int abc_action_menu_item_layout = 2131492876;
	public static final int abc_action_menu_layout = 2131492877;
	public static final int abc_action_mode_bar = 2131492878;
	public static final int abc_action_mode_close_item_material = 2131492879;
	public static final int abc_activity_chooser_view = 2131492880;
	public static final int abc_activity_chooser_view_list_item = 2131492881;
	public static final int abc_alert_dialog_button_bar_material = 2131492882;
	public static final int abc_alert_dialog_material = 2131492883;
	public static final int abc_alert_dialog_title_material = 2131492884;
	public static final int abc_dialog_title_material = 2131492886;
	public static final int abc_expanded_menu_layout = 2131492887;
	public static final int abc_list_menu_item_checkbox = 2131492888;
	public static final int abc_list_menu_item_icon = 2131492889;
	public static final int abc_list_menu_item_layout = 2131492890;
	public static final int abc_list_menu_item_radio = 2131492891;
	public static final int abc_popup_menu_header_item_layout = 2131492892;
	public static final int abc_popup_menu_item_layout = 2131492893;
	public static final int abc_screen_content_include = 2131492894;
	public static final int abc_screen_simple = 2131492895;
	public static final int abc_screen_simple_overlay_action_mode = 2131492896;
	public static final int abc_screen_toolbar = 2131492897;
	public static final int abc_search_dropdown_item_icons_2line = 2131492898;
	public static final int abc_search_view = 2131492899;
	public static final int abc_select_dialog_material = 2131492900;
	public static final int abc_tooltip = 2131492901;
	/**
	 * The values jump from abc_tooltip at 2131492901 to 2131493025 here, so adjacent fields need
	 * not differ by one.
	 */
	public static final int notification_action = 2131493025;
	public static final int notification_action_tombstone = 2131493026;
	public static final int notification_template_custom_big = 2131493033;
	public static final int notification_template_icon_group = 2131493034;
	public static final int notification_template_part_chronometer = 2131493038;
	public static final int notification_template_part_time = 2131493039;
	public static final int select_dialog_item_material = 2131493046;
	public static final int select_dialog_multichoice_material = 2131493047;
	public static final int select_dialog_singlechoice_material = 2131493048;
	public static final int support_simple_spinner_dropdown_item = 2131493049;

	static {
		// Runs once on class initialization and touches no other class, so no outside reader can
		// observe these fields at their default 0.
		__ads__activity_interstitial = 2131492864;
		__ads__activity_interstitial_revert = 2131492865;
		__ads__activity_landingpage = 2131492866;
		__ads__activity_rewaredvideo = 2131492867;
		__ads__countdown = 2131492868;
		__ads__media_controller = 2131492869;
		__ads__native_300x250 = 2131492870;
		__ads__native_320x50 = 2131492871;
		__ads__splash_skip_button = 2131492872;
		__ads__splash_volume_button = 2131492873;
	}
}
