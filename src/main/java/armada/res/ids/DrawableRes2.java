/*
 * Integer identifiers for the drawable resources behind ad backgrounds, labels and call-to-action
 * buttons, held as compile-time constants.
 */
package armada.res.ids;

public final class DrawableRes2 {
    public static final int blue_pill_cta_bg = 2131230893;
    public static final int feed_strip_label_background = 2131230957;
    public static final int material_tag_bg = 2131231020;
    public static final int transparent_material_bg = 2131231075;
    public static final int transparent_material_cta_bg = 2131231076;
    public static final int white_material_bg = 2131231078;
    public static final int white_material_cta_bg = 2131231079;
}
