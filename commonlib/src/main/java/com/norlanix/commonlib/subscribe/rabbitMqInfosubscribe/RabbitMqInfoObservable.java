/*
 * An abstract observable that declares one method per command: device edit and delete, screenshot,
 * screen on and off, volume, brightness, upgrade, reboot, rotation, roles and timed reboot.
 * RabbitMqInfoSubscribe implements each one by passing it on to its registered observers.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import com.norlanix.commonlib.subscribe.baseSubscribe.BaseObservable;
import com.norlanix.commonlib.subscribe.baseSubscribe.Observer;

public abstract class RabbitMqInfoObservable<T extends Observer> extends BaseObservable<T> {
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
