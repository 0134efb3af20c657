/*
 * Empty abstract base type; ActivateClient only checks whether an instance has been assigned.
 */
package app.activate;

public abstract class BaseActivator {
}
