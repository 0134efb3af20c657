/*
 * AdIdentifier whose getIdentifier always returns null.
 */
package app.bootstrap;

import ad.api.AdIdentifier;

public final class ForceUploadTask implements AdIdentifier {

    @Override
    public String getIdentifier() {
        return null;
    }
}
