/*
 * Empty class with no fields or methods.
 */
package ads.vast;

public class NoOpAdHolder {
}
