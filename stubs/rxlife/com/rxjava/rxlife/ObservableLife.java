// Stand-in for RxLife (com.rxjava.rxlife.ObservableLife), written for this project: only what the app uses.
package com.rxjava.rxlife;

import io.reactivex.Observable;
import io.reactivex.Observer;
import io.reactivex.disposables.Disposable;
import io.reactivex.internal.disposables.DisposableHelper;

import java.util.concurrent.atomic.AtomicReference;

/** An Observable bound to a scope: subscribing ties the subscription to that scope. */
public final class ObservableLife<T> {

    /** Makes the scope of each subscription (one shared BaseScope, or one per subscription). */
    interface ScopeFactory {
        Scope create();
    }

    private final Observable<T> upstream;
    private final ScopeFactory scopes;

    ObservableLife(Observable<T> upstream, ScopeFactory scopes) {
        this.upstream = upstream;
        this.scopes = scopes;
    }

    /** Subscribes; the observer gets no event after the scope ends. */
    public void subscribe(Observer<? super T> observer) {
        upstream.subscribe(new LifeObserver<T>(observer, scopes.create()));
    }

    static final class LifeObserver<T> extends AtomicReference<Disposable> implements Observer<T>, Disposable {

        private static final long serialVersionUID = 1L;

        private final Observer<? super T> downstream;
        private final Scope scope;

        LifeObserver(Observer<? super T> downstream, Scope scope) {
            this.downstream = downstream;
            this.scope = scope;
        }

        @Override
        public void onSubscribe(Disposable d) {
            if (DisposableHelper.setOnce(this, d)) {
                scope.onScopeStart(this);
                downstream.onSubscribe(this);
            }
        }

        @Override
        public void onNext(T t) {
            if (!isDisposed()) downstream.onNext(t);
        }

        @Override
        public void onError(Throwable e) {
            if (isDisposed()) return;
            lazySet(DisposableHelper.DISPOSED);
            scope.onScopeEnd();
            downstream.onError(e);
        }

        @Override
        public void onComplete() {
            if (isDisposed()) return;
            lazySet(DisposableHelper.DISPOSED);
            scope.onScopeEnd();
            downstream.onComplete();
        }

        @Override
        public void dispose() {
            if (DisposableHelper.dispose(this)) {
                scope.onScopeEnd();
            }
        }

        @Override
        public boolean isDisposed() {
            return get() == DisposableHelper.DISPOSED;
        }
    }
}
