/*
 * Holds named int constants for layouts, with no instances or methods, so code can refer to a
 * layout by field name instead of writing the number. The values rise down the list but skip
 * numbers, so one constant must never be derived from another by adding or subtracting. Java
 * copies compile-time constants into each class that reads them, so an edited value reaches a
 * caller only after that caller is rebuilt.
 */
package app.privacy;

public final class LayoutIds {
    /**
     * The abc_ entries run from 2131492874 to 2131492900; 2131492885 is absent, between the alert
     * dialog title entry and the dialog title entry.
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
    /**
     * The notification_ group starts at 2131493025, far above the previous entry, and runs without
     * gaps to notification_template_part_time at 2131493039.
     */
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
    /**
     * The four privacy_ layouts continue directly after the notification group, taking 2131493040
     * to 2131493043.
     */
    public static final int privacy_detail_dialog_layout = 2131493040;
    public static final int privacy_improve_layout = 2131493041;
    public static final int privacy_single_choice_layout = 2131493042;
    public static final int privacy_toolbar = 2131493043;
    /**
     * After privacy_toolbar the numbers 2131493044 and 2131493045 are skipped; the last four
     * entries are consecutive.
     */
    public static final int select_dialog_item_material = 2131493046;
    public static final int select_dialog_multichoice_material = 2131493047;
    public static final int select_dialog_singlechoice_material = 2131493048;
    public static final int support_simple_spinner_dropdown_item = 2131493049;
}
