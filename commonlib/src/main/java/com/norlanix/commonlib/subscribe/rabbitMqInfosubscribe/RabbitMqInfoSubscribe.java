package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

/**
 * Commands reach observers in registration order, on the calling thread. mObservers comes from
 * android.database.Observable, whose registerObserver throws on a null or an already registered
 * observer.
 */
public class RabbitMqInfoSubscribe extends RabbitMqInfoObservable<RabbitMqInfoObserver> {
    @Override
    public void mqEditDevice() {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqEditDevice();
        }
    }

    @Override
    public void mqDeleteDevice() {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqDeleteDevice();
        }
    }

    // Only the first registered observer answers
    @Override
    public boolean mqShotScreen() {
        // With no observers the loop body never runs and false is returned.
        for (RabbitMqInfoObserver observer : mObservers) {
            return observer.mqShotScreen();
        }
        return false;
    }


    @Override
    public void mqCloseScreen() {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqCloseScreen();
        }
    }

    @Override
    public void mqOpenScreen() {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqOpenScreen();
        }
    }

    @Override
    public void mqVolume(int volume) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqVolume(volume);
        }
    }

    @Override
    public void mqBrightness(int brightness) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqBrightness(brightness);
        }
    }

    @Override
    public void mqUpGrade(String packageName, String version) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqUpGrade(packageName, version);
        }
    }

    @Override
    public void mqReboot() {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqReboot();
        }
    }

    @Override
    public void mqScreenRotation(int screenRotation) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqScreenRotation(screenRotation);
        }
    }

    @Override
    public void mqDeviceRoles(String roles) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqDeviceRoles(roles);
        }
    }

    @Override
    public void mqTimingReboot(String time) {
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.mqTimingReboot(time);
        }
    }

    @Override
    protected void update() {
        // Protected, so outside callers reach it through RabbitMqInfoManager.update.
        for (RabbitMqInfoObserver observer : mObservers) {
            observer.update();
        }
    }
}
