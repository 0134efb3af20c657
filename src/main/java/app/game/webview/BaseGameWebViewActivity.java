/*
 * Gives GameWebViewActivity a lazily built per-activity dependency component and injects it before
 * the base class's onCreate runs. The component manager is created on first use and reused
 * afterwards.
 */
package app.game.webview;

import android.os.Bundle;

import androidx.annotation.CallSuper;
import androidx.annotation.Nullable;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import app.ui.base.BaseBindingWebActivity;

import com.lanrero.easyfun.view.game.GameWebViewActivity;

import dagger.hilt.android.internal.managers.ActivityComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

public abstract class BaseGameWebViewActivity<VB extends ViewBinding> extends BaseBindingWebActivity<VB> implements GeneratedComponentManager {
    public final Object componentLock = new Object();
    public volatile ActivityComponentManager componentManager;

    @Override
    public final Object generatedComponent() {
        // Double-checked locking: the volatile field lets later calls skip the lock, and the inner
        // null check stops two threads from each building a manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ActivityComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return d.l.a.a.a.g.a.z(this);
    }

    /**
     * Injection comes before super.onCreate so injected fields are set before base setup uses
     * them; a subclass other than GameWebViewActivity fails the cast.
     */
    @Override
    @CallSuper
    public void onCreate(@Nullable Bundle bundle) {
        ((GameWebViewInjector) generatedComponent()).inject((GameWebViewActivity) this);
        super.onCreate(bundle);
    }
}
