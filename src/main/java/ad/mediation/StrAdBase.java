/*
 * AbstractAd variant that also keeps the StrS object passed to its constructor in a public field.
 */
package ad.mediation;

import app.di.Strings;
import com.gardavio.android.armada.api.StrS;

public abstract class StrAdBase extends AbstractAd {
    public StrS strings;

    public StrAdBase(int type, String placement, StrS strings) {
        super(type, placement);
        Strings.decode("MSIVECMrUiBM");
        this.strings = strings;
    }
}
