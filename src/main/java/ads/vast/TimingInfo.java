/*
 * Plain holder for a completion flag, a duration, a position and a timestamp.
 */
package ads.vast;

public class TimingInfo {
    public boolean done;

    public int duration;

    public int position;

    public long timestamp;
}
