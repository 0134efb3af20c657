/*
 * Named int constants for strings, grouped by name prefix, with values that rise down the list;
 * the class has no instances or methods. The values leave gaps, for example nothing between
 * 2131820551 and 2131820562, so a constant must never be computed from another by an offset. The
 * whole range here, 2131820544 to 2131820835, lies apart from the ranges in LayoutIds and ViewIds,
 * so a raw value can be matched to the class that declares it by range alone.
 */
package app.privacy;

public final class StringIds {
    /**
     * The abc_ entries split into two consecutive runs, 2131820544 to 2131820551 and 2131820562 to
     * 2131820570.
     */
    public static final int abc_action_bar_home_description = 2131820544;
    public static final int abc_action_bar_up_description = 2131820545;
    public static final int abc_action_menu_overflow_description = 2131820546;
    public static final int abc_action_mode_done = 2131820547;
    public static final int abc_activity_chooser_view_see_all = 2131820548;
    public static final int abc_activitychooserview_choose_application = 2131820549;
    public static final int abc_capital_off = 2131820550;
    public static final int abc_capital_on = 2131820551;
    public static final int abc_search_hint = 2131820562;
    public static final int abc_searchview_description_clear = 2131820563;
    public static final int abc_searchview_description_query = 2131820564;
    public static final int abc_searchview_description_search = 2131820565;
    public static final int abc_searchview_description_submit = 2131820566;
    public static final int abc_searchview_description_voice = 2131820567;
    public static final int abc_shareactionprovider_share_with = 2131820568;
    public static final int abc_shareactionprovider_share_with_application = 2131820569;
    public static final int abc_toolbar_collapse_description = 2131820570;
    /**
     * app_name stands alone at 2131820578, with gaps on both sides.
     */
    public static final int app_name = 2131820578;
    /**
     * The 34 country_name_ entries and the five country_region_ entries after them form one
     * unbroken run from 2131820632 to 2131820670; names such as country_name_German must be used
     * exactly as declared.
     */
    public static final int country_name_Austria = 2131820632;
    public static final int country_name_Belgium = 2131820633;
    public static final int country_name_Bulgaria = 2131820634;
    public static final int country_name_China = 2131820635;
    public static final int country_name_Croatia = 2131820636;
    public static final int country_name_Cyprus = 2131820637;
    public static final int country_name_Czech_Republic = 2131820638;
    public static final int country_name_Denmark = 2131820639;
    public static final int country_name_Estonia = 2131820640;
    public static final int country_name_Finland = 2131820641;
    public static final int country_name_France = 2131820642;
    public static final int country_name_German = 2131820643;
    public static final int country_name_Greece = 2131820644;
    public static final int country_name_Hungary = 2131820645;
    public static final int country_name_Iceland = 2131820646;
    public static final int country_name_Ireland = 2131820647;
    public static final int country_name_Italy = 2131820648;
    public static final int country_name_Latvia = 2131820649;
    public static final int country_name_Liechtenstein = 2131820650;
    public static final int country_name_Lithuania = 2131820651;
    public static final int country_name_Luxembourg = 2131820652;
    public static final int country_name_Malta = 2131820653;
    public static final int country_name_Netherlands = 2131820654;
    public static final int country_name_Norway = 2131820655;
    public static final int country_name_Poland = 2131820656;
    public static final int country_name_Portugal = 2131820657;
    public static final int country_name_Romania = 2131820658;
    public static final int country_name_Slovakia = 2131820659;
    public static final int country_name_Slovenia = 2131820660;
    public static final int country_name_Spain = 2131820661;
    public static final int country_name_Sweden = 2131820662;
    public static final int country_name_Switzerland = 2131820663;
    public static final int country_name_United_Kingdom = 2131820664;
    public static final int country_name_United_States = 2131820665;
    /**
     * Of the region entries only country_region_eu has a matching _summary entry, placed right
     * after it at 2131820668.
     */
    public static final int country_region_china = 2131820666;
    public static final int country_region_eu = 2131820667;
    public static final int country_region_eu_summary = 2131820668;
    public static final int country_region_other = 2131820669;
    public static final int country_region_us = 2131820670;
    /**
     * The five hint_privacy_ entries are consecutive, 2131820715 to 2131820719, in name order: the
     * two confirm messages, then the negative, ok and positive texts.
     */
    public static final int hint_privacy_confirm_disable_subscribe_advertisement_msg = 2131820715;
    public static final int hint_privacy_confirm_disable_userdata_collect_msg = 2131820716;
    public static final int hint_privacy_dialog_negative_text = 2131820717;
    public static final int hint_privacy_dialog_ok_text = 2131820718;
    public static final int hint_privacy_dialog_positive_text = 2131820719;
    /**
     * The ten optpage_ entries run without gaps from 2131820769 to 2131820778; several pair an
     * entry with a _summary entry directly after it.
     */
    public static final int optpage_about_privacy_title = 2131820769;
    public static final int optpage_erase_privacy_data = 2131820770;
    public static final int optpage_erase_privacy_data_summary = 2131820771;
    public static final int optpage_help_improve = 2131820772;
    public static final int optpage_privacy_policy = 2131820773;
    public static final int optpage_send_dp_statistics = 2131820774;
    public static final int optpage_send_dp_statistics_summary = 2131820775;
    public static final int optpage_subscribe_personalized_advertisement = 2131820776;
    public static final int optpage_subscribe_personalized_advertisement_summary = 2131820777;
    public static final int optpage_user_agreement = 2131820778;
    /**
     * The privacy_guide_ entries span 2131820807 to 2131820811; 2131820812 is skipped, and the
     * next entry, privcay_policy_accept_str, takes 2131820813.
     */
    public static final int privacy_guide_accept_btn_text = 2131820807;
    public static final int privacy_guide_content_message = 2131820808;
    public static final int privacy_guide_privacy_policy_text = 2131820809;
    public static final int privacy_guide_title = 2131820810;
    public static final int privacy_guide_user_agreement_text = 2131820811;
    public static final int privcay_policy_accept_str = 2131820813;
    /**
     * The last two entries are isolated values, 2131820829 and 2131820835.
     */
    public static final int search_menu_title = 2131820829;
    public static final int status_bar_notification_info_overflow = 2131820835;
}
