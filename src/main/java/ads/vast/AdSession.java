/*
 * Plain mutable holder with public fields and no behavior of its own.
 */
package ads.vast;

/**
 * One VAST Ad: its Wrapper (settings) or its InLine (request), and the ad unit id.
 */
public class AdSession {

    public VastMediaCreative settings;
    public AdResponse3 request;
    public String adUnitId;
}
