/*
 * Mutable record of one ad option: its markup, pixel size, name and priority.
 */
package ads.vast;

public class AdCandidate {
    public String html;
    public int width;
    public int height;
    public String name;
    public int priority;
}
