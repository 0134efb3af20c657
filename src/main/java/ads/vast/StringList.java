/*
 * Holder wrapping one mutable list of strings.
 */
package ads.vast;

import java.util.ArrayList;

public class StringList {

    public ArrayList<String> values;
}
