/*
 * Parses version strings of the form main.sub[.increment][feature][-stage[stageVersion]] into
 * public fields, orders them, and prints them back. parse fills a fresh instance from left to
 * right: main up to the first dot, sub as the digits after it, and an optional dotted increment.
 * The rest is then searched for a stage marker, and whatever is not part of the stage becomes
 * feature. compareTo drives equals, and hashCode uses toString, so versions that compare equal
 * also print and hash alike.
 */
package com.fenreto.p;

import android.text.TextUtils;

import androidx.annotation.NonNull;

import com.fenreto.buildinfo.BuildType;

/**
 * 该类定义了基于语义版本号来实现版本号的解析、比较。
 *
 * @note: 格式：main.sub[.increment][feature][-<stage>[<stageVersion>]]
 */
public class SDKVersion extends Number implements Comparable<SDKVersion> {
    public static final char VERSION_SEPARATOR = '.';
    public static final char STAGE_PREFIX = '-';

    /**
     * Defaults describe version 1.0, a release with no feature; parse always replaces main and
     * sub.
     */
    public int main = 1;
    public int sub = 0;
    public int increment = 0;
    public BuildType stage = BuildType.RELEASE;
    public int stageVersion = 0;
    public String feature = "";

    public static SDKVersion parse(String version) {
        SDKVersion sdkVersion = new SDKVersion();
        if (TextUtils.isEmpty(version)) {
            throw new NumberFormatException(version);
        }
        int mainDotIndex = version.indexOf(VERSION_SEPARATOR);
        // indexOf returns -1 when there is no dot and 0 for a leading dot, and both are rejected,
        // so "5" and ".5" throw.
        if (mainDotIndex <= 0) { // at least a.b
            throw new NumberFormatException(version);
        }
        // Both '-' and '+' sort below '0', so a signed major is rejected here; other non-digit
        // text still fails later inside Integer.parseInt.
        if (version.charAt(0) < '0') { // major number can't start with -/+
            throw new NumberFormatException(version);
        }
        sdkVersion.main = Integer.parseInt(version.substring(0, mainDotIndex));
        // sub version
        String subVersion = version.substring(mainDotIndex + 1);
        int subDotIndex = 0;
        // Counts leading digits; e.g. for "1.12b" subVersion is "12b", the loop stops at 2, sub
        // becomes 12 and postfix becomes "b".
        while (subVersion.length() > subDotIndex && Character.isDigit(subVersion.charAt(subDotIndex))) {
            subDotIndex++;
        }
        if (subDotIndex == 0) { // no minor number
            throw new NumberFormatException(version);
        }
        sdkVersion.sub = Integer.parseInt(subVersion.substring(0, subDotIndex));
        String postfix = subVersion.substring(subDotIndex);
        // .increment
        if (postfix.length() > 0 && postfix.charAt(0) == VERSION_SEPARATOR) {
            int incDotIndex = 1;
            while (postfix.length() > incDotIndex && Character.isDigit(postfix.charAt(incDotIndex))) {
                incDotIndex++;
            }
            // Accepts one to nine digits, which stays inside int range; with no digits, or ten or
            // more, the dotted text stays in postfix and ends up in feature.
            if (incDotIndex >= 2 && incDotIndex <= 10) {
                sdkVersion.increment = Integer.parseInt(postfix.substring(1, incDotIndex));
                postfix = postfix.substring(incDotIndex);
            }
        }

        // Non-release stages are tried in BuildType declaration order, and the first whose "-NAME"
        // occurs anywhere in postfix wins; RELEASE is skipped because it is the default when no
        // marker matches.
        for (BuildType type : BuildType.values()) {
            if (BuildType.RELEASE.equals(type))
                continue;
            if (postfix.contains(STAGE_PREFIX + type.name())) {
                sdkVersion.stage = type;
                int typeIndex = postfix.indexOf(STAGE_PREFIX + type.name());
                int typeEnd = typeIndex + 1 + type.name().length();
                while (postfix.length() > typeEnd && Character.isDigit(postfix.charAt(typeEnd))) {
                    typeEnd++;
                }
                // Digits directly after the stage name become stageVersion; with none it is 0.
                if (typeEnd > typeIndex + 1 + type.name().length()) {
                    sdkVersion.stageVersion = Integer.parseInt(postfix.substring(typeIndex + 1 + type.name().length(), typeEnd));
                } else {
                    sdkVersion.stageVersion = 0;
                }
                // Feature is the text before the marker when there is any, otherwise the text
                // after the stage version; when text sits on both sides, only the leading part is
                // kept.
                if (typeIndex > 0) {
                    sdkVersion.feature = postfix.substring(0, typeIndex);
                } else {
                    sdkVersion.feature = postfix.substring(typeEnd);
                }
                break;
            }
        }
        // Without a stage marker the whole remaining postfix is the feature, e.g. "1.2.3abc" gives
        // increment 3 and feature "abc".
        if (BuildType.RELEASE.equals(sdkVersion.stage)) {
            sdkVersion.feature = postfix;
        }

        return sdkVersion;
    }

    @Override
    public int compareTo(@NonNull SDKVersion o) {
        // Fields are compared in the order main, sub, increment, feature, stage; feature is
        // compared as a string before stage, stage by enum ordinal, and the sign comes from
        // subtraction.
        if (main != o.main) {
            return main - o.main;
        } else if (sub != o.sub) {
            return sub - o.sub;
        } else if (increment != o.increment) {
            return increment - o.increment;
        } else if (!TextUtils.equals(feature, o.feature)) {
            return feature.compareTo(o.feature);
        } else if (!stage.equals(o.stage)) {
            return stage.ordinal() - o.stage.ordinal();
        } else {
            // stageVersion only counts when both sides share a non-release stage.
            return BuildType.RELEASE.equals(stage) ? 0 : (stageVersion - o.stageVersion);
        }
    }

    @NonNull
    @Override
    public String toString() {
        StringBuilder builder = new StringBuilder();
        builder.append(main).append(VERSION_SEPARATOR).append(sub);
        // Increment 0 and stageVersion 0 are omitted, so parse("1.2.0") prints as "1.2".
        if (increment != 0) {
            builder.append(VERSION_SEPARATOR).append(increment);
        }
        builder.append(feature);
        if (!BuildType.RELEASE.equals(stage)) {
            builder.append(STAGE_PREFIX).append(stage.name());
            if (stageVersion != 0) {
                builder.append(stageVersion);
            }
        }
        return builder.toString();
    }

    @Override
    public int intValue() {
        return main;
    }

    @Override
    public long longValue() {
        return main;
    }

    @Override
    public float floatValue() {
        // Formats "main.sub" and parses it, e.g. main 3 with sub 25 gives 3.25; sub 10 gives 3.1,
        // the same value as sub 1.
        return Float.parseFloat(String.format("%s.%s", main, sub));
    }

    @Override
    public double doubleValue() {
        return Double.parseDouble(String.format("%s.%s", main, sub));
    }

    @Override
    public int hashCode() {
        return toString().hashCode();
    }

    @Override
    public boolean equals(Object obj) {
        // Equality follows compareTo, so two release versions that differ only in stageVersion are
        // equal.
        return (obj instanceof SDKVersion) && (compareTo((SDKVersion) obj) == 0);
    }
}
