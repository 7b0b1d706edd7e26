package com.norlanix.yarwardlib.observablecollection;

/**
 * 被观察者的接口
 */
public interface ISubjectCollection<E>{

    /**
     * 注册观察者
     * @param observer 规定回调函数
     */
    void registerObserver(IObserverCollection<E> observer);

    /**
     * 移除观察者
     * @param observer 移除注册了的观察者
     */
    void removeObserver(IObserverCollection<E> observer);

    /**
     * 通知观察者集合更新了
     */
    void notifyObserver();


    /**
     * 设置可以观察flag标志位
     */
    void setNotifyFlag(boolean canNotify);

}
