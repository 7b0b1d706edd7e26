/*
 * The base class that command receivers extend. It mirrors each command method of
 * RabbitMqInfoObservable and inherits update from Observer, so a subclass must implement all of
 * them before it can register with RabbitMqInfoManager.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import com.norlanix.commonlib.subscribe.baseSubscribe.Observer;

public abstract class RabbitMqInfoObserver implements Observer {
    public abstract void mqEditDevice();

    public abstract void mqDeleteDevice();

    public abstract boolean mqShotScreen();

    public abstract void mqCloseScreen();

    public abstract void mqOpenScreen();

    public abstract void mqVolume(int volume);

    public abstract void mqBrightness(int brightness);

    public abstract void mqUpGrade(String url, String version);

    public abstract void mqReboot();

    public abstract void mqScreenRotation(int screenRotation);

    public abstract void mqDeviceRoles(String roles);

    public abstract void mqTimingReboot(String time);

}
