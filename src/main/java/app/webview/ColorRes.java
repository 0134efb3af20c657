/*
 * Holds a fixed table of named int constants with no behaviour, whose values rise in the same
 * order as the names sort alphabetically. Each is a compile-time constant, so its value is inlined
 * at every use, and a changed value reaches a user class only once that class is recompiled.
 */
package app.webview;

/**
 * Plain ints give no type check, so a constant from IdRes or any other int compiles wherever one
 * of these is expected; callers must pass the right table.
 */
public final class ColorRes {

    /**
     * Each name with a dark and a light variant has two consecutive values, dark first: 2131099650
     * for the dark one here and 2131099651 for the light one.
     */
    public static final int abc_background_cache_hint_selector_material_dark = 2131099650;
    public static final int abc_background_cache_hint_selector_material_light = 2131099651;
    /**
     * The run is not contiguous: this value follows 2131099651 directly, but the next one jumps
     * from 2131099652 to 2131099654, so a value can't be worked out by counting lines.
     */
    public static final int abc_btn_colored_borderless_text_material = 2131099652;
    public static final int abc_color_highlight_material = 2131099654;
    public static final int abc_hint_foreground_material_dark = 2131099657;
    public static final int abc_hint_foreground_material_light = 2131099658;
    public static final int abc_primary_text_disable_only_material_dark = 2131099659;
    public static final int abc_primary_text_disable_only_material_light = 2131099660;
    public static final int abc_primary_text_material_dark = 2131099661;
    public static final int abc_primary_text_material_light = 2131099662;
    public static final int abc_search_url_text = 2131099663;
    public static final int abc_search_url_text_normal = 2131099664;
    public static final int abc_search_url_text_pressed = 2131099665;
    public static final int abc_search_url_text_selected = 2131099666;
    public static final int abc_secondary_text_material_dark = 2131099667;
    public static final int abc_secondary_text_material_light = 2131099668;
    /**
     * The abc_tint names have no dark or light variant and take one value each, from 2131099669 to
     * 2131099674 with no gaps.
     */
    public static final int abc_tint_btn_checkable = 2131099669;
    public static final int abc_tint_default = 2131099670;
    public static final int abc_tint_edittext = 2131099671;
    public static final int abc_tint_seek_thumb = 2131099672;
    public static final int abc_tint_spinner = 2131099673;
    public static final int abc_tint_switch_track = 2131099674;
    public static final int accent_material_dark = 2131099675;
    public static final int accent_material_light = 2131099676;
    /**
     * A gap opens here: accent_material_light ends at 2131099676 and the background pair starts at
     * 2131099696.
     */
    public static final int background_floating_material_dark = 2131099696;
    public static final int background_floating_material_light = 2131099697;
    public static final int background_material_dark = 2131099698;
    public static final int background_material_light = 2131099699;
    public static final int bright_foreground_disabled_material_dark = 2131099702;
    public static final int bright_foreground_disabled_material_light = 2131099703;
    public static final int bright_foreground_inverse_material_dark = 2131099704;
    public static final int bright_foreground_inverse_material_light = 2131099705;
    public static final int bright_foreground_material_dark = 2131099706;
    public static final int bright_foreground_material_light = 2131099707;
    public static final int button_material_dark = 2131099714;
    public static final int button_material_light = 2131099715;
    /**
     * A lone name between the button and dim pairs; its value 2131099768 sits far from both
     * neighbours, 2131099715 and 2131099808.
     */
    public static final int default_webview_process_bar_color = 2131099768;
    public static final int dim_foreground_disabled_material_dark = 2131099808;
    public static final int dim_foreground_disabled_material_light = 2131099809;
    public static final int dim_foreground_material_dark = 2131099810;
    public static final int dim_foreground_material_light = 2131099811;
    public static final int foreground_material_dark = 2131099820;
    public static final int foreground_material_light = 2131099821;
    public static final int highlighted_text_material_dark = 2131099829;
    public static final int highlighted_text_material_light = 2131099830;
    /**
     * The palette names sort as text, not as numbers, so material_grey_50 takes 2131099838, after
     * material_grey_300 at 2131099837 and before material_grey_600.
     */
    public static final int material_blue_grey_800 = 2131099831;
    public static final int material_blue_grey_900 = 2131099832;
    public static final int material_blue_grey_950 = 2131099833;
    public static final int material_deep_teal_200 = 2131099834;
    public static final int material_deep_teal_500 = 2131099835;
    public static final int material_grey_100 = 2131099836;
    public static final int material_grey_300 = 2131099837;
    public static final int material_grey_50 = 2131099838;
    public static final int material_grey_600 = 2131099839;
    public static final int material_grey_800 = 2131099840;
    public static final int material_grey_850 = 2131099841;
    public static final int material_grey_900 = 2131099842;
    /**
     * Three notification names take consecutive values 2131099913 to 2131099915 with no dark or
     * light pair.
     */
    public static final int notification_action_color_filter = 2131099913;
    public static final int notification_icon_bg_color = 2131099914;
    public static final int notification_material_background_media_default_color = 2131099915;
    public static final int primary_dark_material_dark = 2131099919;
    public static final int primary_dark_material_light = 2131099920;
    public static final int primary_material_dark = 2131099921;
    public static final int primary_material_light = 2131099922;
    public static final int primary_text_default_material_dark = 2131099923;
    public static final int primary_text_default_material_light = 2131099924;
    public static final int primary_text_disabled_material_dark = 2131099925;
    public static final int primary_text_disabled_material_light = 2131099926;
    public static final int ripple_material_dark = 2131099934;
    public static final int ripple_material_light = 2131099935;
    public static final int secondary_text_default_material_dark = 2131099940;
    public static final int secondary_text_default_material_light = 2131099941;
    public static final int secondary_text_disabled_material_dark = 2131099942;
    public static final int secondary_text_disabled_material_light = 2131099943;
    /**
     * The switch_thumb names form three dark/light pairs on six consecutive values, 2131099945 to
     * 2131099950, the highest in this table.
     */
    public static final int switch_thumb_disabled_material_dark = 2131099945;
    public static final int switch_thumb_disabled_material_light = 2131099946;
    public static final int switch_thumb_material_dark = 2131099947;
    public static final int switch_thumb_material_light = 2131099948;
    public static final int switch_thumb_normal_material_dark = 2131099949;
    public static final int switch_thumb_normal_material_light = 2131099950;
}
