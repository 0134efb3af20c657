/*
 * Wraps a Bundle and reads its install_referrer string, giving null when that key is absent.
 */
package app.referrer2;

import android.os.Bundle;

public class ReferrerDetails {

  public final Bundle bundle;

  public ReferrerDetails(Bundle bundle) {
    this.bundle = bundle;
  }

  public String getInstallReferrer() {
    return bundle.getString("install_referrer");
  }
}
