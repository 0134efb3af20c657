/*
 * Empty implementation of the Tag marker interface, adding no state or behaviour.
 */
package app.bootstrap;

import app.config3.Tag;

public final class NoopTag implements Tag {
}
