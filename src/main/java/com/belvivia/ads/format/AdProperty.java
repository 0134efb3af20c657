/*
 * A plain holder whose fields are all public and are filled by the parser. Until the parser sets
 * them they keep Java's defaults of 0, false and null. browserAgent is the only typed field, and
 * its number is mapped through BrowserAgent.fromValue.
 */
package com.belvivia.ads.format;

/**
 * The optional "property" block of one ad, read by AdResponseParser2 (defaults there).
 */
public class AdProperty {

    public int width;
    public int height;
    /** "etime"; -1 when absent. */
    public int etime;
    /** "delay_time", ms before the ad renders. */
    public int delayTime;
    public int autoplay;
    public int closeBtnStyle;
    public int openBrowserStyle;
    public int adLabel;
    public boolean fullscreen;
    public int vastMediaFileChooseMethod;
    public int preload;
    public int videoCloseStyle;
    public int vastParseMethod;
    public int supportListener;
    public BrowserAgent browserAgent;
    /** Not in the response: ms an ad view waits before teardown, 0 unless set. */
    public int destroyDelay;

    /**
     * "browser_agent". Only the default 0 is known.
     */
    public enum BrowserAgent {
        DEFAULT(0);

        public final int value;

        BrowserAgent(int value) {
            this.value = value;
        }

        /** Unknown values fall back to DEFAULT. */
        public static BrowserAgent fromValue(int value) {
            // An unknown number, for example 5, yields DEFAULT instead of null. browserAgent is
            // therefore never null once it has been set through fromValue.
            for (BrowserAgent agent : values()) {
                if (agent.value == value) {
                    return agent;
                }
            }
            return DEFAULT;
        }
    }
}
