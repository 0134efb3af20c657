/*
 * Parsed ad response; AdBase.applyResponse filters its ads list in place.
 */
package ads.vast;

import java.util.ArrayList;

public class AdResponse2 {
    public String responseId;
    public ArrayList<AdConfig2> ads;
    public int priority;
    public boolean multiAd;
    public StringList config;
}
