/*
 * Receives ActivateTask's outcome: 0 means success, 1 an invalid session, and 2 any other failure,
 * with a message.
 */
package net.drasanor;

public interface ActivateCallback {
    void onResult(int resultCode, String errorMsg);
}
