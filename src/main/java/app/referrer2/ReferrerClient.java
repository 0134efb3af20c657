/*
 * Abstract client for reading the install referrer: connect with a listener, check readiness,
 * fetch details and disconnect, all on the UI thread.
 */
package app.referrer2;

import android.os.RemoteException;

import androidx.annotation.NonNull;
import androidx.annotation.UiThread;

public abstract class ReferrerClient {

  @UiThread
  public abstract void startConnection(
      @NonNull ReferrerStateListener listener
  );

  @UiThread
  public abstract void disconnect();

  @UiThread
  public abstract boolean isReady();

  @UiThread
  public abstract ReferrerDetails getInstallReferrer() throws RemoteException;
}
