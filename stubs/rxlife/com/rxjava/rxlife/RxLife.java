// Stand-in for RxLife (com.rxjava.rxlife.RxLife), written for this project: only what the app uses.
package com.rxjava.rxlife;

import androidx.lifecycle.LifecycleOwner;

import io.reactivex.Observable;
import io.reactivex.ObservableConverter;

/** observable.as(RxLife.as(owner or scope)).subscribe(observer): disposed when the owner/scope ends. */
public final class RxLife {

    private RxLife() {
    }

    /** Binds to the owner's lifecycle: the subscription is disposed at ON_DESTROY. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(final LifecycleOwner owner) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, new ObservableLife.ScopeFactory() {
                    @Override
                    public Scope create() {
                        return new LifecycleScope(owner);
                    }
                });
            }
        };
    }

    /** Binds to a scope (e.g. a BaseScope presenter): disposed when the scope ends. */
    public static <T> ObservableConverter<T, ObservableLife<T>> as(final Scope scope) {
        return new ObservableConverter<T, ObservableLife<T>>() {
            @Override
            public ObservableLife<T> apply(Observable<T> upstream) {
                return new ObservableLife<>(upstream, new ObservableLife.ScopeFactory() {
                    @Override
                    public Scope create() {
                        return scope;
                    }
                });
            }
        };
    }
}
