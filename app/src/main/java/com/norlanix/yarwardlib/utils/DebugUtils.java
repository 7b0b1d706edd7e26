/*
 * Keeps a process-wide flag telling whether the app was built debuggable, and writes debug logs
 * only while that flag is set.
 */
package com.norlanix.yarwardlib.utils;

import android.content.Context;
import android.content.pm.ApplicationInfo;
import android.util.Log;

public class DebugUtils {

    public static boolean APP_DEBUG = false;


    public static void init(Context context) {
        APP_DEBUG = isApkDebugable(context);
    }

    public static boolean isApkDebugable(Context context) {
        try {
            ApplicationInfo info = context.getApplicationInfo();
            // Also stores the result in APP_DEBUG, so init and this call leave the same value;
            // echoDebugMsg logs nothing until one of them has run.
            APP_DEBUG = (info.flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0;
            return APP_DEBUG;  //代表已经打开调试
        } catch (Exception e) {
            Log.e("DebugUtils", "when getting the APK's debug or release error\n", e);
            return false;
        }
    }

    public static void echoDebugMsg(String msg) {
        if(APP_DEBUG) {
            Log.d("DebugUtils", msg);
        }
    }
}
