/*
 * Base for managers that create their observable once, in the constructor, and let observers
 * register or unregister.
 */
package com.norlanix.commonlib.subscribe.baseSubscribe;

public abstract class BaseManager<T extends BaseObservable, E extends Observer> {
    protected T mObservable;

    protected BaseManager() {
        mObservable = creatObserver();
    }

    protected abstract T creatObserver();

    public abstract void registerObserver(E e);

    public abstract void unregisterObserver(E e);

}
