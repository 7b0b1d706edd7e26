package com.norlanix.yarwardlib.observablecollection;

import java.util.Collection;

/**
 * 观察者
 */
public interface IObserverCollection<E>{


    /**
     * 自身集合更新时的回调
     * @param collection 已经更新了的集合
     */
    void refresh(Collection<? extends E> collection);

    /**
     * list已经清空集合
     */
    void hascleared();

    /**
     * list已经添加了一个element
     * @param element 添加的元素集合与原集合对比
     *                多出来的一个元素
     */
    void hasAdded(E element);

    /**
    * list已经在index所在的位置添加一个element
    */
    void hasadded(int index ,E element);

    /**
     * list已经添加了一个集合
     * @param collection 添加的元素集合与原集合对比
     *                多出来的一个元素子集
     */
    void hasAddAll(Collection<? extends E>collection);
    /**
     * list已经在index所在的位置插入一个集合
     */
    void hasAddAll(int index,Collection<? extends E>collection);

    /**
     * list已经替换index所在位置的元素
     */
    void hasSetted(int index,E element);

    /**
     * list已经移除一个element
     */
    void hasRemoved(Object element);

    /**
     * list已经移除指定index的元素
     * @param index
     */
    void hasRemoved(int index);

    /**
     * list已经移除集合中的元素
     * @param collection
     */
    void hasRemovedAll(Collection<?>collection);

    /**
     * list已经移除指定范围内index的元素
     * @param fromIndex
     * @param toIndex
     */
    void hasRemovedRange(int fromIndex,int toIndex);
}
