/*
 * Integer identifiers for the color resources of the ad views, one constant per color name, for
 * calls that take an Android resource id. Being static final ints with constant values, they are
 * inlined into callers at compile time, so a changed value reaches a caller only when that caller
 * is recompiled.
 */
package armada.res.ids;

public final class ColorRes {
    public static final int ad_action_color = 2131099677;
    public static final int ad_description_color = 2131099678;
    public static final int ad_title_color = 2131099679;
    public static final int button_color = 2131099712;
    public static final int button_color_h = 2131099713;
    public static final int dialog_style_large_color_primary = 2131099807;
    public static final int feeds_strip_ad_cta_color = 2131099817;
    public static final int feeds_strip_v2_ad_description_text_color = 2131099818;
    public static final int feeds_strip_v2_ad_shadow_color = 2131099819;
    public static final int material_tag_text_color = 2131099859;
    public static final int native_interstitial_ad_bg = 2131099912;
    public static final int transparent_ad_cta_color = 2131099956;
    public static final int transparent_ad_description_color = 2131099957;
    public static final int transparent_ad_text_color = 2131099958;
    public static final int white_ad_cta_color = 2131099962;
    public static final int white_ad_description_color = 2131099963;
    public static final int white_ad_text_color = 2131099964;
}
