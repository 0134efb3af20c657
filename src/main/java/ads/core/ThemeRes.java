/*
 * Constant holder whose single id is a platform style, so it resolves without app resources; the
 * private constructor prevents instances.
 */
package ads.core;

/**
 * Theme ids of the ad SDK's activities.
 */
public final class ThemeRes {

	/**
	 * The opaque theme InterstitialActivity switches to on API 26 with a target above 26, where a
	 * translucent activity may not fix its orientation. The SDK's own style is not among the
	 * resources, so this is the platform's opaque full-screen theme without a title bar, which
	 * the activity asks for anyway.
	 */
	public static final int NoTranslucent = android.R.style.Theme_Black_NoTitleBar_Fullscreen;

	private ThemeRes() {
	}
}
