/*
 * The process-wide entry point for the commands. getImp hands out one shared manager, whose
 * BaseManager constructor calls creatObserver to build a RabbitMqInfoSubscribe, and every public
 * method passes its call on to that object. Callers register RabbitMqInfoObserver instances here
 * and then trigger commands, which the subscribe object delivers to its observers. The null checks
 * on mObservable cover a creatObserver that returns null; the one shown never does.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import com.norlanix.commonlib.subscribe.baseSubscribe.BaseManager;

import java.util.concurrent.atomic.AtomicReference;

public class RabbitMqInfoManager extends BaseManager<RabbitMqInfoSubscribe, RabbitMqInfoObserver> {
    private static RabbitMqInfoManager manager;

    /**
     * Holds the single instance once it is created; getImp reads it first.
     */
    private static final AtomicReference<RabbitMqInfoManager> INSTANCE = new AtomicReference<>();

    private RabbitMqInfoManager() {
    }

    /**
     * The first call builds the manager and stores it in INSTANCE; later calls find it there and
     * return the same object. The static synchronized modifier already makes callers run one at a
     * time.
     */
    public static synchronized RabbitMqInfoManager getImp() {
        manager = INSTANCE.get();
        if (manager == null) {
            synchronized (RabbitMqInfoManager.class) {
                if (manager == null) {
                    INSTANCE.set(manager = new RabbitMqInfoManager());
                }
            }
        }
        return manager;
    }

    @Override
    protected RabbitMqInfoSubscribe creatObserver() {
        // Runs from the BaseManager constructor, before this class's own constructor body, so it
        // must not rely on this class's instance fields.
        return new RabbitMqInfoSubscribe();
    }

    @Override
    public void registerObserver(RabbitMqInfoObserver rabbitMqInfoObserver) {
        if (mObservable != null) {
            // Android's Observable throws IllegalArgumentException for a null observer or one that
            // is already registered.
            mObservable.registerObserver(rabbitMqInfoObserver);
        }
    }

    @Override
    public void unregisterObserver(RabbitMqInfoObserver rabbitMqInfoObserver) {
        if (mObservable != null) {
            // Android's Observable throws IllegalStateException if this observer was never
            // registered.
            mObservable.unregisterObserver(rabbitMqInfoObserver);
        }
    }

    public void mqEditDevice() {
        if (mObservable != null) {
            mObservable.mqEditDevice();
        }
    }

    public void mqDeleteDevice() {
        if (mObservable != null) {
            mObservable.mqDeleteDevice();
        }
    }

    public void update() {
        if (mObservable != null) {
            mObservable.update();
        }
    }

    public boolean mqShotScreen() {
        if (mObservable != null) {
            return mObservable.mqShotScreen();
        }
        // With no observable there is no one to take the screenshot, and that is reported as
        // false.
        return false;
    }

    public void mqCloseScreen() {
        if (mObservable != null) {
            mObservable.mqCloseScreen();
        }
    }

    public void mqOpenScreen() {
        if (mObservable != null) {
            mObservable.mqOpenScreen();
        }
    }

    public void mqVolume(int volume) {
        if (mObservable != null) {
            mObservable.mqVolume(volume);
        }
    }

    public void mqBrightness(int brightness) {
        if (mObservable != null) {
            mObservable.mqBrightness(brightness);
        }
    }

    public void mqUpGrade(String url, String version) {
        if (mObservable != null) {
            mObservable.mqUpGrade(url, version);
        }
    }

    public void mqReboot() {
        if (mObservable != null) {
            mObservable.mqReboot();
        }
    }

    public void mqScreenRotation(int screenRotation) {
        if (mObservable != null) {
            mObservable.mqScreenRotation(screenRotation);
        }
    }

    public void mqDeviceRoles(String roles) {
        if (mObservable != null) {
            mObservable.mqDeviceRoles(roles);
        }
    }

    public void mqTimingReboot(String time) {
        if (mObservable != null) {
            mObservable.mqTimingReboot(time);
        }
    }
}
