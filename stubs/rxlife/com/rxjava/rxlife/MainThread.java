// Stand-in for RxLife (helper of com.rxjava.rxlife), written for this project; not an RxLife class name.
package com.rxjava.rxlife;

import android.os.Handler;
import android.os.Looper;

/** Lifecycle observers may only be added or removed on the main thread. */
final class MainThread {

    private static Handler handler;

    private MainThread() {
    }

    static void run(Runnable r) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            r.run();
        } else {
            synchronized (MainThread.class) {
                if (handler == null || handler.getLooper() != Looper.getMainLooper()) {
                    handler = new Handler(Looper.getMainLooper());
                }
            }
            handler.post(r);
        }
    }
}
