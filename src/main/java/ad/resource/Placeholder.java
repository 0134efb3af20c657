/*
 * Empty final class that declares no fields or methods.
 */
package ad.resource;

public final class Placeholder {
}
