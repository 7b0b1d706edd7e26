/*
 * Event object that pairs an update file with the Context it concerns.
 */
package com.norlanix.yanglaoscreen.upgrade;

import android.app.Activity;
import android.content.Context;

/**
 * <pre>
 *     desc   : 更新事件
 * </pre>
 */
public class UpDateEvent {
    public WUpdateFile mWUpdateFile;
    private Context mActivity;

    public void setWUpdateFile(WUpdateFile WUpdateFile) {
        mWUpdateFile = WUpdateFile;
    }

    public WUpdateFile getWUpdateFile() {
        return mWUpdateFile;
    }

    /**
     * This setter accepts only an Activity, but the constructor accepts any Context and the getter
     * returns a Context, so callers cannot assume an Activity.
     */
    public void setActivity(Activity activity) {
        mActivity = activity;
    }

    public Context getActivity() {
        return mActivity;
    }

    public UpDateEvent(WUpdateFile WUpdateFile, Context activity) {
        mWUpdateFile = WUpdateFile;
        mActivity = activity;
    }

    @Override
    public String toString() {
        return "UpDateEvent{" +
                "mWUpdateFile=" + mWUpdateFile +
                ", mActivity=" + mActivity +
                '}';
    }
}
