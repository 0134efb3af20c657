/*
 * Marker type with no methods; the processor casts held senders to ExpUrlBuilder.
 */
package abtest;

public interface RequestSender {
}
