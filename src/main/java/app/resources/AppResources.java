package app.resources;

/**
 * 资源ID访问类
 */
public final class AppResources {

    /**
     * 应用名称资源ID
     */
    public static final int app_name = 2131820578;

    /**
     * 主页导航按钮描述资源ID
     */
    public static final int abc_action_bar_home_description = 2131820544;

    /**
     * 向上导航按钮描述资源ID
     */
    public static final int abc_action_bar_up_description = 2131820545;

    /**
     * 溢出菜单描述资源ID
     */
    public static final int abc_action_menu_overflow_description = 2131820546;

    /**
     * 完成按钮文本资源ID
     */
    public static final int abc_action_mode_done = 2131820547;

    /**
     * 查看全部选项资源ID
     */
    public static final int abc_activity_chooser_view_see_all = 2131820548;

    /**
     * 选择应用标题资源ID
     */
    public static final int abc_activitychooserview_choose_application = 2131820549;

    /**
     * 大写的“关闭”文本资源ID
     */
    public static final int abc_capital_off = 2131820550;

    /**
     * 大写的“开启”文本资源ID
     */
    public static final int abc_capital_on = 2131820551;

    /**
     * 搜索框提示文本资源ID
     */
    public static final int abc_search_hint = 2131820562;

    /**
     * 搜索框清除按钮描述资源ID
     */
    public static final int abc_searchview_description_clear = 2131820563;

    /**
     * 搜索框查询描述资源ID
     */
    public static final int abc_searchview_description_query = 2131820564;

    /**
     * 搜索框搜索按钮描述资源ID
     */
    public static final int abc_searchview_description_search = 2131820565;

    /**
     * 搜索框提交按钮描述资源ID
     */
    public static final int abc_searchview_description_submit = 2131820566;

    /**
     * 搜索框语音输入按钮描述资源ID
     */
    public static final int abc_searchview_description_voice = 2131820567;

    /**
     * 分享操作提供者标题资源ID
     */
    public static final int abc_shareactionprovider_share_with = 2131820568;

    /**
     * 使用应用分享标题资源ID
     */
    public static final int abc_shareactionprovider_share_with_application = 2131820569;

    /**
     * 工具栏折叠按钮描述资源ID
     */
    public static final int abc_toolbar_collapse_description = 2131820570;

    /**
     * 搜索菜单标题资源ID
     */
    public static final int search_menu_title = 2131820829;

    /**
     * 状态栏通知信息溢出资源ID
     */
    public static final int status_bar_notification_info_overflow = 2131820835;

    /**
     * dpro账户类型资源ID
     */
    public static final int dpro_account_type = 2131820685;

    /**
     * dpro内容授权资源ID
     */
    public static final int dpro_authority = 2131820686;
}
