/*
 * Attribute id arrays and index constants for three custom view styleables, in the form
 * Context.obtainStyledAttributes takes. Each array lists its attribute ids in ascending order, as
 * that call requires. Each index constant is one attribute's position in its own array, used to
 * read the matching value from the returned TypedArray.
 */
package armada.res.ids;

public final class StyleableRes {
    public static final int[] ArmadaImgViewCompat = {2130968963, 2130968964, 2130968965, 2130968966, 2130968967};
    public static final int ArmadaImgViewCompat_fluytCornerOnLeftBottom = 0;
    public static final int ArmadaImgViewCompat_fluytCornerOnLeftTop = 1;
    public static final int ArmadaImgViewCompat_fluytCornerOnRightBottom = 2;
    public static final int ArmadaImgViewCompat_fluytCornerOnRightTop = 3;
    public static final int ArmadaImgViewCompat_fluytCornerRadius = 4;
    /**
     * Holds the same five corner attribute ids as ArmadaImgViewCompat, but fitType comes first, so
     * each corner index here is one higher. For example, fluytCornerRadius is 4 above and 5 here.
     */
    public static final int[] ArmadaMdViewCompat = {2130968942, 2130968963, 2130968964, 2130968965, 2130968966, 2130968967, 2130969169};
    public static final int ArmadaMdViewCompat_fitType = 0;
    public static final int ArmadaMdViewCompat_fluytCornerOnLeftBottom = 1;
    public static final int ArmadaMdViewCompat_fluytCornerOnLeftTop = 2;
    public static final int ArmadaMdViewCompat_fluytCornerOnRightBottom = 3;
    public static final int ArmadaMdViewCompat_fluytCornerOnRightTop = 4;
    public static final int ArmadaMdViewCompat_fluytCornerRadius = 5;
    public static final int ArmadaMdViewCompat_mediaStyle = 6;
    /**
     * Twelve ids indexed 0 through 11 in array order; these index constants are valid only against
     * this array.
     */
    public static final int[] ArmadaViewCompat = {2130968612, 2130968613, 2130968614, 2130968615, 2130968616, 2130968617, 2130968620, 2130968621, 2130968622, 2130968623, 2130968839, 2130968840};
    public static final int ArmadaViewCompat_adBackground = 0;
    public static final int ArmadaViewCompat_adContentPadding = 1;
    public static final int ArmadaViewCompat_adCtaBackground = 2;
    public static final int ArmadaViewCompat_adCtaTextColor = 3;
    public static final int ArmadaViewCompat_adDescriptionTextColor = 4;
    public static final int ArmadaViewCompat_adIconBackground = 5;
    public static final int ArmadaViewCompat_adTag = 6;
    public static final int ArmadaViewCompat_adTagTextColor = 7;
    public static final int ArmadaViewCompat_adTitleBarBackground = 8;
    public static final int ArmadaViewCompat_adTitleTextColor = 9;
    public static final int ArmadaViewCompat_ctaElevation = 10;
    public static final int ArmadaViewCompat_ctaShimmer = 11;
}
