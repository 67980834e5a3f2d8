// Stand-in for RxLife (com.rxjava.rxlife.LifecycleScope), written for this project: only what the app uses.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.Disposable;

/** The scope of one subscription bound to a LifecycleOwner: disposed at ON_DESTROY. */
final class LifecycleScope implements Scope, LifecycleEventObserver {

    private final Lifecycle lifecycle;
    private volatile Disposable disposable;
    private volatile boolean ended;

    LifecycleScope(LifecycleOwner owner) {
        this.lifecycle = owner.getLifecycle();
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposable = d;
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                if (ended) return;
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    end();
                } else {
                    lifecycle.addObserver(LifecycleScope.this);
                }
            }
        });
    }

    @Override
    public void onScopeEnd() {
        ended = true;
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                lifecycle.removeObserver(LifecycleScope.this);
            }
        });
    }

    @Override
    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
        // Only ON_DESTROY ends the scope in this stub, unlike RxLife's LifecycleScope, which ends
        // at whichever lifecycle event it was built with.
        if (event == Lifecycle.Event.ON_DESTROY) end();
    }

    private void end() {
        ended = true;
        lifecycle.removeObserver(this);
        Disposable d = disposable;
        if (d != null) d.dispose();
    }
}
