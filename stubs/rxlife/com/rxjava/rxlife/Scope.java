// Stand-in for RxLife (com.rxjava.rxlife.Scope), written for this project: only what the app uses.
package com.rxjava.rxlife;

import io.reactivex.disposables.Disposable;

/** Where a bound subscription is held: it is disposed when the scope ends. */
public interface Scope {

    /** A bound subscription started; the scope disposes it when the scope itself ends. */
    void onScopeStart(Disposable d);

    /** A bound subscription ended by itself (completed, failed or disposed). */
    void onScopeEnd();
}
