/*
 * Injects a dialog fragment through Hilt as it attaches. Each onAttach overload calls inject,
 * which keeps a FragmentContextWrapper around the host context and passes the NetworkErrorDialog
 * subclass to the component that generatedComponent creates lazily. getContext returns the kept
 * wrapper, so it is null until attach has run.
 */
package com.lanrero.easyfun.dialog;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.common.BaseDialogFragment;

import d.l.a.a.a.g.a;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.android.internal.managers.ViewComponentManager.FragmentContextWrapper;
import dagger.hilt.internal.GeneratedComponentManager;

import app.ui.dialog.NetworkErrorDialogListener;

public abstract class Hilt_NetworkErrorDialog<VB extends ViewBinding> extends BaseDialogFragment<VB> implements GeneratedComponentManager<Object> {
    /**
     * Null until inject first runs; never reset in this class.
     */
    public ContextWrapper componentContext;

    /**
     * Volatile so readers outside the lock see a completely built manager.
     */
    public volatile FragmentComponentManager componentManager;

    public final Object componentLock = new Object();

    // Wraps the host context once and injects this dialog through its component.
    public final void inject() {
        // Calls super.getContext() since the override below returns this field, which is still
        // null; assigning it before injecting makes repeat calls no-ops.
        if (componentContext == null) {
            componentContext = new FragmentContextWrapper(super.getContext(), this);
            ((NetworkErrorDialogListener) generatedComponent()).inject(((NetworkErrorDialog) this));
        }
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.B(this);
    }

    @MainThread
    @CallSuper
    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrappedContext = componentContext;
        // True on the first attach, or when the activity found from the kept wrapper equals the
        // attaching one; attaching a retained instance to activity A and then B gives false.
        a.q(wrappedContext == null || FragmentComponentManager.findActivity(wrappedContext) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // When onAttach(Activity) has already injected, componentContext is non-null and this call
        // does nothing.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle savedInstanceState) {
        LayoutInflater inflater = super.onGetLayoutInflater(savedInstanceState);
        // Returns a fresh inflater over a wrapper tied to this dialog, so inflated views see that
        // context.
        return LayoutInflater.from(new FragmentContextWrapper(inflater, this));
    }

    @Override
    public Context getContext() {
        return componentContext;
    }

    // Lazily creates the component manager with double-checked locking.
    @Override
    public final Object generatedComponent() {
        if (componentManager == null) {
            synchronized (componentLock) {
                // The locked second check keeps two threads that both saw null from building two
                // managers.
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }
}
