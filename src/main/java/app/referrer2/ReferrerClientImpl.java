/*
 * Adapts the library's InstallReferrerClient to the ReferrerClient abstraction. startConnection
 * forwards both library callbacks to the caller's listener. getInstallReferrer copies the
 * library's details into a Bundle wrapped as ReferrerDetails. The referrer can be read only after
 * the setup callback reports success, and disconnect ends the connection.
 */
package app.referrer2;

import android.content.Context;
import android.os.Bundle;
import android.os.RemoteException;

import androidx.annotation.NonNull;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;

/**
 * The install referrer library's client: the connection to the Play Store's referrer service.
 */
public class ReferrerClientImpl extends ReferrerClient {

  private final InstallReferrerClient client;

  public ReferrerClientImpl(Context context) {
    // Building the client does not connect it; the connection starts only with startConnection.
    client = InstallReferrerClient.newBuilder(context).build();
  }

  @Override
  public void startConnection(@NonNull ReferrerStateListener listener) {
    client.startConnection(new InstallReferrerStateListener() {
      @Override
      public void onInstallReferrerSetupFinished(int responseCode) {
        // The response code is passed through unchanged, so callers compare it with the library's
        // InstallReferrerResponse codes.
        listener.onInstallReferrerSetupFinished(responseCode);
      }

      @Override
      public void onInstallReferrerServiceDisconnected() {
        listener.onInstallReferrerServiceDisconnected();
      }
    });
  }

  @Override
  public void disconnect() {
    // After this, isReady reports false until startConnection is called again.
    client.endConnection();
  }

  @Override
  public boolean isReady() {
    return client.isReady();
  }

  /**
   * The library's details under the keys its service answers with.
   */
  @Override
  public ReferrerDetails getInstallReferrer() throws RemoteException {
    com.android.installreferrer.api.ReferrerDetails details = client.getInstallReferrer();
    Bundle bundle = new Bundle();
    // The two timestamps are in seconds, as their key names say.
    bundle.putString("install_referrer", details.getInstallReferrer());
    bundle.putLong("referrer_click_timestamp_seconds", details.getReferrerClickTimestampSeconds());
    bundle.putLong("install_begin_timestamp_seconds", details.getInstallBeginTimestampSeconds());
    return new ReferrerDetails(bundle);
  }
}
