/*
 * An Android Observable that adds an update step each subclass implements.
 */
package com.norlanix.commonlib.subscribe.baseSubscribe;

import android.database.Observable;

public abstract class BaseObservable<T extends Observer> extends Observable<T> {

    protected abstract void update();
}
