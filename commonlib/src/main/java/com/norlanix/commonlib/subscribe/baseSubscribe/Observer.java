/*
 * The callback contract: the observables call update on each observer.
 */
package com.norlanix.commonlib.subscribe.baseSubscribe;

public interface Observer {
    void update();
}
