/*
 * Singleton that remembers the host app's main activity class and launches it on demand from any
 * context. setMainActivity must run before startActivity, as CommonHost.start does.
 */
package com.norlanix.commonlib.utils;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

/**
 * 打开宿主应用的主页面，主页面由宿主通过 setMainActivity 设置
 */
public class StartActivityUtils {

    private static StartActivityUtils INSTANCE;
    private Class<? extends Activity> mainActivity;

    private StartActivityUtils() {
    }

    public static StartActivityUtils getDefault() {
        if (INSTANCE == null) {
            synchronized (StartActivityUtils.class) {
                if (INSTANCE == null) {
                    INSTANCE = new StartActivityUtils();
                }
            }
        }
        return INSTANCE;
    }

    /**
     * 设置宿主应用的主页面
     */
    public void setMainActivity(Class<? extends Activity> mainActivity) {
        this.mainActivity = mainActivity;
    }

    /**
     * 从 application context 打开主页面，所以需要 FLAG_ACTIVITY_NEW_TASK
     */
    public void startActivity(Context context) {
        // The application context is used for both the intent and the launch, so the caller may
        // pass any context, such as a Service. That non-activity launch is why the new-task flag
        // is added.
        Intent intent = new Intent(context.getApplicationContext(), mainActivity);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.getApplicationContext().startActivity(intent);
    }
}
