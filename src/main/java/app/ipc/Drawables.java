/*
 * Holds integer ids for drawable resources as public static final int fields, one per named
 * drawable, for other code to read wherever a drawable id is expected. The class has no methods
 * and no mutable state. Every field except ad_choice is a compile-time constant, which the Java
 * compiler copies into each class that reads it. ad_choice is declared without a value and set in
 * the static initializer, so it is read from this class at run time. Fields are declared in
 * character-code order of their names, and their values rise strictly in that same order, so no
 * two fields share a value.
 */
package app.ipc;

/**
 * Drawable resource ids.
 */
public final class Drawables {
    /**
     * The leading double underscore sorts these names first, because '_' has a lower character
     * code than every lowercase letter. Values rise by exactly one per field through this run,
     * from 2131230739 here to 2131230750 on splash_skip_button_background.
     */
    public static final int __ads__background_oval = 2131230739;
    public static final int __ads__browser_progress_bar = 2131230740;
    public static final int __ads__ic_ad_close = 2131230741;
    public static final int __ads__ic_back_24 = 2131230742;
    public static final int __ads__ic_close_24 = 2131230743;
    public static final int __ads__indicator_dot = 2131230744;
    public static final int __ads__indicator_dot_outline = 2131230745;
    public static final int __ads__native__background = 2131230746;
    public static final int __ads__native_background_320x50 = 2131230747;
    public static final int __ads__native_cta_button_background = 2131230748;
    public static final int __ads__splash_ad_label_background = 2131230749;
    public static final int __ads__splash_skip_button_background = 2131230750;
    /**
     * Values stay consecutive from 2131230751 through abc_vector_test at 2131230836, so a field
     * inserted here by name has no free number beside its neighbours. Keeping the order would mean
     * moving every later value, and since readers hold copied constants, each of those classes
     * would then have to be recompiled to see the change.
     */
    public static final int abc_ab_share_pack_mtrl_alpha = 2131230751;
    public static final int abc_action_bar_item_background_material = 2131230752;
    public static final int abc_btn_borderless_material = 2131230753;
    public static final int abc_btn_check_material = 2131230754;
    public static final int abc_btn_check_material_anim = 2131230755;
    public static final int abc_btn_check_to_on_mtrl_000 = 2131230756;
    public static final int abc_btn_check_to_on_mtrl_015 = 2131230757;
    public static final int abc_btn_colored_material = 2131230758;
    public static final int abc_btn_default_mtrl_shape = 2131230759;
    public static final int abc_btn_radio_material = 2131230760;
    public static final int abc_btn_radio_material_anim = 2131230761;
    public static final int abc_btn_radio_to_on_mtrl_000 = 2131230762;
    public static final int abc_btn_radio_to_on_mtrl_015 = 2131230763;
    /**
     * The suffixes _00001 and _00012 are zero-padded, so their text order agrees with their
     * numeric order; with _015 and _000 above, the same padding keeps the name order and the value
     * order in step.
     */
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
    public static final int abc_list_divider_material = 2131230793;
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
     * Declared without an initializer, so unlike its neighbours it is not a compile-time constant.
     * It cannot serve as a switch case label or annotation value, and each read goes through this
     * class at run time. A read from another class also triggers initialization of Drawables,
     * which reading any other field here does not.
     */
    public static final int ad_choice;
    /**
     * With ad_choice at 2131230837, this field's 2131230838 keeps the run unbroken from
     * 2131230751. The name is used exactly as spelled, so any reference must match that spelling;
     * renaming it breaks those references at compile time.
     */
    public static final int ad_desciption_bg = 2131230838;
    /**
     * From here values skip: 2131230838 jumps to 2131230841, and the next field is at 2131230872,
     * thirty numbers on. Code that maps a number back to a field, for example by scanning these
     * fields with reflection, finds no name for numbers in such gaps and has to handle that
     * result.
     */
    public static final int applovin_ic_disclosure_arrow = 2131230841;
    public static final int applovin_ic_x_mark = 2131230872;
    /**
     * These two hold adjacent values, 2131230873 and 2131230874, only because their names sort
     * next to each other. mute_to_unmute at 2131231039 and unmute_to_mute at 2131231077 lie far
     * apart for the same reason, so no id should be derived from another by adding or subtracting.
     */
    public static final int avd_hide_password = 2131230873;
    public static final int avd_show_password = 2131230874;
    public static final int bg_ad_tag = 2131230875;
    public static final int bg_enter_skip = 2131230879;
    public static final int bg_enter_skip_ad_tag = 2131230880;
    public static final int bg_enter_skip_cta = 2131230881;
    public static final int bg_skip = 2131230889;
    public static final int blue_pill_cta_bg = 2131230893;
    public static final int btn_checkbox_checked_mtrl = 2131230896;
    public static final int btn_checkbox_checked_to_unchecked_mtrl_animation = 2131230897;
    public static final int btn_checkbox_unchecked_mtrl = 2131230898;
    public static final int btn_checkbox_unchecked_to_checked_mtrl_animation = 2131230899;
    public static final int btn_radio_off_mtrl = 2131230901;
    public static final int btn_radio_off_to_on_mtrl_animation = 2131230902;
    public static final int btn_radio_on_mtrl = 2131230903;
    public static final int btn_radio_on_to_off_mtrl_animation = 2131230904;
    /**
     * The values from 2131230906 through 2131230929 run without a break, but that does not make
     * them a range to test against. A bounds check such as first <= id && id <= last would also
     * accept any field given a value inside those bounds.
     */
    public static final int com_facebook_auth_dialog_background = 2131230906;
    public static final int com_facebook_auth_dialog_cancel_background = 2131230907;
    public static final int com_facebook_auth_dialog_header_background = 2131230908;
    public static final int com_facebook_button_background = 2131230909;
    public static final int com_facebook_button_icon = 2131230910;
    public static final int com_facebook_button_like_background = 2131230911;
    public static final int com_facebook_button_like_icon_selected = 2131230912;
    public static final int com_facebook_button_send_background = 2131230913;
    public static final int com_facebook_button_send_icon_blue = 2131230914;
    public static final int com_facebook_button_send_icon_white = 2131230915;
    public static final int com_facebook_close = 2131230916;
    public static final int com_facebook_favicon_blue = 2131230917;
    public static final int com_facebook_profile_picture_blank_portrait = 2131230918;
    public static final int com_facebook_profile_picture_blank_square = 2131230919;
    public static final int com_facebook_send_button_icon = 2131230920;
    public static final int com_facebook_tooltip_black_background = 2131230921;
    public static final int com_facebook_tooltip_black_bottomnub = 2131230922;
    public static final int com_facebook_tooltip_black_topnub = 2131230923;
    public static final int com_facebook_tooltip_black_xout = 2131230924;
    public static final int com_facebook_tooltip_blue_background = 2131230925;
    public static final int com_facebook_tooltip_blue_bottomnub = 2131230926;
    public static final int com_facebook_tooltip_blue_topnub = 2131230927;
    public static final int com_facebook_tooltip_blue_xout = 2131230928;
    public static final int common_full_open_on_phone = 2131230929;
    /**
     * Each variant is its own constant: the plain, _focused, _normal and _normal_background fields
     * are separate ids, and nothing in this class links them or chooses among them by state.
     */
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
    public static final int design_bottom_navigation_item_background = 2131230948;
    public static final int design_fab_background = 2131230949;
    public static final int design_ic_visibility = 2131230950;
    public static final int design_ic_visibility_off = 2131230951;
    public static final int design_password_eye = 2131230952;
    public static final int design_snackbar_background = 2131230953;
    public static final int feed_strip_label_background = 2131230957;
    public static final int fluyt_banner_ad_tag = 2131230959;
    public static final int full_screen_4_cta_bg = 2131230960;
    public static final int full_screen_cancel_bg = 2131230961;
    public static final int full_screen_confirm_bg = 2131230962;
    /**
     * As with the other fields, the spelling stands as written. Changing only the value compiles
     * cleanly but leaves already compiled readers using 2131230963 until they are rebuilt.
     */
    public static final int full_screen_exit_cancal_bg = 2131230963;
    public static final int full_screen_poster_2_cta_bg = 2131230964;
    public static final int googleg_disabled_color_18 = 2131230965;
    public static final int googleg_standard_color_18 = 2131230966;
    public static final int ic_launcher = 2131230984;
    public static final int ic_mtrl_checked_circle = 2131230995;
    public static final int ic_mtrl_chip_checked_black = 2131230996;
    public static final int ic_mtrl_chip_checked_circle = 2131230997;
    public static final int ic_mtrl_chip_close_circle = 2131230998;
    public static final int interstitial_close = 2131231010;
    public static final int material_tag_bg = 2131231020;
    public static final int messenger_bubble_large_blue = 2131231021;
    public static final int messenger_bubble_large_white = 2131231022;
    public static final int messenger_bubble_small_blue = 2131231023;
    public static final int messenger_bubble_small_white = 2131231024;
    public static final int messenger_button_blue_bg_round = 2131231025;
    public static final int messenger_button_blue_bg_selector = 2131231026;
    public static final int messenger_button_send_round_shadow = 2131231027;
    public static final int messenger_button_white_bg_round = 2131231028;
    public static final int messenger_button_white_bg_selector = 2131231029;
    public static final int mtrl_dialog_background = 2131231030;
    public static final int mtrl_dropdown_arrow = 2131231031;
    public static final int mtrl_ic_arrow_drop_down = 2131231032;
    public static final int mtrl_ic_arrow_drop_up = 2131231033;
    public static final int mtrl_ic_cancel = 2131231034;
    public static final int mtrl_ic_error = 2131231035;
    public static final int mtrl_popupmenu_background = 2131231036;
    public static final int mtrl_popupmenu_background_dark = 2131231037;
    public static final int mtrl_tabs_default_indicator = 2131231038;
    public static final int mute_to_unmute = 2131231039;
    public static final int navigation_empty_icon = 2131231040;
    /**
     * notification_bg sorts before notification_bg_low because a name that is a prefix of another
     * comes first, so each base name here precedes its suffixed variants and has the lower value.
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
     * Values jump from notify_panel_notification_icon_bg at 2131231052 to 2131231055 here, another
     * gap with no field in it.
     */
    public static final int privacy_arrow_drop_down = 2131231055;
    public static final int privacy_arrow_drop_up = 2131231056;
    public static final int privacy_policy_guide_accept_btn_bg = 2131231057;
    public static final int privacy_policy_guide_accept_btn_enabled = 2131231058;
    public static final int privacy_policy_guide_accept_btn_normal = 2131231059;
    public static final int privacy_policy_guide_accept_btn_pressed = 2131231060;
    public static final int privacy_policy_guide_dialog_bg = 2131231061;
    public static final int refresh_32 = 2131231062;
    public static final int test_custom_background = 2131231071;
    public static final int tooltip_frame_dark = 2131231072;
    public static final int tooltip_frame_light = 2131231073;
    public static final int transparent_material_bg = 2131231075;
    public static final int transparent_material_cta_bg = 2131231076;
    public static final int unmute_to_mute = 2131231077;
    public static final int white_material_bg = 2131231078;
    /**
     * Last and largest value, 2131231079. A field whose name sorts after this one would need a
     * higher value to keep the ascending order that every earlier field follows.
     */
    public static final int white_material_cta_bg = 2131231079;

    static {
        // Runs once, when the JVM initializes Drawables. Class initialization makes the stored
        // value visible to every thread that later reads the field. 2131230837 is the one number
        // between abc_vector_test's 2131230836 and ad_desciption_bg's 2131230838, so ad_choice
        // fits both the name order and the value order of the fields around it.
        ad_choice = 2131230837;
    }
}
