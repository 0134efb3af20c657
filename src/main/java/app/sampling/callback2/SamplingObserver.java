/*
 * Declares an empty interface with no methods to implement.
 */
package app.sampling.callback2;

public interface SamplingObserver {

}
