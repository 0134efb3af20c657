/*
 * Empty marker interface; RecordFlusher casts it to ContextSourceImpl to reach a Context.
 */
package app.counter.context;

public interface ContextSource {
}
