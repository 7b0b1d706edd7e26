/*
 * Reads and sets per-stream volume through one AudioManager held by a singleton. The first build
 * call takes the AudioManager from that context's application context; later calls return the same
 * instance.
 */
package com.norlanix.yarwardlib.toolkit;

import android.content.Context;
import android.media.AudioManager;

import java.lang.annotation.Retention;
import java.lang.annotation.RetentionPolicy;

/**
 * <pre>
 *     desc  : 音量工具类
 * </pre>
 */
public class VolumeTool {

    private static volatile VolumeTool sInstance = null;
    private AudioManager mAudioManager;

    /**
     * Has no members and is kept only in source, so it marks stream-type arguments without
     * restricting their values.
     */
    @Retention(RetentionPolicy.SOURCE)
    public @interface StreamType {
    }

    public static VolumeTool build(Context context) {
        if (sInstance == null) {
            synchronized (VolumeTool.class) {
                if (sInstance == null) {
                    sInstance = new VolumeTool(context);
                }
            }
        }

        return sInstance;
    }

    private VolumeTool(Context context) {
        this.mAudioManager = (AudioManager) context.getApplicationContext()
                .getSystemService(Context.AUDIO_SERVICE);
    }

    public int getMaxVolume(@StreamType int streamType) {
        return mAudioManager.getStreamMaxVolume(streamType);
    }

    public int getCurrentVolume(@StreamType int streamType) {
        return mAudioManager.getStreamVolume(streamType);
    }

    // 设置当前音量， 0=< volume <= maxVolume。
    public void setVolume(int volume, @StreamType int streamType) {
        // E.g. with a maximum of 15, a request of 20 becomes 15 and -3 becomes 0.
        int maxVolume = getMaxVolume(streamType);
        if (volume >= maxVolume) {
            volume = maxVolume;
        }
        // A negative request is raised to 0. Flag 0 shows no volume UI.
        mAudioManager.setStreamVolume(streamType, Math.max(0, volume), 0);
    }
}
