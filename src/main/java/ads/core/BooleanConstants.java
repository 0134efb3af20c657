/*
 * Public aliases of the JDK's shared Boolean.TRUE and Boolean.FALSE instances.
 */
package ads.core;

public final class BooleanConstants {
	public static final Boolean TRUE = Boolean.TRUE;
	public static final Boolean FALSE = Boolean.FALSE;
}
