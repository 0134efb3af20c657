/*
 * Hilt base for RecentFragment. On attach it wraps the host context once, lazily builds the
 * component manager and asks the component to inject the fragment. getContext returns that
 * wrapper, so it is null until inject has run. Layout inflaters are rebuilt around a wrapper as
 * well. The manager is created under double-checked locking on componentLock, and the volatile
 * field lets later readers skip the lock.
 */
package com.lanrero.easyfun.view.recent;

import android.app.Activity;
import android.content.Context;
import android.content.ContextWrapper;
import android.os.Bundle;
import android.view.LayoutInflater;

import androidx.annotation.CallSuper;
import androidx.annotation.MainThread;
import androidx.lifecycle.ViewModelProvider;
import androidx.viewbinding.ViewBinding;

import com.lanrero.easyfun.common.BaseFragment;

import d.l.a.a.a.g.a;

import dagger.hilt.android.internal.managers.FragmentComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import app.ui.recent.RecentFragmentInjector;

public abstract class Hilt_RecentFragment<VB extends ViewBinding> extends BaseFragment<VB> implements GeneratedComponentManager<Object> {
    public volatile FragmentComponentManager componentManager;
    public final Object componentLock = new Object();
    public ContextWrapper contextWrapper;

    @Override
    public final Object generatedComponent() {
        // The second null check inside the lock stops two threads from each creating a manager
        // when both saw null outside it.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new FragmentComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public Context getContext() {
        return contextWrapper;
    }

    @Override
    public ViewModelProvider.Factory getDefaultViewModelProviderFactory() {
        return a.B(this);
    }

    // Wraps the attached context once and injects this fragment.
    public final void inject() {
        // Because of the null check, repeated attach calls inject only once. super.getContext is
        // used because this class's getContext returns the wrapper, which is still null at this
        // point.
        if (contextWrapper == null) {
            Context context = super.getContext();
            contextWrapper = FragmentComponentManager.createContextWrapper(context, this);
            ((RecentFragmentInjector) generatedComponent()).inject((RecentFragment) this);
        }
    }

    @Override
    @CallSuper
    public void onAttach(Context context) {
        super.onAttach(context);
        // Both onAttach overloads reach inject, and the wrapper check keeps them from injecting
        // twice.
        inject();
    }

    @Override
    public LayoutInflater onGetLayoutInflater(Bundle bundle) {
        LayoutInflater inflater = super.onGetLayoutInflater(bundle);
        // Views are inflated with an inflater built around a fragment context wrapper, not the
        // parent inflater directly.
        return LayoutInflater.from(FragmentComponentManager.createContextWrapper(inflater, this));
    }

    @Override
    @CallSuper
    @MainThread
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        ContextWrapper wrapper = this.contextWrapper;
        // The condition holds on first attach, or when the wrapper's activity is the same activity
        // attaching now; a different activity makes it false.
        a.q(wrapper == null || FragmentComponentManager.findActivity(wrapper) == activity, "onAttach called multiple times with different Context! Hilt Fragments should not be retained.");
        inject();
    }
}
