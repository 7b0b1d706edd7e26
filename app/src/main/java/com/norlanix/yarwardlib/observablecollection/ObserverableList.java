/*
 * Extends ArrayList so that each overridden mutator first applies the change through super and
 * then, if canNotify is set, walks the observers in registration order. For each observer it calls
 * refresh with the list itself and then the one has* callback that names the change. canNotify
 * starts true in every constructor. setNotifyFlag(false) lets a batch of edits go out silently,
 * and notifyObserver afterwards sends only refresh. Observers are told only through the methods
 * overridden here.
 */
package com.norlanix.yarwardlib.observablecollection;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

/**
 * 观察者可以订阅该list,当list集合的元素改变时（只限于定义的如下几种方法），
 * 观察者即可拿到该集合的最新值并执行自定义的方法。
 * @param <E>
 */
public class ObserverableList<E> extends ArrayList<E> implements ISubjectCollection<E> {


    /**
     * Kept in registration order; registerObserver adds without checking, so one observer
     * registered twice receives every callback twice.
     */
    List<IObserverCollection<E>> observers;
    //为false时可以修改元素值，但是不会发出通知observer
    private boolean canNotify;

    //constructor
    public ObserverableList(){
        super();
        observers = new ArrayList<>();
        canNotify = true;
    }

    public ObserverableList(int arrayListSize) {
        super(arrayListSize);
        observers = new ArrayList<>();
        canNotify = true;
    }

    /**
     * The copied elements produce no notification, since no observer can be registered yet.
     */
    public ObserverableList(Collection<? extends E> collection) {
        super(collection);
        observers = new ArrayList<>();
        canNotify = true;
    }

    @Override
    public void registerObserver(IObserverCollection<E> observer) {
        observers.add(observer);
    }

    @Override
    public void removeObserver(IObserverCollection<E> observer) {
       // indexOf finds the first equal entry, so only one registration is removed; an unknown
       // observer is ignored.
       int observerIndex = observers.indexOf(observer);
       if(observerIndex >= 0){
           observers.remove(observerIndex);
       }
    }

    @Override
    public void notifyObserver() {
        // While canNotify is false this sends nothing, and changes made meanwhile are not replayed
        // when it is set back to true.
        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                // Observers receive the live list, not a snapshot, so later changes show through
                // any reference they keep.
                observer.refresh(this);
            }
        }
    }

    @Override
    public void setNotifyFlag(boolean canNotify) {
        this.canNotify = canNotify;
    }

    @Override
    public boolean add(E object) {
        // Each observer gets refresh before hasAdded, so the added element is already visible in
        // the list when hasAdded runs.
        if (super.add(object)) {
            if(canNotify){
                for(int i = 0;i < observers.size();i++){
                    IObserverCollection<E> observer = observers.get(i);
                    observer.refresh(this);//全部更新
                    observer.hasAdded(object);//只更改了object
                }
                return true;
            }else{
                return true;
            }
        } else {
            return false;
        }
    }

    @Override
    public void add(int index, E element) {
        // An index outside 0..size throws from super before any observer hears of it.
        super.add(index, element);
        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                observer.refresh(this);//全部更新
                observer.hasadded(index,element);
            }
        }
    }

    @Override
    public boolean addAll(Collection<? extends E> collection) {
        // ArrayList.addAll returns false for an empty collection, so adding nothing notifies no
        // one.
        if (super.addAll(collection)) {
            if(canNotify){
                for(int i = 0;i < observers.size();i++){
                    IObserverCollection<E> observer = observers.get(i);
                    observer.refresh(this);//全部更新
                    observer.hasAddAll(collection);//只更改了collection
                }
            }
            return true;
        } else {
            return false;
        }
    }

    @Override
    public boolean addAll(int index, Collection<? extends E> collection) {
        if (super.addAll(index, collection)) {
            if(canNotify){
                for(int i = 0;i < observers.size();i++){
                    IObserverCollection<E> observer = observers.get(i);
                    observer.refresh(this);//全部更新
                    observer.hasAddAll(index,collection);//只更改了collection
                }
            }
            return true;
        } else {
            return false;
        }
    }


    @Override
    public void clear() {
        // Observers are told even when the list was already empty.
        super.clear();

        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                observer.refresh(this);//全部更新
                observer.hascleared();//集合已清空
            }
        }
    }


    @Override
    public E remove(int index) {
      // hasRemoved receives the old index; after the shift that slot holds what was the next
      // element, e.g. removing 1 from [a,b,c] leaves c at index 1.
      E removed = super.remove(index);
      if(canNotify){
        for(int i = 0;i < observers.size();i++){
            IObserverCollection<E> observer = observers.get(i);
            observer.refresh(this);//全部更新
            observer.hasRemoved(index);//只更改了该index
        }
        return removed;
      }else{
          return removed;
      }
    }

    @Override
    public boolean remove(Object object) {
       // Observers are notified even when the object was absent and nothing changed, so they
       // cannot rely on the callback meaning a removal happened.
       boolean isRemovedSuccess = super.remove(object);
       if(canNotify){
           for(int i = 0;i < observers.size();i++){
               IObserverCollection<E> observer = observers.get(i);
               observer.refresh(this);//全部更新
               observer.hasRemoved(object);//只更改了移除元素
           }
       }
       return isRemovedSuccess;
    }

    @Override
    public boolean removeAll(Collection<?> collection) {
        // Notifies whether or not anything matched, and hasRemovedAll gets the argument collection
        // rather than the elements actually removed.
        boolean isRemovedSuccess = super.removeAll(collection);
        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                observer.refresh(this);//全部更新
                observer.hasRemovedAll(collection);//只更改了移除元素集合
            }
        }
        return isRemovedSuccess;
    }

    @Override
    protected void removeRange(int fromIndex, int toIndex) {
        // toIndex is exclusive: removeRange(1, 3) on [a,b,c,d] leaves [a,d] and observers receive
        // 1 and 3.
        super.removeRange(fromIndex, toIndex);
        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                observer.refresh(this);//全部更新
                observer.hasRemovedRange(fromIndex,toIndex);//只改动了index范围内的元素
            }
        }
    }

    /**
     * 修改指定index的元素值并通知observer
     */
    @Override
    public E set(int index, E object) {
        // A bad index throws before notifying; the replaced value is returned, while observers
        // receive only the new one.
        E originValue = super.set(index, object);
        if(canNotify){
            for(int i = 0;i < observers.size();i++){
                IObserverCollection<E> observer = observers.get(i);
                observer.refresh(this);//全部更新
                observer.hasSetted(index,object);//只设定index的元素
            }
        }
        return originValue;
    }
}
