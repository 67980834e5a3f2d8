// Stand-in for RxLife (com.rxjava.rxlife.BaseScope), written for this project: only what the app uses.
package com.rxjava.rxlife;

import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleEventObserver;
import androidx.lifecycle.LifecycleOwner;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/**
 * A scope tied to a LifecycleOwner (e.g. a presenter built with its UI's owner): every
 * subscription bound with RxLife.as(this) is disposed when the owner reaches ON_DESTROY.
 * Subscriptions bound after that are disposed at once.
 */
public class BaseScope implements Scope {

    private final CompositeDisposable disposables = new CompositeDisposable();

    public BaseScope(final LifecycleOwner owner) {
        if (owner == null) return;
        MainThread.run(new Runnable() {
            @Override
            public void run() {
                final Lifecycle lifecycle = owner.getLifecycle();
                if (lifecycle.getCurrentState() == Lifecycle.State.DESTROYED) {
                    disposables.dispose();
                    return;
                }
                lifecycle.addObserver(new LifecycleEventObserver() {
                    @Override
                    public void onStateChanged(LifecycleOwner source, Lifecycle.Event event) {
                        if (event == Lifecycle.Event.ON_DESTROY) {
                            source.getLifecycle().removeObserver(this);
                            disposables.dispose();
                        }
                    }
                });
            }
        });
    }

    @Override
    public void onScopeStart(Disposable d) {
        disposables.add(d); // disposes d at once if the scope has already ended
    }

    @Override
    public void onScopeEnd() {
    }
}
