/*
 * An empty public class with no fields, methods or behaviour of its own.
 */
package app.misc;

public class Placeholder{



}
