/*
 * Process-wide static holder for the application context, app id, several ad collaborators, a
 * reporter, and the two activity references that ActivityTracker writes. Fields are null until
 * something assigns them.
 */
package ad.mediation;

import android.app.Activity;
import android.content.Context;

import ad.api.AdContainer;
import ad.api.AdEventTracker;
import ad.api.ConsentChecker;
import app.sampling.SampleReporter;

import java.lang.ref.WeakReference;

public final class AdState {
	
	public static Context context;
	public static String appId;
	public static AdContainer adListener;
	public static ConsentChecker adSettings;
	public static AdEventTracker bannerAd;
	public static SampleReporter tracker;
	 
	public static WeakReference<Activity> createdActivity;
	public static WeakReference<Activity> resumedActivity;
}
