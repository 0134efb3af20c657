/*
 * Holds icon ids as int fields; three are assigned in the static block and read at run time, while
 * the rest are inlined into callers by the compiler.
 */
package ads.core;

public final class IconIds {

	public static final int __ads__ad_label;
	public static final int __ads__ic_mute = 2131623937;
	public static final int __ads__ic_notify = 2131623938;
	public static final int __ads__ic_player_collapse = 2131623939;
	public static final int __ads__ic_player_expand = 2131623940;
	public static final int __ads__ic_player_pause = 2131623941;
	public static final int __ads__ic_player_resume = 2131623942;
	public static final int __ads__ic_star;
	public static final int __ads__ic_star_outline;
	public static final int __ads__ic_unmute = 2131623945;
	public static final int __ads__ic_video_play = 2131623946;

	static {
		// Values follow name order; __ads__ad_label gets 2131623936, the lowest here.
		__ads__ad_label = 2131623936;
		__ads__ic_star = 2131623943;
		__ads__ic_star_outline = 2131623944;
	}
}
