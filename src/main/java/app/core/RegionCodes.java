/*
 * Reads the integer codes of the US, EU and AP regions from Region once, when the class loads, and
 * maps each code to a two-letter name in RegionNames.names.
 */
package app.core;

import android.util.SparseArray;

import com.dorvitec.business.locating.Region;

public final class RegionCodes {

    public static final RegionCodes instance;
    public static final int USRegion;
    public static final int EURegion;
    public static final int APRegion;

    static {
        instance = new RegionCodes();
        USRegion = Region.US.getRegion();
        EURegion = Region.EU.getRegion();
        APRegion = Region.AP.getRegion();
    }

    public static final class RegionNames {

        public static final RegionNames unset;
        /**
         * Keyed by those codes; if two regions returned the same code, the later put would replace
         * the earlier name.
         */
        public static final SparseArray<String> names;

        static {
            unset = null;
            names = new SparseArray<>();
            names.put(USRegion, "us");
            names.put(EURegion, "eu");
            names.put(APRegion, "ap");
        }
    }
}
