/*
 * Single callback that receives an event category and a message string.
 */
package ad.api;

public interface ErrorListener {
	void onEvent(String category, String message);
}
