/*
 * Static matching helpers. Every public entry first applies the include and exclude lists through
 * matchesLists. The comparable kinds then check their bounds through matchesBounds, using a
 * comparator chosen per kind: NUMBER_ORDER compares numerically with a string fallback, and
 * VERSION_ORDER parses both sides as SDKVersion. All checks must hold, and the first one that
 * fails returns false.
 */
package app.targeting;

import com.fenreto.opa.response.ComparableDimension;
import com.fenreto.opa.response.Dimension;
import com.fenreto.p.SDKVersion;

import java.util.Comparator;

/**
 * Matches one value of this device against a push event's target dimension
 * (PushEventManager.matchesTarget). A dimension passes when the value is in its include list (if
 * that list is given and not empty) and not in its exclude list; a comparable dimension must also
 * satisfy each of its given bounds (>=, <=, >, <). A missing value fails any include list or bound.
 */
public final class AdReporter {

    private AdReporter() {
    }

    /**
     * dimension must not be null. Only its lists are checked here; a plain Dimension has no
     * bounds.
     */
    public static boolean matchesDimension(Dimension dimension, String value) {
        return matchesLists(dimension.include, dimension.exclude, value);
    }

    /**
     * Bounds compare as numbers when both sides parse as numbers, otherwise as strings.
     */
    public static boolean matchesComparable(ComparableDimension dimension, String value) {
        // && short-circuits, so bounds are compared only for values the lists let through. For
        // example, value "10" with greaterOrEqual "9" passes numerically, whereas plain string
        // order would put "10" before "9".
        return matchesLists(dimension.include, dimension.exclude, value)
                && matchesBounds(dimension, value, NUMBER_ORDER);
    }

    /**
     * Bounds compare as SDKVersion (main.sub[.increment]...); a value or bound that does not
     * parse as a version fails.
     */
    public static boolean matchesVersionRange(ComparableDimension dimension, String value) {
        return matchesLists(dimension.include, dimension.exclude, value)
                && matchesBounds(dimension, value, VERSION_ORDER);
    }

    private static boolean matchesLists(String[] include, String[] exclude, String value) {
        // An empty include array counts as no include list. For example, include [] with exclude
        // ["b"] passes "a" and rejects "b".
        if (include != null && include.length > 0 && !contains(include, value)) {
            return false;
        }
        // The exclude list is checked even after the include list passes, so a value found in both
        // lists fails.
        return exclude == null || !contains(exclude, value);
    }

    private static boolean contains(String[] values, String value) {
        for (String item : values) {
            // The match is exact and case-sensitive. A null entry matches a null value, so a list
            // holding null can admit a missing value.
            if (item == null ? value == null : item.equals(value)) {
                return true;
            }
        }
        return false;
    }

    private static boolean matchesBounds(ComparableDimension dimension, String value, Comparator<String> order) {
        // With no bounds at all, any value passes, even a null one; only once a bound exists does
        // a null value fail.
        if (dimension.greaterOrEqual == null && dimension.lessOrEqual == null
                && dimension.greaterThan == null && dimension.lessThan == null) {
            return true;
        }
        if (value == null) {
            return false;
        }
        try {
            // Every given bound must hold. For example, greaterOrEqual "2" with lessThan "5"
            // passes "2" and "4.5" but fails "5" and "1".
            if (dimension.greaterOrEqual != null && order.compare(value, dimension.greaterOrEqual) < 0) {
                return false;
            }
            if (dimension.lessOrEqual != null && order.compare(value, dimension.lessOrEqual) > 0) {
                return false;
            }
            if (dimension.greaterThan != null && order.compare(value, dimension.greaterThan) <= 0) {
                return false;
            }
            return dimension.lessThan == null || order.compare(value, dimension.lessThan) < 0;
        } catch (NumberFormatException e) {
            // A NumberFormatException from a comparator fails the match instead of propagating.
            // NUMBER_ORDER never lets one out, since it catches its own.
            return false;
        }
    }

    private static final Comparator<String> NUMBER_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            try {
                // trim lets " 10 " compare as 10. Double.compare orders "-0" before "0" and puts
                // "NaN" above every number.
                return Double.compare(Double.parseDouble(a.trim()), Double.parseDouble(b.trim()));
            } catch (NumberFormatException e) {
                // If either side is not a number, both compare as untrimmed strings. For example,
                // "abc" against a bound "5" is greater, because 'a' sorts after '5'.
                return a.compareTo(b);
            }
        }
    };

    private static final Comparator<String> VERSION_ORDER = new Comparator<String>() {
        @Override
        public int compare(String a, String b) {
            // Both strings are parsed again on every comparison; nothing is cached.
            return SDKVersion.parse(a).compareTo(SDKVersion.parse(b));
        }
    };
}
