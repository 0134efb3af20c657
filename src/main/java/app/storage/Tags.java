/*
 * Holds a singleton INSTANCE and a TAG taken from Tags.class.getSimpleName(), which gives "Tags".
 */
package app.storage;

import app.di.Strings;

import app.util.text.StringUtils;

public final class Tags {

    public static final Tags INSTANCE;
    public static final String TAG;

    static {
        Strings.decode("");
        Strings.decode("");
        Strings.decode("");
        INSTANCE = new Tags();
        TAG = Tags.class.getSimpleName();
        StringUtils.validateStrings("", "", "");
    }

}
