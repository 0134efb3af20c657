/*
 * Wraps the private SharedPreferences named "ad_sdk", opened through the application context
 * rather than the one passed in.
 */
package ads.vast;

import android.content.Context;
import android.content.SharedPreferences;

public class PrefsHolder
{
	public SharedPreferences prefs;

	public PrefsHolder(Context context)
	{
		context = context.getApplicationContext();
		prefs = context.getSharedPreferences("ad_sdk", Context.MODE_PRIVATE);
	}
}
