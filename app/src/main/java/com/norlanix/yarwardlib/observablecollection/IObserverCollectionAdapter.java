/*
 * Implements every observer callback with an empty body using raw types, so a subclass overrides
 * only the notifications it cares about and can ignore the rest.
 */
package com.norlanix.yarwardlib.observablecollection;

import java.util.Collection;

public abstract class IObserverCollectionAdapter implements IObserverCollection {

    /**
     * Not assigned anywhere in this class; a subclass that needs its subject must set it itself.
     */
    protected ISubjectCollection subject;

    /**
     * 移除集合元素
     */
    public void hasRemovedAll(Collection collection) { }

    /**
     * 移除范围内的元素
     */
    public void hasRemovedRange(int fromIndex, int toIndex) { }

    /**
     * 指定index添加元素集合
     */
    public void hasAddAll(int index, Collection collection) { }

    /**
     * 整体更新list集合时的通知回调
     * @param collection 更新了的集合
     */
    public void refresh(Collection collection) { }

    /**
     * 清空集合
     */
    public void hascleared() {  }

    /**
     * 向集合添加单个元素
     */
    public void hasAdded(Object e) { }

    /**
     * 指定index添加元素
     */
    public void hasadded(int index, Object element) { }

    /**
     * 向集合添加集合元素
     */
    public void hasAddAll(Collection collection) { }

    /**
     * 指定index更新元素
     */
    public void hasSetted(int index,Object element) { }

    /**
     * 指定index移除元素
     */
    public void hasRemoved(int index) { }

    /**
     * ObserverableList passes the object handed to remove, whether or not that object was actually
     * in the list.
     */
    public void hasRemoved(Object element) { }
}
