/*
 * Delivers each command to the registered observers, in the order they registered, by looping over
 * the snapshot that observers() returns. The list itself is mObservers from
 * android.database.Observable, filled through registerObserver and unregisterObserver. Those
 * methods reject null, duplicate or unknown observers with exceptions. Every void command reaches
 * every observer; mqShotScreen alone returns a value.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import java.util.ArrayList;
import java.util.List;

public class RabbitMqInfoSubscribe extends RabbitMqInfoObservable<RabbitMqInfoObserver> {
    /**
     * A copy taken under the lock that registerObserver and unregisterObserver hold, so observers
     * may register or unregister during a command, also from inside their callback.
     */
    private List<RabbitMqInfoObserver> observers() {
        synchronized (mObservers) {
            return new ArrayList<>(mObservers);
        }
    }

    @Override
    public void mqEditDevice() {
        // An observer that throws ends the loop, so the observers after it miss this command.
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqEditDevice();
        }
    }

    @Override
    public void mqDeleteDevice() {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqDeleteDevice();
        }
    }

    // Only the first registered observer answers
    @Override
    public boolean mqShotScreen() {
        for (RabbitMqInfoObserver observer : observers()) {
            return observer.mqShotScreen();
        }
        // Reached only when no observer is registered.
        return false;
    }


    @Override
    public void mqCloseScreen() {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqCloseScreen();
        }
    }

    @Override
    public void mqOpenScreen() {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqOpenScreen();
        }
    }

    @Override
    public void mqVolume(int volume) {
        // volume arrives here unclamped; nothing on this path checks its range.
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqVolume(volume);
        }
    }

    @Override
    public void mqBrightness(int brightness) {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqBrightness(brightness);
        }
    }

    @Override
    public void mqUpGrade(String url, String version) {
        for (RabbitMqInfoObserver observer : observers()) {
            // url and version are passed through unchanged, null included.
            observer.mqUpGrade(url, version);
        }
    }

    @Override
    public void mqReboot() {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqReboot();
        }
    }

    @Override
    public void mqScreenRotation(int screenRotation) {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqScreenRotation(screenRotation);
        }
    }

    @Override
    public void mqDeviceRoles(String roles) {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqDeviceRoles(roles);
        }
    }

    @Override
    public void mqTimingReboot(String time) {
        for (RabbitMqInfoObserver observer : observers()) {
            observer.mqTimingReboot(time);
        }
    }

    @Override
    protected void update() {
        // Called through RabbitMqInfoManager.update, which is in the same package and so can reach
        // this protected method.
        for (RabbitMqInfoObserver observer : observers()) {
            observer.update();
        }
    }
}
