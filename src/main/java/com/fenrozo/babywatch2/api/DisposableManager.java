/*
 * One shared CompositeDisposable collects each request's subscription. It is built once in a
 * static field, so every caller of getDisposableManager adds to the same collection.
 */
package com.fenrozo.babywatch2.api;

import io.reactivex.disposables.CompositeDisposable;
import io.reactivex.disposables.Disposable;

/** Collects the subscriptions of the API requests. */
public class DisposableManager {
    private static final DisposableManager disposableManager = new DisposableManager();

    private final CompositeDisposable disposables = new CompositeDisposable();

    public static DisposableManager getDisposableManager() {
        return disposableManager;
    }

    public void addDisposable(Disposable disposable) {
        disposables.add(disposable);
    }
}
