/*
 * Full-screen dimmed overlay with an indeterminate spinner; it is built hidden and shown by
 * attachToView, which adds it to the given view's root. onLayout centres the spinner in a square
 * whose side is twice indicatorSize.
 */
package ui.overlay;

import android.content.Context;
import android.graphics.Color;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ProgressBar;

import androidx.annotation.NonNull;

import com.mopub.common.Preconditions;
import com.mopub.common.util.Dips;

public class LoadingOverlay extends ViewGroup {

    @NonNull
    public final ProgressBar progressBar;
    /**
     * Half the spinner's side in pixels, from 25 passed through Dips.asIntPixels for this context.
     */
    public int indicatorSize;

    public LoadingOverlay(@NonNull final Context context) {
        super(context);
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);
        layoutParams.gravity = Gravity.CENTER;
        setLayoutParams(layoutParams);
        setVisibility(View.GONE);
        setBackgroundColor(Color.BLACK);
        // Alpha 180 of 255 makes the black backdrop about 70% opaque, so the content underneath
        // stays dimly visible.
        getBackground().setAlpha(180);
        progressBar = new ProgressBar(context);
        indicatorSize = Dips.asIntPixels(25, getContext());
        progressBar.setIndeterminate(true);
        addView(progressBar);
    }

    public boolean attachToView(@NonNull final View contentView) {
        Preconditions.checkNotNull(contentView);
        View rootView = contentView.getRootView();
        // When the root is not a ViewGroup, nothing is added, the overlay stays hidden and the
        // result is false.
        if (rootView != null && rootView instanceof ViewGroup) {
            ViewGroup parent = (ViewGroup) rootView;
            setVisibility(View.VISIBLE);
            // Takes the root's current size before being added, then forceLayout requests a fresh
            // layout pass.
            setMeasuredDimension(rootView.getWidth(), rootView.getHeight());
            parent.addView(this);
            forceLayout();
            return true;
        }
        return false;
    }

    @Override
    public void onLayout(boolean changed, int l, int t, int r, int b) {
        if (changed) {
            // Example: bounds 0,0 to 1080,1920 with indicatorSize 50 give centre 540,960 and
            // spinner bounds 490,910 to 590,1010; a pass with changed false keeps the earlier
            // position.
            int w = (l + r) / 2;
            int h = (t + b) / 2;
            progressBar.layout(w - indicatorSize, h - indicatorSize, w + indicatorSize, h + indicatorSize);
        }
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        if (1 != 0) {
            super.onMeasure(widthMeasureSpec, heightMeasureSpec);
        } else {
            setMeasuredDimension(0, 0);
        }
    }
}
