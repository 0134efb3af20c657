/*
 * Base screen that inflates a fixed layout holding a toolbar and a frame container, then sends
 * every later setContentView call into that container so a subclass's layout appears below the
 * toolbar. Public fields set in the constructor decide in onCreate whether the toolbar shows and
 * whether up-navigation finishes the activity or goes to navigationListener; subclasses must set
 * them before calling super.onCreate.
 */
package app.webview;

import android.os.Bundle;
import android.view.View;
import android.widget.FrameLayout;

import androidx.annotation.Nullable;
import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;

public class PresentationActivity extends AppCompatActivity {

    public FrameLayout container;
    public Toolbar toolbar;

    public boolean showToolbar;
    public boolean useDefaultNavigation;
    public View.OnClickListener navigationListener;

    public PresentationActivity() {
        showToolbar = true;
        useDefaultNavigation = true;
        navigationListener = null;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        // Set before the content view exists, since the window only honours this flag when it is
        // added that early.
        this.getWindow().addFlags(android.view.WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);

        super.onCreate(savedInstanceState);

        // Calls the superclass version because the override below inflates into container, which
        // is still null at this point.
        super.setContentView(app.ipc.LayoutIds2.webcomponent_base_activity_layout);

        toolbar = this.findViewById(IdRes.base_toolbar);
        container = this.findViewById(IdRes.base_container);

        if (this.showToolbar) {
            this.setSupportActionBar(toolbar);

            this.getSupportActionBar().setDisplayHomeAsUpEnabled(true);
            if (!this.useDefaultNavigation) {
                // navigationListener is read at click time, so it may be assigned after onCreate.
                this.toolbar.setNavigationOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (PresentationActivity.this.navigationListener != null) {
                            PresentationActivity.this.navigationListener.onClick(view);
                        }
                    }
                });
            }
        } else {
            // 8 is View.GONE, so the hidden toolbar takes no space.
            this.toolbar.setVisibility(8);
        }
    }

    @Override
    public boolean onSupportNavigateUp() {
        if (this.showToolbar) {
            if (this.navigationListener != null) {
                // Passes a null view, so a listener must not rely on its argument.
                this.navigationListener.onClick((View)null);
            } else {
                this.finish();
            }

            return true;
        } else {
            return super.onSupportNavigateUp();
        }
    }

    @Override
    public void setContentView(int layoutResID) {
        // Needs onCreate to have run; before that container is null and the inflated layout is
        // attached to nothing.
        this.getLayoutInflater().inflate(layoutResID, this.container, true);
    }
}
