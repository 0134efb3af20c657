/*
 * Maps drawable names to fixed int values as public static final fields, read by name from other
 * code; there are no methods and no lookup by string. Most fields are initialized inline with a
 * literal and so are compile-time constants that the Java compiler copies into every class that
 * reads them. Three fields are blank finals assigned in the static block. Their values are
 * therefore read from this class at run time, and the first such read triggers class
 * initialization. Declarations are sorted by name, and the values rise in the same order, with
 * gaps.
 */
package ads.core;

/**
 * Declared final so it cannot be subclassed; with no explicit constructor only the implicit public
 * one exists, and instances carry no state of their own.
 */
public final class DrawableIds {

	/**
	 * A value like __ads__ic_ad_close = 2131230741 is embedded in each caller's class file when
	 * that caller compiles, so editing the literal here changes nothing for callers until they are
	 * recompiled too.
	 */
	public static final int __ads__background_oval = 2131230739;
	public static final int __ads__browser_progress_bar = 2131230740;
	public static final int __ads__ic_ad_close = 2131230741;
	public static final int __ads__ic_back_24 = 2131230742;
	public static final int __ads__ic_close_24 = 2131230743;
	/**
	 * Blank final: left without an initializer here and given its value once in the static block
	 * below; Java rejects the class if that assignment is removed or repeated.
	 */
	public static final int __ads__indicator_dot;
	public static final int __ads__indicator_dot_outline;
	public static final int __ads__native__background = 2131230746;
	public static final int __ads__native_background_320x50 = 2131230747;
	public static final int __ads__native_cta_button_background = 2131230748;
	/**
	 * Same blank-final form as the indicator dots; because it is not a constant expression, it
	 * cannot serve as a switch case label or an annotation value, unlike its inline neighbours.
	 */
	public static final int __ads__splash_ad_label_background;
	public static final int __ads__splash_skip_button_background = 2131230750;
	/**
	 * The abc_ entries are plain inline constants; numbering resumes at 2131230751 right after
	 * __ads__splash_skip_button_background, but some steps are skipped, e.g.
	 * abc_btn_check_material is 2131230754 and the next field is 2131230756, so no field's value
	 * can be computed from a neighbour's by adding one.
	 */
	public static final int abc_ab_share_pack_mtrl_alpha = 2131230751;
	public static final int abc_action_bar_item_background_material = 2131230752;
	public static final int abc_btn_borderless_material = 2131230753;
	public static final int abc_btn_check_material = 2131230754;
	public static final int abc_btn_check_to_on_mtrl_000 = 2131230756;
	public static final int abc_btn_check_to_on_mtrl_015 = 2131230757;
	public static final int abc_btn_colored_material = 2131230758;
	public static final int abc_btn_default_mtrl_shape = 2131230759;
	public static final int abc_btn_radio_material = 2131230760;
	public static final int abc_btn_radio_to_on_mtrl_000 = 2131230762;
	public static final int abc_btn_radio_to_on_mtrl_015 = 2131230763;
	public static final int abc_btn_switch_to_on_mtrl_00001 = 2131230764;
	public static final int abc_btn_switch_to_on_mtrl_00012 = 2131230765;
	public static final int abc_cab_background_internal_bg = 2131230766;
	public static final int abc_cab_background_top_material = 2131230767;
	public static final int abc_cab_background_top_mtrl_alpha = 2131230768;
	public static final int abc_control_background_material = 2131230769;
	public static final int abc_dialog_material_background = 2131230770;
	public static final int abc_edit_text_material = 2131230771;
	public static final int abc_ic_ab_back_material = 2131230772;
	public static final int abc_ic_arrow_drop_right_black_24dp = 2131230773;
	public static final int abc_ic_clear_material = 2131230774;
	public static final int abc_ic_commit_search_api_mtrl_alpha = 2131230775;
	public static final int abc_ic_go_search_api_material = 2131230776;
	public static final int abc_ic_menu_copy_mtrl_am_alpha = 2131230777;
	public static final int abc_ic_menu_cut_mtrl_alpha = 2131230778;
	public static final int abc_ic_menu_overflow_material = 2131230779;
	public static final int abc_ic_menu_paste_mtrl_am_alpha = 2131230780;
	public static final int abc_ic_menu_selectall_mtrl_alpha = 2131230781;
	public static final int abc_ic_menu_share_mtrl_alpha = 2131230782;
	public static final int abc_ic_search_api_material = 2131230783;
	public static final int abc_ic_star_black_16dp = 2131230784;
	public static final int abc_ic_star_black_36dp = 2131230785;
	public static final int abc_ic_star_black_48dp = 2131230786;
	public static final int abc_ic_star_half_black_16dp = 2131230787;
	public static final int abc_ic_star_half_black_36dp = 2131230788;
	public static final int abc_ic_star_half_black_48dp = 2131230789;
	public static final int abc_ic_voice_search_api_material = 2131230790;
	public static final int abc_item_background_holo_dark = 2131230791;
	public static final int abc_item_background_holo_light = 2131230792;
	public static final int abc_list_divider_mtrl_alpha = 2131230794;
	public static final int abc_list_focused_holo = 2131230795;
	public static final int abc_list_longpressed_holo = 2131230796;
	public static final int abc_list_pressed_holo_dark = 2131230797;
	public static final int abc_list_pressed_holo_light = 2131230798;
	public static final int abc_list_selector_background_transition_holo_dark = 2131230799;
	public static final int abc_list_selector_background_transition_holo_light = 2131230800;
	public static final int abc_list_selector_disabled_holo_dark = 2131230801;
	public static final int abc_list_selector_disabled_holo_light = 2131230802;
	public static final int abc_list_selector_holo_dark = 2131230803;
	public static final int abc_list_selector_holo_light = 2131230804;
	public static final int abc_menu_hardkey_panel_mtrl_mult = 2131230805;
	public static final int abc_popup_background_mtrl_mult = 2131230806;
	public static final int abc_ratingbar_indicator_material = 2131230807;
	public static final int abc_ratingbar_material = 2131230808;
	public static final int abc_ratingbar_small_material = 2131230809;
	public static final int abc_scrubber_control_off_mtrl_alpha = 2131230810;
	public static final int abc_scrubber_control_to_pressed_mtrl_000 = 2131230811;
	public static final int abc_scrubber_control_to_pressed_mtrl_005 = 2131230812;
	public static final int abc_scrubber_primary_mtrl_alpha = 2131230813;
	public static final int abc_scrubber_track_mtrl_alpha = 2131230814;
	public static final int abc_seekbar_thumb_material = 2131230815;
	public static final int abc_seekbar_tick_mark_material = 2131230816;
	public static final int abc_seekbar_track_material = 2131230817;
	public static final int abc_spinner_mtrl_am_alpha = 2131230818;
	public static final int abc_spinner_textfield_background_material = 2131230819;
	public static final int abc_switch_thumb_material = 2131230820;
	public static final int abc_switch_track_mtrl_alpha = 2131230821;
	public static final int abc_tab_indicator_material = 2131230822;
	public static final int abc_tab_indicator_mtrl_alpha = 2131230823;
	public static final int abc_text_cursor_material = 2131230824;
	public static final int abc_text_select_handle_left_mtrl_dark = 2131230825;
	public static final int abc_text_select_handle_left_mtrl_light = 2131230826;
	public static final int abc_text_select_handle_middle_mtrl_dark = 2131230827;
	public static final int abc_text_select_handle_middle_mtrl_light = 2131230828;
	public static final int abc_text_select_handle_right_mtrl_dark = 2131230829;
	public static final int abc_text_select_handle_right_mtrl_light = 2131230830;
	public static final int abc_textfield_activated_mtrl_alpha = 2131230831;
	public static final int abc_textfield_default_mtrl_alpha = 2131230832;
	public static final int abc_textfield_search_activated_mtrl_alpha = 2131230833;
	public static final int abc_textfield_search_default_mtrl_alpha = 2131230834;
	public static final int abc_textfield_search_material = 2131230835;
	public static final int abc_vector_test = 2131230836;
	/**
	 * Fields that differ only in suffix, such as the _focused, _normal and _normal_background
	 * variants, are separate constants with separate values; nothing here derives one from
	 * another.
	 */
	public static final int common_full_open_on_phone = 2131230929;
	public static final int common_google_signin_btn_icon_dark = 2131230930;
	public static final int common_google_signin_btn_icon_dark_focused = 2131230931;
	public static final int common_google_signin_btn_icon_dark_normal = 2131230932;
	public static final int common_google_signin_btn_icon_dark_normal_background = 2131230933;
	public static final int common_google_signin_btn_icon_disabled = 2131230934;
	public static final int common_google_signin_btn_icon_light = 2131230935;
	public static final int common_google_signin_btn_icon_light_focused = 2131230936;
	public static final int common_google_signin_btn_icon_light_normal = 2131230937;
	public static final int common_google_signin_btn_icon_light_normal_background = 2131230938;
	public static final int common_google_signin_btn_text_dark = 2131230939;
	public static final int common_google_signin_btn_text_dark_focused = 2131230940;
	public static final int common_google_signin_btn_text_dark_normal = 2131230941;
	public static final int common_google_signin_btn_text_dark_normal_background = 2131230942;
	public static final int common_google_signin_btn_text_disabled = 2131230943;
	public static final int common_google_signin_btn_text_light = 2131230944;
	public static final int common_google_signin_btn_text_light_focused = 2131230945;
	public static final int common_google_signin_btn_text_light_normal = 2131230946;
	public static final int common_google_signin_btn_text_light_normal_background = 2131230947;
	public static final int googleg_disabled_color_18 = 2131230965;
	public static final int googleg_standard_color_18 = 2131230966;
	/**
	 * After the jump from 2131230966 to 2131231041 these notification entries follow; being
	 * compile-time constants they are usable as switch case labels, which the three static-block
	 * fields are not.
	 */
	public static final int notification_action_background = 2131231041;
	public static final int notification_bg = 2131231042;
	public static final int notification_bg_low = 2131231043;
	public static final int notification_bg_low_normal = 2131231044;
	public static final int notification_bg_low_pressed = 2131231045;
	public static final int notification_bg_normal = 2131231046;
	public static final int notification_bg_normal_pressed = 2131231047;
	public static final int notification_icon_background = 2131231048;
	public static final int notification_template_icon_bg = 2131231049;
	public static final int notification_template_icon_low_bg = 2131231050;
	public static final int notification_tile_bg = 2131231051;
	public static final int notify_panel_notification_icon_bg = 2131231052;
	/**
	 * tooltip_frame_dark and tooltip_frame_light close the table at 2131231072 and 2131231073, the
	 * largest values in the class.
	 */
	public static final int tooltip_frame_dark = 2131231072;
	public static final int tooltip_frame_light = 2131231073;

	static {
		// Runs once when DrawableIds is initialized, before any outside read of these three fields
		// returns; it reads no other class, so no initialization cycle can expose them while still
		// 0. Each value fits its name slot, e.g. 2131230744 sits between __ads__ic_close_24
		// (2131230743) and __ads__native__background (2131230746).
		__ads__indicator_dot = 2131230744;
		__ads__indicator_dot_outline = 2131230745;
		__ads__splash_ad_label_background = 2131230749;
	}
}
