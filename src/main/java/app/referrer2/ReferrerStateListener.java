/*
 * Callbacks for referrer setup finishing with a response code and for the service disconnecting.
 */
package app.referrer2;

public interface ReferrerStateListener {

  void onInstallReferrerSetupFinished(int responseCode);

  void onInstallReferrerServiceDisconnected();
}
