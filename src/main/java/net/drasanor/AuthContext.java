/*
 * Supplies ActivateTask with the auth token sent as a cookie and the trust data used to build the
 * TLS socket factory.
 */
package net.drasanor;

import com.fenreto.p.TrustMeta;

public abstract class AuthContext {
    public abstract String getAuthToken();

    public abstract TrustMeta getTrustMeta();
}
