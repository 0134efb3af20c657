/*
 * Marker interface with no members. Implementations share a type but no methods.
 */
package app.config3;

public interface Tag {
}
