/*
 * A VideoPlayer2 that plays nothing: every control call is empty, so it fits wherever a player
 * object is required.
 */
package ads.vast;

import android.content.Context;
import android.view.View;

public class NullPlayer implements VideoPlayer2 {

    public Context context;

    public NullPlayer(Context context){
        this.context = context;
    }
    /**
     * Each call returns a new blank View rather than one kept instance.
     */
    @Override
    public View getView() {
        return new View(context);
    }

    @Override
    public void setSize(int width, int height) {

    }

    @Override
    public void setMuted(boolean muted) {

    }

    @Override
    public void setListener(Listener listener) {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void start() {

    }
}
