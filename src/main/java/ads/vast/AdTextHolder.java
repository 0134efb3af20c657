/*
 * Mutable holder exposing one text string as a public field.
 */
package ads.vast;

public class AdTextHolder
{
	public String text;
}
