/*
 * Plain holder for a single block of ad text.
 */
package ads.vast;

public class AdTextBlock {
    public String text;
}
