/*
 * Maps names to fixed int identifiers so other code can refer to each one by name instead of by
 * raw number. Every field is public, static, final and int, and there are no methods, so the class
 * only holds values. Most fields get their value in the declaration, which makes them constant
 * variables. Eight are blank finals that get their value in the static block at the end. The
 * values lie between 2131492864 and 2131493074, they rise with declaration order from the first
 * field to wkbase_local_exp_item, and no two fields share one.
 */
package app.ipc;

/**
 * Declared final so it cannot be subclassed. Fields are reached through the class name, as in
 * LayoutIds2.abc_tooltip, and the class holds no instance state.
 */
public final class LayoutIds2 {
    /**
     * This is the lowest value in the class, 2131492864. Each following field through abc_tooltip
     * adds one, so that unbroken run ends at 2131492901.
     */
    public static final int __ads__activity_interstitial = 2131492864;
    public static final int __ads__activity_interstitial_revert = 2131492865;
    public static final int __ads__activity_landingpage = 2131492866;
    public static final int __ads__activity_rewaredvideo = 2131492867;
    public static final int __ads__countdown = 2131492868;
    public static final int __ads__media_controller = 2131492869;
    public static final int __ads__native_300x250 = 2131492870;
    public static final int __ads__native_320x50 = 2131492871;
    public static final int __ads__splash_skip_button = 2131492872;
    public static final int __ads__splash_volume_button = 2131492873;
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
    public static final int abc_cascading_menu_item_layout = 2131492885;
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
    public static final int activity_embedded_popup = 2131492902;
    /**
     * The sequence jumps here from 2131492902 to 2131492905. No field uses 2131492903, 2131492904
     * or 2131492906 to 2131492908, and activity_wkbase_test gets 2131492909 in the static block,
     * so a new field must avoid the values used in both places.
     */
    public static final int activity_main = 2131492905;
    public static final int browser_actions_context_menu_page = 2131492910;
    public static final int browser_actions_context_menu_row = 2131492911;
    public static final int com_facebook_activity_layout = 2131492912;
    public static final int com_facebook_device_auth_dialog_fragment = 2131492913;
    public static final int com_facebook_login_fragment = 2131492914;
    public static final int com_facebook_smart_device_dialog_fragment = 2131492915;
    public static final int com_facebook_tooltip_bubble = 2131492916;
    public static final int custom_dialog = 2131492917;
    public static final int custom_strip_embedded_material_layout = 2131492918;
    public static final int default_webview_layout = 2131492919;
    public static final int design_bottom_navigation_item = 2131492920;
    public static final int design_bottom_sheet_dialog = 2131492921;
    public static final int design_layout_snackbar = 2131492922;
    public static final int design_layout_snackbar_include = 2131492923;
    public static final int design_layout_tab_icon = 2131492924;
    public static final int design_layout_tab_text = 2131492925;
    public static final int design_menu_item_action_area = 2131492926;
    public static final int design_navigation_item = 2131492927;
    public static final int design_navigation_item_header = 2131492928;
    public static final int design_navigation_item_separator = 2131492929;
    public static final int design_navigation_item_subheader = 2131492930;
    public static final int design_navigation_menu = 2131492931;
    public static final int design_navigation_menu_item = 2131492932;
    public static final int design_text_input_end_icon = 2131492933;
    public static final int design_text_input_start_icon = 2131492934;
    /**
     * The sequence skips from 2131492934 to 2131492940, and later from 2131492942 to 2131492946.
     * Of the skipped values, only 2131492944 is used, by email_chooser_layout in the static block.
     */
    public static final int dialog_style_large_cta_layout = 2131492940;
    public static final int dialog_style_small_layout = 2131492941;
    public static final int dialog_style_small_v4_layout = 2131492942;
    public static final int feeds_strip_layout_60 = 2131492946;
    public static final int feeds_strip_material_layout = 2131492947;
    public static final int feeds_stripe_v2_material_layout = 2131492948;
    public static final int fluyt_banner_layout = 2131492949;
    public static final int fluyt_banner_layout_56_b = 2131492950;
    public static final int full_bottom_material_layout = 2131492955;
    public static final int full_screen_ad_layout_2 = 2131492956;
    public static final int full_screen_ad_layout_4 = 2131492957;
    public static final int full_screen_ad_layout_5 = 2131492958;
    public static final int full_screen_poster_layout_1 = 2131492959;
    public static final int full_screen_poster_layout_2 = 2131492960;
    public static final int full_screen_tc = 2131492961;
    public static final int full_v2_material_layout = 2131492962;
    public static final int full_v5_material_layout = 2131492963;
    public static final int full_v5_with_large_icon_ad_layout = 2131492964;
    public static final int full_v6_material_layout = 2131492965;
    public static final int full_v7_with_large_icon_material_layout = 2131492966;
    public static final int full_wallpaper = 2131492967;
    /**
     * The sequence resumes at 2131492971 after full_wallpaper's 2131492967. The values 2131492968
     * to 2131492970 go to item_email_layout, item_enterskip and item_local_layout in the static
     * block, which fills that gap exactly.
     */
    public static final int item_tag_group = 2131492971;
    public static final int list_item_detail = 2131492974;
    public static final int list_item_right_detail = 2131492975;
    public static final int list_section = 2131492976;
    public static final int material_dialog_buttons = 2131492979;
    public static final int media_frame_layout = 2131492988;
    public static final int messenger_button_send_blue_large = 2131492991;
    public static final int messenger_button_send_blue_round = 2131492992;
    public static final int messenger_button_send_blue_small = 2131492993;
    public static final int messenger_button_send_white_large = 2131492994;
    public static final int messenger_button_send_white_round = 2131492995;
    public static final int messenger_button_send_white_small = 2131492996;
    public static final int mtrl_alert_dialog = 2131492997;
    public static final int mtrl_alert_dialog_actions = 2131492998;
    public static final int mtrl_alert_dialog_title = 2131492999;
    public static final int mtrl_alert_select_dialog_item = 2131493000;
    public static final int mtrl_alert_select_dialog_multichoice = 2131493001;
    public static final int mtrl_alert_select_dialog_singlechoice = 2131493002;
    public static final int mtrl_calendar_day = 2131493003;
    public static final int mtrl_calendar_day_of_week = 2131493004;
    public static final int mtrl_calendar_days_of_week = 2131493005;
    public static final int mtrl_calendar_horizontal = 2131493006;
    public static final int mtrl_calendar_month = 2131493007;
    public static final int mtrl_calendar_month_labeled = 2131493008;
    public static final int mtrl_calendar_month_navigation = 2131493009;
    public static final int mtrl_calendar_months = 2131493010;
    public static final int mtrl_calendar_vertical = 2131493011;
    public static final int mtrl_calendar_year = 2131493012;
    public static final int mtrl_layout_snackbar = 2131493013;
    public static final int mtrl_layout_snackbar_include = 2131493014;
    public static final int mtrl_picker_actions = 2131493015;
    public static final int mtrl_picker_dialog = 2131493016;
    public static final int mtrl_picker_fullscreen = 2131493017;
    public static final int mtrl_picker_header_dialog = 2131493018;
    public static final int mtrl_picker_header_fullscreen = 2131493019;
    public static final int mtrl_picker_header_selection_text = 2131493020;
    public static final int mtrl_picker_header_title_text = 2131493021;
    public static final int mtrl_picker_header_toggle = 2131493022;
    public static final int mtrl_picker_text_input_date = 2131493023;
    public static final int mtrl_picker_text_input_date_range = 2131493024;
    public static final int notification_action = 2131493025;
    public static final int notification_action_tombstone = 2131493026;
    public static final int notification_media_action = 2131493027;
    public static final int notification_media_cancel_action = 2131493028;
    public static final int notification_template_big_media = 2131493029;
    public static final int notification_template_big_media_custom = 2131493030;
    public static final int notification_template_big_media_narrow = 2131493031;
    public static final int notification_template_big_media_narrow_custom = 2131493032;
    public static final int notification_template_custom_big = 2131493033;
    public static final int notification_template_icon_group = 2131493034;
    public static final int notification_template_lines_media = 2131493035;
    public static final int notification_template_media = 2131493036;
    public static final int notification_template_media_custom = 2131493037;
    public static final int notification_template_part_chronometer = 2131493038;
    public static final int notification_template_part_time = 2131493039;
    public static final int privacy_detail_dialog_layout = 2131493040;
    public static final int privacy_improve_layout = 2131493041;
    public static final int privacy_single_choice_layout = 2131493042;
    public static final int privacy_toolbar = 2131493043;
    public static final int select_dialog_item_material = 2131493046;
    public static final int select_dialog_multichoice_material = 2131493047;
    public static final int select_dialog_singlechoice_material = 2131493048;
    public static final int support_simple_spinner_dropdown_item = 2131493049;
    /**
     * The value 2131493050, skipped just before this field, belongs to
     * template_wkbase_enter_skip_native from the static block. The values 2131493052 and
     * 2131493054 between the following test fields go unused.
     */
    public static final int test_action_chip = 2131493051;
    public static final int test_design_checkbox = 2131493053;
    public static final int test_reflow_chipgroup = 2131493055;
    public static final int test_toolbar = 2131493056;
    public static final int test_toolbar_custom_background = 2131493057;
    public static final int test_toolbar_elevation = 2131493058;
    public static final int test_toolbar_surface = 2131493059;
    public static final int text_view_with_line_height_from_appearance = 2131493060;
    public static final int text_view_with_line_height_from_layout = 2131493061;
    public static final int text_view_with_line_height_from_style = 2131493062;
    public static final int text_view_with_theme_line_height = 2131493063;
    public static final int text_view_without_line_height = 2131493064;
    public static final int title_bar_with_icon = 2131493065;
    public static final int title_bar_with_icon_summary = 2131493066;
    public static final int title_bar_without_icon = 2131493067;
    public static final int webcomponent_base_activity_layout = 2131493070;
    /**
     * This is the highest value, 2131493074. Of the three values just below it, two go to the
     * wkbase_activity fields set in the static block and one to wkbase_fragment_local_exp_test,
     * declared last.
     */
    public static final int wkbase_local_exp_item = 2131493074;
    /**
     * These eight fields are blank finals, so they are not constant expressions and cannot serve
     * as switch case labels. Code in other classes reads them at run time, which first runs this
     * class's static initialization, instead of keeping a fixed copy of the number from when that
     * code was built. Each must be assigned exactly once in the static block; leaving one out or
     * assigning it twice does not compile.
     */
    public static final int item_local_layout;
    public static final int item_email_layout;
    public static final int activity_wkbase_test;
    public static final int email_chooser_layout;
    public static final int wkbase_activity_exit_progress;
    public static final int wkbase_activity_resume_prepage;
    public static final int item_enterskip;
    public static final int template_wkbase_enter_skip_native;
    /**
     * This field is declared after the blank finals but initialized inline, so unlike them it
     * stays a constant variable. Its value, 2131493073, sits between
     * wkbase_activity_resume_prepage's 2131493072 and wkbase_local_exp_item's 2131493074.
     */
    public static final int wkbase_fragment_local_exp_test = 2131493073;

    static {
        // This block runs once, when the class is first initialized, and assigns the eight blank
        // finals in order of value rather than declaration, which is allowed because each
        // assignment stands alone. A static initializer placed above this block that read one of
        // them through the class name would see 0.
        activity_wkbase_test = 2131492909;
        email_chooser_layout = 2131492944;
        item_email_layout = 2131492968;
        item_enterskip = 2131492969;
        item_local_layout = 2131492970;
        template_wkbase_enter_skip_native = 2131493050;
        // Together with 2131493072 on the next line and the inline 2131493073, this fills the
        // values between 2131493070 and 2131493074 with no overlap.
        wkbase_activity_exit_progress = 2131493071;
        wkbase_activity_resume_prepage = 2131493072;
    }
}
