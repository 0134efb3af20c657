/*
 * Resolves a placement name string from an Android Context.
 */
package ad.api;

import android.content.Context;

public interface PlacementNameResolver {
	String resolveName(Context context);
}
