/*
 * Abstract RequestListener tied for its whole life to one AdBase through the final owner field.
 */
package ads.vast;

/**
 * The RequestListener of a request made by an AdBase; AdRenderTask hands the response to owner.
 */
public abstract class AdLoadCallback implements RequestListener {

    public final AdBase owner;

    public AdLoadCallback(AdBase owner) {
        this.owner = owner;
    }
}
