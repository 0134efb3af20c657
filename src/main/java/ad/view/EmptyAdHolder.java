/*
 * A do-nothing AdContainer: recycle and show are empty, isReady is always false and getView
 * returns null.
 */
package ad.view;

import android.view.View;

import ad.mediation.AdContainer;

public final class EmptyAdHolder implements AdContainer {

    @Override
    public void recycle() {
    }

    @Override
    public void show() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    public View getView() {
        return null;
    }
}
