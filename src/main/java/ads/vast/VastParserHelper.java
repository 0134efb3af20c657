/*
 * Declares no members; it exists only as an empty class.
 */
package ads.vast;

public class VastParserHelper {
}
