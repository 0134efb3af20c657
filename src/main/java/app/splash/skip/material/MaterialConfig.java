/*
 * AdSession singleton whose static block calls Strings.load and sets adName on first class load.
 */
package app.splash.skip.material;

import ad.api.AdSession;
import app.di.Strings;

public final class MaterialConfig extends AdSession {
    public static final MaterialConfig INSTANCE = new MaterialConfig();

    static {
        Strings.load("");
        INSTANCE.adName = "";
    }

}
