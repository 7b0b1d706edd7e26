/*
 * Records each command it receives as one string in calls, with any arguments appended after
 * spaces, such as "upgrade /a.zip 3.4.710". Tests can then compare whole sequences of commands.
 */
package com.norlanix.commonlib.subscribe.rabbitMqInfosubscribe;

import java.util.concurrent.LinkedBlockingQueue;

/** Test observer: writes each command it gets, with its arguments, into calls. */
public class RecordingObserver extends RabbitMqInfoObserver {
    /**
     * A thread-safe queue, so commands delivered on another thread can be appended; tests copy it
     * into a list before comparing.
     */
    public final LinkedBlockingQueue<String> calls = new LinkedBlockingQueue<>();

    @Override public void update() { calls.add("update"); }
    @Override public void mqEditDevice() { calls.add("edit"); }
    @Override public void mqDeleteDevice() { calls.add("delete"); }
    /**
     * Always reports success.
     */
    @Override public boolean mqShotScreen() { calls.add("shot"); return true; }
    @Override public void mqCloseScreen() { calls.add("close"); }
    @Override public void mqOpenScreen() { calls.add("open"); }
    @Override public void mqVolume(int volume) { calls.add("volume " + volume); }
    @Override public void mqBrightness(int brightness) { calls.add("brightness " + brightness); }
    @Override public void mqUpGrade(String url, String version) { calls.add("upgrade " + url + " " + version); }
    @Override public void mqReboot() { calls.add("reboot"); }
    @Override public void mqScreenRotation(int screenRotation) { calls.add("rotation " + screenRotation); }
    @Override public void mqDeviceRoles(String roles) { calls.add("roles " + roles); }
    @Override public void mqTimingReboot(String time) { calls.add("timingReboot " + time); }
}
