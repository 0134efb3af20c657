/*
 * Collects the package names of activities that can handle either of two intent actions,
 * primaryAction and secondaryAction. queryHandlerPackages runs one PackageManager query per action
 * and adds each handler's package to one shared set. It then copies that set into the returned
 * HashSet. A failure in either query is printed and does not stop the other query.
 */
package app.armada.storage;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;

import app.di.Strings;

import java.util.Collection;
import java.util.HashSet;
import java.util.List;

public final class PackageResolver {

    public static final String primaryAction;
    public static final String secondaryAction;
    public static final PackageResolver INSTANCE;

    /**
     * True only for a non-null, non-empty collection; it lets empty or null query results be
     * skipped.
     */
    public final boolean hasElements(Collection<?> handlers) {
        return handlers != null && !handlers.isEmpty();
    }

    public final HashSet<String> queryHandlerPackages(Context context) {
        HashSet<String> result = new HashSet<>();
        // Stays null until a query returns at least one handler, so null here means no handler was
        // found for either action.
        HashSet<String> mergedPkgs = null;
        // With a null context neither query runs and an empty set is returned.
        if (context != null) {
            Intent testIntent1 = new Intent(primaryAction);
            try {
                List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(testIntent1, 0);
                if (this.hasElements(handlers)) {
                    mergedPkgs = new HashSet<>();
                    for (ResolveInfo info : handlers) {
                        mergedPkgs.add(info.activityInfo.packageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }

            Intent testIntent2 = new Intent(secondaryAction);
            try {
                List<ResolveInfo> handlers = context.getPackageManager().queryIntentActivities(testIntent2, 0);
                // a non-empty second query adds its packages to the first result
                if (this.hasElements(handlers)) {
                    if (mergedPkgs == null) {
                        mergedPkgs = new HashSet<>();
                    }
                    for (ResolveInfo info : handlers) {
                        mergedPkgs.add(info.activityInfo.packageName);
                    }
                }
            } catch (Exception e) {
                e.printStackTrace();
            }
        }

        // The returned set is never null: when neither action had handlers it is empty. A package
        // that handles both actions appears only once, because both queries add to the same
        // HashSet.
        if (mergedPkgs != null && this.hasElements(mergedPkgs)) {
            result.addAll(mergedPkgs);
        }

        return result;
    }

    static {
        primaryAction = Strings.decode("");
        secondaryAction = Strings.decode("");
        INSTANCE = new PackageResolver();
    }
}
